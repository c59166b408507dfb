/*
 * Runs device commands on a shared cached thread pool through one PlaybackController, then hands
 * the outcome to the caller's Handler, so callbacks run on that handler's thread. A command counts
 * as a success only when the controller returns 0 and has filled responseJson; anything else is
 * reported as connect_fail. fromJson is an instance helper over fastjson, reached through
 * getInstance.
 */
package com.talneto.utils;

import android.os.Handler;

import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.alibaba.fastjson.JSON;
import com.hyundai.cctv.R;
import com.talneto.entity.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.player.core.PlaybackController;

/**
 * Device commands (JSON) sent off the main thread; answers come back on the caller's handler.
 */
public class DeviceCommands {
    private static final DeviceCommands instance = new DeviceCommands();
    /**
     * A cached pool makes threads as needed, so commands never queue behind one another and
     * several can reach the controller at once.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final PlaybackController controller = new PlaybackController();

    public static DeviceCommands getInstance() {
        return instance;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Sends cmd to the device behind the player handle. onFirst gets the device's answer; onSecond
     * gets the text id of the error when the command could not be sent.
     */
    public static void sendCommand(long handle, byte[] cmd, Handler handler,
                                   Disposable.Callback2<DevResponse, Integer> cb) {
        execute(() -> {
            DevResponse response = new DevResponse();
            // This blocking call runs on a pool thread; the controller fills response in place.
            int ret = controller.sendCommand(handle, cmd, response);
            handler.post(() -> {
                // A zero return with no JSON is still reported as a failure.
                if (ret == 0 && response.responseJson != null) {
                    cb.onFirst(response);
                } else {
                    cb.onSecond(R.string.connect_fail);
                }
            });
        });
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
