/*
 * Drives the live-view screen: it shows a grid of camera feeds in a PlayLayout and turns button
 * taps into playback, PTZ, talk, stream-quality and alarm-output actions. The host hands over
 * nodes through setPlayNodes, addPlayNode or setSelectedNode and then calls startPlayingNodes or
 * startSelectedNode. Views are built once, in the first onCreateView after onCreate has stored the
 * activity and preferences. The PTZ, stream, talk and alarm-output panels are shown one at a time
 * by toggleControlView and all closed by resetControlIcons. Device queries go over the current
 * player's clientHandle, with replies delivered through handler. Lifecycle callbacks schedule
 * delayed stops, and onStop caches the node list.
 */
package com.talneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.player.core.PlaybackController;
import sdk.player.core.log.Logger;

import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Source.DevInfo;
import com.Player.Source.TAlarmSetInfor;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.websocket.ClientCore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talneto.AcAddToPlayBack;
import com.talneto.AcNativeSetting;
import com.talneto.AcUserLogin;
import com.talneto.App;
import com.talneto.design.AlarmBubbleDialog;
import com.talneto.design.OptionsDialog;
import com.talneto.design.component.PageIndicatorView;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.design.component.TextDialog;
import com.talneto.entity.DualIntListener;
import com.talneto.entity.Disposable;
import com.talneto.entity.NodeMemory;
import com.talneto.entity.PlayLayout;
import com.talneto.entity.PlayNode;
import com.talneto.entity.PlayDoneListener;
import com.talneto.entity.PlayResult;
import com.talneto.entity.PlayStateListener;
import com.talneto.entity.ToastUtils;
import com.talneto.entity.json.AlarmOutput;
import com.talneto.entity.json.AlarmOutputSetting;
import com.talneto.entity.json.DevAbilityLevel;
import com.talneto.entity.json.ReqDevAbilityLevel;
import com.talneto.itemadapter.AlarmOutputAdapter;
import com.talneto.utils.CacheUtils;
import com.talneto.utils.DensityUtils;
import com.talneto.utils.DeviceCommands;
import com.talneto.utils.DeviceUtils;
import com.talneto.utils.PtzControlPopup;
import com.talneto.utils.SpUtil;
import com.talneto.utils.TipPrefs;
import com.cloudservice.MyClass0621PayYunServiceActivity;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放页
 */
public class PlayFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /*----------------------------PTZ 指令-----------------------------------*/

    /**
     * 停止
     */
    public static final byte PTZ_STOP = 0;
    /**
     * 向左
     */
    public static final byte PTZ_LEFT = 11;
    /**
     * 向右
     */
    public static final byte PTZ_RIGHT = 12;
    /**
     * 向上
     */
    public static final byte PTZ_UP = 9;
    /**
     * 向下
     */
    public static final byte PTZ_DOWN = 10;
    /**
     * 向左上
     */
    public static final byte PTZ_LEFT_UP = 35;
    /**
     * 向右上
     */
    public static final byte PTZ_RIGHT_UP = 36;
    /**
     * 向左下
     */
    public static final byte PTZ_LEFT_DOWN = 37;
    /**
     * 向右下
     */
    public static final byte PTZ_RIGHT_DOWN = 38;
    /**
     * 光圈缩小
     */
    public static final byte APERTURE_SUB = 6;
    /**
     * 光圈放大
     */
    public static final byte APERTURE_ADD = 5;
    /**
     * 聚焦放大
     */
    public static final byte FOCUS_ADD = 7;
    /**
     * 聚焦缩小
     */
    public static final byte FOCUS_SUB = 8;
    public static final byte PTZ_CODE_13 = 13;
    public static final byte PTZ_CODE_14 = 14;
    /**
     * 总共画面数 key
     */
    private static final String PREF_ROW_TOTAL_KEY = "ROW_TOTAL";
    /**
     * 默认显示4个画面
     */
    public static final int DEFAULT_PAGE_NUM = 4;

    /**
     * Static, so the value outlives a single fragment; onCreate overwrites it from
     * DeviceUtils.checkPermission. onClick treats 1 as allowed, 0 as askable, and anything else,
     * including this starting -2, as a case where only a note is shown.
     */
    private static int recordPermissionState = -2;

    private static final String STREAM_MAIN = "0";
    private static final String STREAM_SUB = "1";

    /**
     * 是否横屏
     */
    public static boolean isLandscape;
    /**
     * 当前播放状态
     */
    public static int currentPlayState;
    /**
     * 播放视图容器
     */
    public PlayLayout playLayout;
    /**
     * Host activity stored in onCreate; setFullScreenFlags, onResume and getConnectStateText read
     * it, so none of them can run before onCreate.
     */
    Activity activity;
    final String logTag = "FgPlay--->";

    /**
     * 加载等待框
     */
    ProgressMessageDialog loadingDialog;
    /**
     * ViewGroup
     */
    ViewGroup container;
    /**
     * LayoutInflater
     **/
    LayoutInflater inflater;
    public boolean isLoaded;
    public boolean isTalking = false;
    /**
     * 播放模式
     */
    public int playMode = -1;

    public int selectedIndex = 0;
    /**
     * 所有播放节点
     */
    private List<PlayNode> playNodes = new ArrayList<>(16);

    /**
     * 选择的节点
     */
    private PlayNode selectedNode;
    /**
     * ptzCodes
     */
    private byte ptzCodes[] = {PTZ_UP, PTZ_DOWN, PTZ_LEFT, PTZ_RIGHT, APERTURE_SUB, APERTURE_ADD, FOCUS_ADD, FOCUS_SUB,
            PTZ_CODE_13, PTZ_CODE_14};
    /**
     * Handler
     */
    Handler handler = new Handler();
    /**
     * Parent id last seen in onStateChanged for the current canvas; when a different one arrives
     * while the alarm-output panel is open, the alarm list is requested again for the new device.
     */
    private String parentId = "";
    /**
     * 云台控制参数
     */
    private int ptzSpeed;
    private boolean changeAlarmOutPut = false;
    /**
     * 横向 Button
     */
    private Button btnUp, btnDown, btnRight, btnLeft, btnLeftDown, btnLeftUp, btnRightUp, btnRightDown;
    /**
     * 横向 调焦 光圈
     */
    private Button btnFocusAdd, btnFocusSub, btnApertureAdd, btnApertureSub;
    /**
     * 菜单按钮
     */
    private Button btnMenu;
    /**
     * 播放屏幕与播放栏切换(横竖屏扭转时)
     */
    private Button btnHideMenu;
    /**
     * 添加回放任务
     */
    private Button btnAddPlayback;
    /**
     * Stream-quality panel holding the high and clear radios; it is the only panel
     * toggleControlView opens while nothing is playing.
     */
    RadioGroup streamGroup;
    /**
     * 分画面
     */
    RadioGroup pageGroup;
    /**
     * 云台控制
     */
    RadioGroup ptzGroup;
    /**
     * 告警输出
     */
    View alarmOutputLayout;
    /**
     * Page radios mirror the 1, 4, 9 and 16 layouts, and the two quality radios are checked from
     * the layout's stream type in onStateChanged, so they follow the player rather than the last
     * tap.
     */
    RadioButton pageOneRadio, pageFourRadio, pageNineRadio, pageSixteenRadio, qualityHighRadio, qualityClearRadio;
    /**
     * 标识的对讲类型(本地，广播，前端)
     */
    private int talkType;
    /**
     * 停止所有按钮(显示图片状态)
     */
    private boolean isStopped;
    /**
     * 是否隐藏菜单
     */
    private boolean isMenuHidden;
    /**
     * btnTalkCloud opens the talk panel, while btnTalk is the push-to-talk button inside it,
     * driven by PtzTouchListener.
     */
    private ImageButton btnStream, btnSound, btnTalkCloud, btnStop, btnStopAll, btnTalk;
    /**
     * 告警输出 ImageButton
     */
    private ImageButton btnAlarmOutput;
    /**
     * 主控制板Views
     */
    ImageButton btnSnap, btnPtz;
    TextView titleText;
    TextView stateText, stateText1;
    /**
     * 录像
     */
    CheckBox recordCheck;
    /**
     * 云台控制
     */
    PtzControlPopup ptzPopup;
    /**
     * 播放暂停时保存list
     */
    NodeMemory nodeMemory;
    /**
     * Cached reply of the last alarm-output query for the current device. loadAlarmOutputSettings
     * sets it to null before each request and leaves it null on failure; while it is null,
     * setAlarmOutputEnable returns at once.
     */
    private AlarmOutput.ValueBean alarmOutputValue;
    private RecyclerView alarmRecycler;
    /**
     * Shows one item per alarm-output channel; its item click opens the bubble that picks close,
     * auto or open for that channel.
     */
    private AlarmOutputAdapter alarmAdapter;
    /**
     * Rebuilt on every item click, so it always refers to the bubble of the most recently tapped
     * channel.
     */
    private AlarmBubbleDialog alarmBubble;

    /**
     * Passed to playLayout in initPlayLayout; each message it receives calls onRefreshTick, which
     * is empty in this class.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefreshTick();
            super.handleMessage(msg);
        }
    };
    /**
     * 播放界面布局
     */
    private View rootView;
    /**
     * 告警输出按钮状态
     */
    private View alarmCloseView, alarmOpenView, alarmAutoView;
    private View titleLayout;
    private View menuLayout;
    /**
     * 信息布局
     */
    private View infoLayout;
    /**
     * SlidingMenu
     */
    private SlidingMenu slidingMenu;
    /**
     * Activity
     */
    private Activity hostActivity;
    /**
     * SharedPreferences
     */
    private SharedPreferences prefs;

    /**
     * 设备版本低于 536 时为 true
     */
    volatile boolean useCliTalk = true;

    /**
     * 报警录制信息
     */
    TAlarmSetInfor alarmSetInfo;

    /**
     * Loaded from resources in onCreate; refreshTitle writes it to the title view while the
     * fragment is added.
     */
    private String liveTitle;

    /**
     * Found in initPlayLayout and handed to playLayout, which drives the page dots.
     */
    PageIndicatorView pageIndicator;

    /**
     * Application object cast in onCreateView; onDestroy passes the play data count to it.
     */
    public App app;

    public PlayFragment() {
        // Required empty public constructor

    }

    /**
     * Masks the size bits of the screen layout and compares them with the large bucket, so large
     * and xlarge screens count as tablets. For example, a normal-size phone has size 2, which is
     * below large (3), so the result is false.
     */
    public static boolean isTabletScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Used only when the current canvas is not playing. The stop is requested first, and the
     * rewrite and restart run inside the handler given to stopPlayer, so the new stream number is
     * applied only after that handler gets a message.
     */
    @SuppressLint("HandlerLeak")
    private void setupStreamSwitch(final int streamNo) {
        playLayout.stopPlayer(playLayout.currentIndex, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                String connParam = playLayout.players[playLayout.currentIndex].connectInfo.connParm;
                // With an empty connection string there is nothing to rewrite, so the method
                // returns and the player is left stopped.
                if (TextUtils.isEmpty(connParam)) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder(connParam);
                // Precondition: connParm holds "DevStreamNo=" followed by one digit. The key is 12
                // characters long, so index + 12 is that digit, and exactly one character is
                // replaced. For example, "...DevStreamNo=1..." becomes "...DevStreamNo=0..." for
                // streamNo 0, the stream of the quality button pressed.
                stringBuilder.replace(connParam.indexOf("DevStreamNo=") + 12,
                        connParam.indexOf("DevStreamNo=") + 12 + 1,
                        String.valueOf(streamNo));
                playLayout.players[playLayout.currentIndex].connectInfo.connParm = stringBuilder.toString();
                // The node is looked up by the canvas index, so playNodes must have an entry at
                // currentIndex.
                PlayNode node = playNodes.get(playLayout.currentIndex);
                // The same stream number as the digit written into connParm above.
                playLayout.players[playLayout.currentIndex].setPlayInfo(
                        node.getName(),
                        node.getDeviceId(),
                        node.getRoute(),
                        streamNo,
                        true
                );
                // Restarting after setPlayInfo makes the player reconnect with the updated
                // connection string and stream number.
                playLayout.startPlayer(playLayout.currentIndex);
            }
        });
    }

    /**
     * index is the adapter position from the alarm item click and is sent as the channel number;
     * enable is 0, 1 or 2 as chosen in the bubble. The loading dialog stays up until one of the
     * two callbacks dismisses it.
     */
    private void setAlarmOutputEnable(int index, int enable) {
        if (alarmOutputValue == null) {
            return;
        }
        loadingDialog.show();
        AlarmOutputSetting setting = new AlarmOutputSetting();
        // The request uses operation 105 with request type 1, while the read in
        // loadAlarmOutputSettings uses the same operation with type 0.
        setting.setOperation(105);
        setting.setRequest_Type(1);
        AlarmOutputSetting.ValueBean value = new AlarmOutputSetting.ValueBean();
        value.setChannel(index);
        value.setEnable(enable);
        setting.setValue(value);
        // current is the same object as alarmOutputValue; the cached channel is edited in place
        // only when the device answers with result 1, which also pushes the list to the adapter
        // and shows the success toast.
        final AlarmOutput.ValueBean current = alarmOutputValue;
        DeviceCommands.sendCommand(
                playLayout.players[playLayout.currentIndex].clientHandle, setting.toBytes(),
                handler,
                new Disposable.Callback2<DevResponse, Integer>() {
                    @Override
                    public void onFirst(DevResponse response) {
                        loadingDialog.dismiss();
                        Logger.debug("baseReqCommand" + response.responseJson + "   " + response.ret);
                        // 判断设备返回值
                        AlarmOutputSetting output = JSON.parseObject(response.responseJson,
                                AlarmOutputSetting.class);
                        if (output.getResult() == 1) {
                            for (AlarmOutput.ValueBean.ChannelsBean channel : current.getChannels()) {
                                // Channels are matched by their channel number, not by list
                                // position. A number with no match leaves the cache unchanged.
                                if (channel.getChannel() == index) {
                                    channel.setEnable(enable);
                                }
                            }
                            // If the recycler is gone, the cached channel has already been edited
                            // but the list is not refreshed and no toast is shown.
                            if (alarmRecycler == null) {
                                return;
                            }
                            alarmOutputValue = current;
                            alarmAdapter.setNewData(alarmOutputValue.getChannels());
                            ToastUtils.show(hostActivity, R.string.modify_success);
                        }
                    }

                    @Override
                    public void onSecond(Integer errorTextRes) {
                        loadingDialog.dismiss();
                        ToastUtils.show(hostActivity, errorTextRes);
                    }
                });
    }

    /**
     * Called from loadDevAbilityLevel with the capability lists of a device that answered with
     * result 1. It builds the menu from the talk types this channel offers and starts talk with
     * the picked one.
     */
    private void showTalkTypeDialog(
            int channelNo,
            List<Integer> talkLocal, List<Integer> talkRadio, List<Integer> talkFrontEnd) {
        // The channelNo parameter holds the device channel number
        // (dev_ch_no). Each capability list is indexed by it, and a 1 means that talk
        // type is offered. A null list leaves the type out. An index past the end of a list throws
        // and lands in the outer catch, which shows the data-error toast.
        try {
            List<String> talkTypes = new LinkedList<>();
            if (talkLocal != null && talkLocal.get(channelNo) == 1) {
                talkTypes.add(getString(R.string.dev_talk));
            }
            if (talkRadio != null && talkRadio.get(channelNo) == 1) {
                talkTypes.add(getString(R.string.radio_talk));
            }
            if (talkFrontEnd != null && talkFrontEnd.get(channelNo) == 1) {
                talkTypes.add(getString(R.string.front_end_talk));
            }

            // With no offered type, the panels are reset so the talk button does not stay
            // highlighted.
            if (talkTypes.size() <= 0) {
                ToastUtils.show(hostActivity, R.string.device_not_support);
                resetControlIcons();
                return;
            }
            final String[] items = talkTypes.toArray(new String[0]);
            OptionsDialog dialog = new OptionsDialog("", items);
            dialog.setOnItemClickListener(new OptionsDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The picked label is compared with each localized string to choose talkType:
                    // device talk gives 0, radio gives 1 and front-end gives 2. The talk then
                    // starts on the current canvas's device channel.
                    try {
                        if (items[pos].equals(getString(R.string.dev_talk))) {
                            talkType = 0;
                        }
                        if (items[pos].equals(getString(R.string.radio_talk))) {
                            talkType = 1;
                        }
                        if (items[pos].equals(getString(R.string.front_end_talk))) {
                            talkType = 2;
                        }

                        playLayout.startTalk(playNodes.get(playLayout.currentIndex).dev_ch_no, talkType);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Dismissing the menu without a choice returns every control icon and panel to the
            // closed state.
            dialog.setOnCancelListener(new OptionsDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    resetControlIcons();
                }
            });
            // logTag doubles as the fragment-manager tag of the dialog.
            dialog.show(getFragmentManager(), logTag);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(hostActivity, R.string.data_error);
        }
    }

    /**
     * 摇晃动画
     *
     * @param view 按钮
     */
    private void startShakeAnimation(View view) {
        // CycleInterpolator(3) maps progress t to sin(2·3·π·t), so within each 1000 ms run the
        // button swings between +15 and −15 degrees three times about its centre.
        CycleInterpolator cycleInterpolator = new CycleInterpolator(3);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setStartOffset(2000);//每次执行后间隔多少毫秒
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(cycleInterpolator);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Reached from the talk panel. If nothing is playing it returns without showing the loading
     * dialog. Otherwise it reads the device info of the current player through
     * DeviceCommands.execute and posts the result through handler, which decides between the
     * legacy talk path and the ability query.
     */
    private void queryDeviceVersion() {
        try {
            if (!playLayout.isPlaying()) {
                return;
            }
            DevInfo info = new DevInfo();
            final PlaybackController controller = new PlaybackController();
            loadingDialog.show();
            DeviceCommands.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // clientHandle is read inside the runnable, so it belongs to
                                // whichever canvas is current when the runnable runs.
                                int result = controller.getDevInfo(
                                        playLayout.players[playLayout.currentIndex].clientHandle, info);

                                // Dialog, toast and view changes happen in the posted block, on
                                // the thread of handler's looper. controller.release can run
                                // before that block, which reads only result and info.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == 0) {
                                            loadingDialog.dismiss();
                                            Logger.debug("devVersion: " + info.usDevVerNo);
                                            // Version numbers below 536 take the legacy talk start
                                            // directly; higher ones first ask which talk types the
                                            // channel supports.
                                            if (info.usDevVerNo < 536) {
                                                useCliTalk = true;
                                                playLayout.startLegacyTalk();
                                            } else {
                                                useCliTalk = false;
                                                loadDevAbilityLevel();
                                            }
                                        } else {
                                            // A non-zero result shows the failure toast and resets
                                            // the icons, so the talk button is deselected again.
                                            loadingDialog.dismiss();
                                            ToastUtils.show(getActivity(), R.string.get_dev_version_failed);
                                            resetControlIcons();
                                        }
                                    }
                                });

                                controller.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作云台，发送相应指令
     *
     * @param actionCode ACTION_DOWN / ACTION_UP
     */
    private void sendPtzCommand(int actionCode, byte ptzCode) {
        if (actionCode == MotionEvent.ACTION_DOWN) {
            if (ptzCode == PTZ_DOWN ||//(下)
                    ptzCode == PTZ_UP ||//(上)
                    ptzCode == PTZ_LEFT ||//(左)
                    ptzCode == PTZ_RIGHT ||//(右)
                    ptzCode == PTZ_LEFT_UP ||//(左上)
                    ptzCode == PTZ_RIGHT_UP ||//(右上)
                    ptzCode == PTZ_LEFT_DOWN ||//(左下)
                    ptzCode == PTZ_RIGHT_DOWN) {//(右下)

                playLayout.ptzControl(ptzCode, ptzSpeed);
            } else {
                playLayout.ptzControl(ptzCode, ptzSpeed);
            }
        } else if (actionCode == MotionEvent.ACTION_UP) {
            playLayout.ptzControl(PTZ_STOP, 0);
        }
    }

    /**
     * Shared by the PTZ cases of PtzTouchListener: button is the view whose background shows the
     * state, and the two resource ids are its idle and pressed images.
     */
    private void handlePtzTouch(View button, int normalRes, int pressedRes, int action, byte ptzCode) {
        // Press starts the command and shows the pressed image. Release (or a cancelled touch)
        // restores the image and sends code 0 (PTZ_STOP) with speed 0. Moves in between send
        // nothing.
        if (action == MotionEvent.ACTION_DOWN) {
            button.setBackgroundResource(pressedRes);
            // Direction codes use the user speed ptzSpeed, read in onResume with a default of 3.
            // Aperture and focus codes always use 2.
            if (ptzCode == PTZ_DOWN ||//(下)
                    ptzCode == PTZ_UP ||//(上)
                    ptzCode == PTZ_LEFT ||//(左)
                    ptzCode == PTZ_RIGHT ||//(右)
                    ptzCode == PTZ_LEFT_UP ||//(左上)
                    ptzCode == PTZ_RIGHT_UP ||//(右上)
                    ptzCode == PTZ_LEFT_DOWN ||//(左下)
                    ptzCode == PTZ_RIGHT_DOWN) {//(右下)

                playLayout.ptzControl(ptzCode, ptzSpeed);
            } else {
                playLayout.ptzControl(ptzCode, 2);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            button.setBackgroundResource(normalRes);
            playLayout.ptzControl(PTZ_STOP, 0);
        }
    }

    /**
     * 获取告警输出设置
     */
    private void loadAlarmOutputSettings() {
        // Clearing the cache first makes setAlarmOutputEnable ignore taps until the new reply
        // arrives, so an edit can't be based on the channels of the device seen before.
        alarmOutputValue = null;
        loadingDialog.show();
        AlarmOutput request = new AlarmOutput();
        request.setOperation(105);
        request.setRequest_Type(0);
        AlarmOutput.ValueBean value = new AlarmOutput.ValueBean();
        value.setChannels(new ArrayList<>());
        request.setValue(value);
        Logger.debug("getAlarmOutputSetting: " + playLayout.players[playLayout.currentIndex].clientHandle);

        // The request sends an empty channel list and the device fills it in; the reply is parsed
        // with fastjson into the same AlarmOutput type.
        DeviceCommands.sendCommand(
                playLayout.players[playLayout.currentIndex].clientHandle,
                request.toBytes(),
                handler,
                new Disposable.Callback2<DevResponse, Integer>() {
                    @Override
                    public void onFirst(DevResponse response) {
                        loadingDialog.dismiss();
                        Logger.debug("baseReqCommand" + response.responseJson + "   " + response.ret);
                        // 判断设备返回值
                        AlarmOutput output = JSON.parseObject(response.responseJson,
                                AlarmOutput.class);
                        if (output.getResult() == 1) {
                            alarmOutputValue = output.getValue();
                        }
                        if (alarmOutputValue == null) {
                            // Channels of an earlier reply are not kept once they can't be edited.
                            alarmAdapter.setNewData(new ArrayList<>());
                            ToastUtils.show(hostActivity, R.string.connect_fail);
                            return;
                        }
                        // The cached value is kept even when the recycler is missing; only the
                        // list refresh is skipped.
                        if (alarmRecycler == null) {
                            return;
                        }
                        alarmAdapter.setNewData(alarmOutputValue.getChannels());
                    }

                    @Override
                    public void onSecond(Integer errorTextRes) {
                        // A transport error empties the list as well, so the panel never shows
                        // channels from an earlier reply after a failure.
                        alarmAdapter.setNewData(new ArrayList<>());
                        loadingDialog.dismiss();
                        ToastUtils.show(hostActivity, errorTextRes);
                    }
                });
    }

    /**
     * Asks the current device for its capability levels with operation 109. Result 1 hands the
     * three talk lists and the current node's channel to showTalkTypeDialog. Any other result, or
     * a transport error, shows a toast and resets the controls.
     */
    final void loadDevAbilityLevel() {

        loadingDialog.show();
        ReqDevAbilityLevel request = new ReqDevAbilityLevel();
        request.setOperation(109);
        request.setRequest_Type(0);
        Logger.debug("getDevAbilityLevel: " + playLayout.players[playLayout.currentIndex].clientHandle);

        DeviceCommands.sendCommand(
                playLayout.players[playLayout.currentIndex].clientHandle,
                request.toBytes(),
                handler,
                new Disposable.Callback2<DevResponse, Integer>() {
                    @Override
                    public void onFirst(DevResponse response) {

                        loadingDialog.dismiss();
                        Logger.debug("getDevAbilityLevel" + response.responseJson + "   " + response.ret);
                        // 判断设备返回值
                        DevAbilityLevel level = JSON.parseObject(response.responseJson,
                                DevAbilityLevel.class);
                        if (level.getResult() == 1) {
                            // Each list may be null, in which case showTalkTypeDialog leaves that
                            // talk type out.
                            List<Integer> talkLocal = level.getValue().getTalk_Local();
                            List<Integer> talkRadio = level.getValue().getTalk_Radio();
                            List<Integer> talkFrontEnd = level.getValue().getTalk_Front_End();

                            showTalkTypeDialog(playNodes.get(playLayout.currentIndex).dev_ch_no, talkLocal,
                                    talkRadio, talkFrontEnd);
                        } else {
                            ToastUtils.show(hostActivity, R.string.connect_fail);
                            resetControlIcons();
                        }
                    }

                    @Override
                    public void onSecond(Integer errorTextRes) {
                        loadingDialog.dismiss();
                        ToastUtils.show(hostActivity, errorTextRes);
                        resetControlIcons();
                    }
                });

    }

    /**
     * 初始化view
     *
     * @param inflater  inflater
     * @param container ViewGroup
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because rootView is kept across calls of onCreateView; onCreateView detaches it from
        // any earlier parent.
        rootView = inflater.inflate(R.layout.fragment_play_new, container, false);

        //图像标题
        titleText = rootView.findViewById(R.id.tv_title);

        // The title and menu layouts are hidden or shown together by applyOrientation and by the
        // hide-menu button.
        titleLayout = rootView.findViewById(R.id.title_layout);

        //菜单显示隐藏
        btnMenu = rootView.findViewById(R.id.menu_btn);
        // The shake starts as soon as the menu button is found and repeats without end.
        startShakeAnimation(btnMenu);
        //添加回放
        btnAddPlayback = rootView.findViewById(R.id.menu_btn1);

        //隐藏播放选项布局
        btnHideMenu = rootView.findViewById(R.id.btn_hide_menu);
        stateText = rootView.findViewById(R.id.tvState);
        stateText1 = rootView.findViewById(R.id.tvState1);

        btnMenu.setOnClickListener(this);
        btnAddPlayback.setOnClickListener(this);
        btnHideMenu.setOnClickListener(this);

        //播放布局（主控制面板的展示布局）
        infoLayout = rootView.findViewById(R.id.rl_include_info);
        menuLayout = rootView.findViewById(R.id.menu_layout);
        //快照
        btnSnap = rootView.findViewById(R.id.btn_snap);
        //录制
        recordCheck = rootView.findViewById(R.id.btn_record);
        //云台控制
        btnPtz = rootView.findViewById(R.id.playview_cloud_ptz);
        //停止
        btnStop = rootView.findViewById(R.id.playview_cloud_stop);
        //停止所有
        btnStopAll = rootView.findViewById(R.id.playview_cloud_stop_all);
        //静音
        btnSound = rootView.findViewById(R.id.playview_cloud_sound);
        //告警输出
        btnAlarmOutput = rootView.findViewById(R.id.playview_alarm_output);
        //双向对讲
        btnTalkCloud = rootView.findViewById(R.id.playview_cloud_talk);
        btnStream = rootView.findViewById(R.id.playview_cloud_stream);

        // The push-to-talk button stays hidden until toggleControlView opens the talk panel.
        btnTalk = rootView.findViewById(R.id.talk);
        //PTZ
        ptzGroup = rootView.findViewById(R.id.layoutPTZ);
        //告警输出置
        alarmOutputLayout = rootView.findViewById(R.id.layoutAlarmOutput);
        //码流选择
        streamGroup = rootView.findViewById(R.id.layoutStream);
        //页码选择
        pageGroup = rootView.findViewById(R.id.layoutpageindicator);


        //附带对应图标状态
        pageOneRadio = rootView.findViewById(R.id.liveview_page_one_img);
        // Taps on the page radios go to onClick, which changes the layout and stores the count;
        // the group listener registered below has an empty body.
        pageFourRadio = rootView.findViewById(R.id.liveview_page_four_img);
        pageNineRadio = rootView.findViewById(R.id.liveview_page_nine_img);
        pageSixteenRadio = rootView.findViewById(R.id.liveview_page_sixteen_img);
        qualityHighRadio = rootView.findViewById(R.id.quality_high);
        qualityClearRadio = rootView.findViewById(R.id.quality_clear);

        //码流点击(高，清)
        qualityHighRadio.setOnClickListener(this);
        qualityClearRadio.setOnClickListener(this);
        //页码选择点击 (1，4，9，16)
        pageOneRadio.setOnClickListener(this);
        pageFourRadio.setOnClickListener(this);
        pageNineRadio.setOnClickListener(this);
        pageSixteenRadio.setOnClickListener(this);
        pageGroup.setOnCheckedChangeListener(this);

        // PtzTouchListener is attached only to btnTalk here, so only its talk case runs from this
        // wiring.
        btnTalk.setOnTouchListener(new PtzTouchListener());
        btnStop.setOnClickListener(this);
        btnStopAll.setOnClickListener(this);
        btnSound.setOnClickListener(this);

        btnAlarmOutput.setOnClickListener(this);
        btnTalkCloud.setOnClickListener(this);

        btnSnap.setOnClickListener(this);
        btnPtz.setOnClickListener(this);

        recordCheck.setOnClickListener(this);

        btnStream.setOnClickListener(this);

        //告警输出recycler
        alarmRecycler = rootView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        alarmRecycler.setLayoutManager(layoutManager);
        // bindToRecyclerView ties the adapter to this recycler, so later setNewData calls redraw
        // its items.
        alarmAdapter = new AlarmOutputAdapter(R.layout.item_alarm_out_put);
        // item点击监听
        alarmAdapter.bindToRecyclerView(alarmRecycler);
        alarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A new bubble layout and dialog are built on each tap and placed above the tapped
                // item, with a translucent black fill and no shadow.
                BubbleLayout bubbleLayout = new BubbleLayout(getActivity());
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.black_alpha_192));
                bubbleLayout.setShadowColor(Color.TRANSPARENT);
                bubbleLayout.setLookLength(DensityUtils.dp2px(getActivity(), 20));
                bubbleLayout.setLookWidth(DensityUtils.dp2px(getActivity(), 16));
                bubbleLayout.setBubbleRadius(DensityUtils.dp2px(getActivity(), 6));
                alarmBubble = (AlarmBubbleDialog) new AlarmBubbleDialog(getActivity(), R.layout.layout_alarm)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setBubbleLayout(bubbleLayout)
                        .setClickedView(view);
                alarmBubble.setOnAlarmSelectListener(new AlarmBubbleDialog.OnAlarmSelectListener() {
                    @Override
                    public void onSelect(int id) {
                        alarmBubble.dismiss();

                        // Bubble choices map to enable values: auto sends 1, close sends 0 and
                        // open sends 2, the same numbers used below to mark the current state.
                        switch (id) {
                            case R.id.mv_auto:
                                setAlarmOutputEnable(position, 1);
                                break;
                            case R.id.mv_close2:
                                setAlarmOutputEnable(position, 0);
                                break;
                            case R.id.mv_open:
                                setAlarmOutputEnable(position, 2);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // setClickViews must list the three option ids before show so the select listener
                // fires for them.
                alarmBubble.setClickViews(R.id.mv_close2, R.id.mv_open, R.id.mv_auto);
                alarmBubble.show();
                // The option views are looked up after show so the current state can be marked on
                // them.
                alarmCloseView = alarmBubble.findViewById(R.id.mv_close2);
                alarmOpenView = alarmBubble.findViewById(R.id.mv_open);
                alarmAutoView = alarmBubble.findViewById(R.id.mv_auto);
                // The tapped adapter position is matched against channel numbers; for example,
                // tapping the third item marks the option of the channel numbered 2. An enable
                // value other than 0, 1 or 2 leaves every option unmarked.
                for (AlarmOutput.ValueBean.ChannelsBean channel : alarmOutputValue.getChannels()) {
                    if (channel.getChannel() == position) {
                        switch (channel.getEnable()) {
                            case 0:
                                alarmCloseView.setActivated(true);
                                break;
                            case 1:
                                alarmAutoView.setActivated(true);
                                break;
                            case 2:
                                alarmOpenView.setActivated(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });

        // initPlayLayout runs last because it needs rootView and the title view found above.
        initPlayLayout();
    }

    /**
     * 重置
     */
    final void resetControlIcons() {
        btnTalkCloud.setImageResource(R.drawable.playview_cloud_talk);
        btnPtz.setImageResource(R.drawable.liveview_ptz);
        btnAlarmOutput.setImageResource(R.drawable.ic_alarm);
        btnStream.setImageResource(R.drawable.liveview_quality);
        ptzGroup.setVisibility(View.GONE);
        alarmOutputLayout.setVisibility(View.GONE);
        streamGroup.setVisibility(View.GONE);
        btnTalk.setVisibility(View.GONE);
        pageGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 查询设备云服务到期信息
     */
    public void queryExpireTips(String[] uids) {
        // The request body has the form {"user_id": name, "uids": [...]}, with user_id taken from
        // the logged-in user's full name.
        JSONObject bodyParam = new JSONObject();
        String username = ClientCore.getInstance().getUserInfo().getFullName();
        bodyParam.put("user_id", username);


        JSONArray array = new JSONArray();
        array.addAll(Arrays.asList(uids));

        bodyParam.put("uids", array);
        String json = bodyParam.toJSONString();
        ClientCore.getInstance().request("1.0.1", "/iot/uid/date/query", json
                , new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Only a non-null reply with code 200 is read, and only the first element
                        // of its data array is used.
                        ResponseNewBaseDictionary body = (ResponseNewBaseDictionary) msg.obj;
                        if (body != null && body.code == 200) {
                            JSONArray data = JSON.parseArray(body.data.toString());
                            if (data.size() > 0) {
                                JSONObject item = data.getJSONObject(0);
                                String uid = item.getString("uid");
                                int state = item.getInteger("state");
                                String expireDate = item.getString("expire_date");
                                // State 2 shows the dialog without a cancel button and with note
                                // type 1; state 3 shows it with a cancel button and note type 0.
                                // Any other state shows nothing.
                                if (state == 2) {
                                    showExpireDialog(uid, expireDate, false, 1);
                                } else if (state == 3) {
                                    showExpireDialog(uid, expireDate, true, 0);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 调整视图
     *
     * @param button 需要调整的按钮btn
     * @param rect   视图相对外部边界
     */
    void adjustTopMargin(Button button, Rect rect, int margin) {
        // The button must be inside a FrameLayout, or the cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // The top margin is a quarter of the height left after both margins and the button, plus
        // one margin, with integer division. For example, bottom 1000, margin 20 and height 100
        // give (1000 − 40 − 100) / 4 + 20 = 235.
        int topMargin = (rect.bottom - margin * 2 - button.getHeight()) / 4 + margin;

        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
        button.setLayoutParams(params);
    }

    /**
     * 调整视图
     *
     * @param button 需要调整的按钮btn
     * @param rect   视图相对外部边界
     */
    void adjustBottomMargin(Button button, Rect rect, int margin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // The same formula as adjustTopMargin, applied to the bottom margin instead.
        int bottomMargin = (rect.bottom - margin * 2 - button.getHeight()) / 4 + margin;
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
        button.setLayoutParams(params);
    }

    /**
     * 设置滑动菜单
     *
     * @param slidingMenu 滑动菜单
     */
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        // May stay null; the menu button and applyOrientation check for that before using it.
        this.slidingMenu = slidingMenu;
    }

    /**
     * 设置选中的播放节点{@link PlayNode}
     *
     * @param selectedNode 选中的节点
     */
    public void setSelectedNode(PlayNode selectedNode) {
        this.selectedNode = selectedNode;
    }

    /**
     * 播放节点集合
     *
     * @param playNodes List playNodes
     * @param playMode  int  playMode
     */
    public void setPlayNodes(List<PlayNode> playNodes, int playMode) {
        // The caller's list is copied into the fragment's own list after clearing it, so nodes
        // from an earlier call are dropped and later changes to the caller's list are not seen.
        if (this.playNodes == null) {
            this.playNodes = new ArrayList<>();
        }
        this.playNodes.clear();
        this.playNodes.addAll(playNodes);
        this.playMode = playMode;
    }

    /**
     * 页码选择
     *
     * @param pageNum 页码
     */
    public void checkPageRadio(int pageNum) {
        // Counts other than 1, 4, 9 and 16 leave the radios unchanged.
        switch (pageNum) {
            case 1:
                pageOneRadio.setChecked(true);
                break;
            case 4:
                pageFourRadio.setChecked(true);
                break;
            case 9:
                pageNineRadio.setChecked(true);
                break;
            case 16:
                pageSixteenRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        if (playLayout != null) {
            // The stop is scheduled with a 5000 delay instead of happening at once. onResume calls
            // scheduleStop(false, 0) before resuming playback.
            playLayout.scheduleStop(true, 5000);
        }
        super.onPause();
    }

    /**
     * commit writes synchronously; initPlayLayout reads the value back with DEFAULT_PAGE_NUM as
     * the fallback.
     */
    public void savePageNum(int pageNum) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PREF_ROW_TOTAL_KEY, pageNum);
        edit.commit();
    }

    /**
     * 切换控制面板
     *
     * @param view 当前视图
     */
    void toggleControlView(View view) {
        // A hidden panel is opened and a visible one is closed. Opening requires playback, except
        // for the stream panel. Each opening branch highlights its own button and hides the other
        // panels, so at most one panel is visible.
        if (view.getVisibility() == View.GONE) {
            if (!playLayout.isPlaying() && !view.equals(streamGroup)) {
                ToastUtils.show(hostActivity, R.string.noPlay);
                return;
            }
            view.setVisibility(View.VISIBLE);

            if (view.equals(ptzGroup)) {
                // The popup is created once and reused; it is closed when the PTZ panel is closed.
                if (ptzPopup == null) {
                    ptzPopup = new PtzControlPopup(getActivity(), ptzGroup, playLayout);
                }

                // PTZ works on one camera, so the grid switches to a single view of the current
                // canvas and the one-page radio is checked to match.
                playLayout.setOnePageOneNum(playLayout.currentIndex);//切换
                pageOneRadio.setChecked(true);

                btnTalkCloud.setImageResource(R.drawable.playview_cloud_talk);
                btnPtz.setImageResource(R.drawable.liveview_ptz_sel);
                btnAlarmOutput.setImageResource(R.drawable.ic_alarm);
                btnStream.setImageResource(R.drawable.liveview_quality);
                pageGroup.setVisibility(View.GONE);
                streamGroup.setVisibility(View.GONE);
                alarmOutputLayout.setVisibility(View.GONE);
                btnTalk.setVisibility(View.GONE);
                playLayout.setPPT(false);
            } else if (view.equals(streamGroup)) {
                btnTalkCloud.setImageResource(R.drawable.playview_cloud_talk);
                btnPtz.setImageResource(R.drawable.liveview_ptz);
                btnAlarmOutput.setImageResource(R.drawable.ic_alarm);
                btnStream.setImageResource(R.drawable.liveview_quality_sel);
                ptzGroup.setVisibility(View.GONE);
                alarmOutputLayout.setVisibility(View.GONE);
                pageGroup.setVisibility(View.GONE);
                btnTalk.setVisibility(View.GONE);
                playLayout.setPPT(false);
            } else if (view.equals(btnTalk)) {
                btnTalkCloud.setImageResource(R.drawable.playview_cloud_talk_h);
                btnPtz.setImageResource(R.drawable.liveview_ptz);
                btnAlarmOutput.setImageResource(R.drawable.ic_alarm);
                btnStream.setImageResource(R.drawable.liveview_quality);
                ptzGroup.setVisibility(View.GONE);
                streamGroup.setVisibility(View.GONE);
                pageGroup.setVisibility(View.GONE);
                alarmOutputLayout.setVisibility(View.GONE);
                // The talk branch does not switch the layout's PPT state off; instead it starts
                // the device version query, which leads to legacy talk or to the talk-type menu.
                queryDeviceVersion();
            } else if (view.equals(alarmOutputLayout)) {
                btnTalkCloud.setImageResource(R.drawable.playview_cloud_talk);
                btnPtz.setImageResource(R.drawable.liveview_ptz);
                btnAlarmOutput.setImageResource(R.drawable.ic_alarm_sel);
                btnStream.setImageResource(R.drawable.liveview_quality);
                ptzGroup.setVisibility(View.GONE);
                streamGroup.setVisibility(View.GONE);
                btnTalk.setVisibility(View.GONE);
                pageGroup.setVisibility(View.GONE);
                // 调用接口获取告警输出设置
                loadAlarmOutputSettings();
                playLayout.setPPT(false);
            }
        } else {
            // Closing any panel goes through resetControlIcons, so the page selector comes back
            // whichever panel was open.
            if (view.equals(ptzGroup)) {
                ptzPopup.close();
            }
            resetControlIcons();
            playLayout.setPPT(false);
        }
    }

    /**
     * 显示云服务到期提示
     */
    public void showExpireDialog(String uid, String expired, boolean isExpired, int state) {
        final TextDialog dialog = new TextDialog(hostActivity);
        dialog.setUmid(uid);

        // For non-Chinese locales the server date is reformatted from year-month-day to
        // month/day/year; if parsing fails the text is shown as received.
        if (!DeviceUtils.isChineseLocale(hostActivity)) {
            try {

                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expired);
                expired = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(d);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        dialog.setDate(expired);
        dialog.setShowCancel(isExpired);
        dialog.setNoteType(state);
        dialog.setListener(new TextDialog.OnActionListener() {
            @Override
            public void onAction(View v) {
                switch (v.getId()) {
                    case R.id.bt_cancel:
                        // Cancelling stores today's date under the uid's tip key; checkExpireTips
                        // skips uids whose stored date is today, so the reminder is not shown
                        // again that day.
                        Date date = new Date();
                        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        TipPrefs.putString(hostActivity, "showTipTime_" + uid, format);
                        break;
                    case R.id.bt_confirm:
                        Intent intent = new Intent(hostActivity, MyClass0621PayYunServiceActivity.class);
                        intent.putExtra("umid", uid);
                        intent.putExtra("channel", 1);
                        intent.putExtra("pt", "103");
                        // Request code 4660 is checked in onActivityResult, which re-runs checkExpireTips when
                        // this screen returns.
                        startActivityForResult(intent, 4660);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        // The PTZ speed is read on every resume, so a change made on another screen applies when
        // this one returns; 3 is used if nothing is stored.
        ptzSpeed = SpUtil.getInt(activity, "progresslength", 3);
        if (playLayout != null) {
            // Called with false and 0, the counterpart of the scheduleStop(true, ...) calls in onPause,
            // onStop and onDestroy.
            playLayout.scheduleStop(false, 0);
            playLayout.resumePlay();
        }
        super.onResume();
    }

    /**
     * Besides marking the layout as not running, this schedules a stop after 100 instead of the
     * 5000 used in the lifecycle callbacks.
     */
    public void resetPlayState() {
        playLayout.setIsRun(false);
        // Marks the layout as not running and schedules a stop after 100, much sooner than the
        // 5000 used in onPause, onStop and onDestroy.
        playLayout.scheduleStop(true, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (playLayout == null) {
            return;
        }

        // The layout's current node list is stored by reference and written to the cache under
        // NODE_MEMORY_KEY, and then a delayed stop is scheduled as in onPause.
        List<PlayNode> nodes = playLayout.getNodeList();
        // The memory object is created on the first stop and reused after that; its list is then
        // replaced by the layout's current list.
        if (nodeMemory == null) {
            nodeMemory = new NodeMemory();
        }
        if (nodeMemory.nodeList == null) {
            nodeMemory.nodeList = new ArrayList<>();
            nodeMemory.nodeList.clear();
        }

        nodeMemory.nodeList = nodes;
        // 保存当前播放节点列表
        CacheUtils.saveObject(nodeMemory, AcUserLogin.NODE_MEMORY_KEY);
        playLayout.scheduleStop(true, 5000);
        super.onStop();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * 添加单个播放节点，设备已存在时返回 false
     *
     * @param playNode  单个{@link PlayNode}
     * @param playMode  播放模式
     */
    public boolean addPlayNode(PlayNode playNode, int playMode) {

        // Nodes are compared by device id, so a second node with the same device id is refused and
        // selectedNode and playMode stay as they were.
        if (this.playNodes == null) {
            this.playNodes = new ArrayList<>();
        }
        for (PlayNode node : playNodes) {
            if (node.getDeviceId().equals(playNode.getDeviceId())) {
                return false;
            }
        }

        this.playNodes.add(playNode);
        this.selectedNode = playNode;
        this.playMode = playMode;
        return true;
    }

    public void checkExpireTips() {
        // The array has one slot per node but is filled from the front only with uids not yet
        // reminded today. For example, with three nodes of which one was dismissed today, two
        // slots are filled.
        String[] uids = new String[playNodes.size()];
        int index = 0;

        for (PlayNode node : playNodes) {
            String lastTime = TipPrefs.getString(hostActivity, "showTipTime_" + node.umid, null);
            Date date = new Date();
            String currentDayTime = new SimpleDateFormat("yyyy-MM-dd").format(date);

            // A uid is queried when it has no stored date or the stored date is not today's
            // year-month-day string.
            if (TextUtils.isEmpty(lastTime) || !currentDayTime.equals(lastTime)) {
                uids[index] = node.umid;
                index++;
            }
        }
        queryExpireTips(uids);
    }

    /**
     * 根据屏幕方向调整界面
     *
     * @param configuration Configuration
     */
    public void applyOrientation(Configuration configuration) {
        // In landscape, tablets keep the title and menu visible, while phones hide them and show
        // the hide-menu button to bring them back. The sliding menu is closed to the content and
        // locked in landscape, and unlocked in portrait.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            if (isTabletScreen(hostActivity)) {
                btnHideMenu.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
                isMenuHidden = false;
            } else {
                btnHideMenu.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
                isMenuHidden = true;
            }
            if (slidingMenu != null) {
                slidingMenu.showContent();
                slidingMenu.setSlidingEnabled(false);
            }
            setFullScreenFlags(isLandscape);
            playLayout.setIsLand(isLandscape);
        } else {
            isLandscape = false;
            btnHideMenu.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            isMenuHidden = false;
            if (slidingMenu != null) {
                slidingMenu.setSlidingEnabled(true);
            }
            setFullScreenFlags(isLandscape);
            playLayout.setIsLand(isLandscape);
        }
    }

    /**
     * Called before new playback starts so the stop-all button again means stop instead of play.
     */
    public void resetStopAllButton() {
        isStopped = false;
        btnStopAll.setImageResource(R.drawable.liveview_stop);
    }

    /**
     * 全屏
     *
     * @param full boolean
     */
    public void setFullScreenFlags(boolean full) {

        Window window = activity.getWindow();
        // FLAG_FULLSCREEN is changed through the attributes and FLAG_LAYOUT_NO_LIMITS through
        // addFlags and clearFlags. activity must be set in onCreate before the first call.
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!full) {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attributes);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

    }

    /**
     * The title view is written only while the fragment is added, because otherwise there is no
     * host to draw it.
     */
    public void refreshTitle() {
        playLayout.updateTitle();
        if (isAdded()) {
            titleText.setText(liveTitle);
        }
    }

    /**
     * Returns 0 when the layout was never created, so onDestroy can report a count in that case
     * too.
     */
    public long getPlayDataCount() {

        if (playLayout == null) {
            return 0;
        }
        return playLayout.getDataCount();
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.menu_btn1:
                //添加回放任务
                Intent intentPlayback = new Intent(hostActivity, AcAddToPlayBack.class);
                // Started through the activity, so request code 1 is delivered to the activity's
                // onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intentPlayback, 1);
                break;
            case R.id.menu_btn:
                if (slidingMenu != null) {
                    slidingMenu.toggle();
                }
                break;
            case R.id.btn_hide_menu:
                if (!isMenuHidden) {
                    titleLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.GONE);
                    isMenuHidden = true;
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.VISIBLE);
                    isMenuHidden = false;
                }
                break;
            case R.id.liveview_page_one_img:
                // The one-view layout shows the current canvas, while the other counts just set
                // how many canvases each page shows. Each choice is stored in preferences.
                playLayout.setOnePageOneNum(playLayout.currentIndex);//切换
                savePageNum(1);
                break;
            case R.id.liveview_page_four_img:
                playLayout.setOnePageNum(4);
                savePageNum(4);
                break;
            case R.id.liveview_page_nine_img:
                playLayout.setOnePageNum(9);
                savePageNum(9);
                break;
            case R.id.liveview_page_sixteen_img:
                playLayout.setOnePageNum(16);
                savePageNum(16);
                break;
            case R.id.quality_high://大码流
                // While playing, the layout switches the stream itself; otherwise
                // setupStreamSwitch rewrites the stream digit of the current player and restarts
                // it.
                if (playLayout.isPlaying()) {
                    //主码流
                    playLayout.setMediaStreamType(0);
                } else {
                    setupStreamSwitch(0);
                }
                break;
            case R.id.quality_clear://清流
                if (playLayout.isPlaying()) {
                    //辅码流
                    playLayout.setMediaStreamType(1);
                } else {
                    setupStreamSwitch(1);
                }
                break;

            case R.id.btn_snap:
                try {
                    //屏幕截图
                    playLayout.snapshot();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_record:
                //录像
                try {
                    // The CheckBox has already toggled itself when the click arrives, so if
                    // recording fails to toggle, the check is cleared to match.
                    if (!playLayout.toggleRecord()) {
                        recordCheck.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.playview_cloud_ptz:
                //PTZ控制
                toggleControlView(ptzGroup);
                break;
            case R.id.playview_cloud_stop:
                //停止播放
                playLayout.stopCurrent();
                break;
            case R.id.playview_cloud_stop_all:
                //停止所有,再次点击播放所有
                if (isStopped) {
                    playLayout.playAll();
                    isStopped = false;
                    btnStopAll.setImageResource(R.drawable.liveview_stop);
                } else {
                    isStopped = true;
                    playLayout.stopAll();
                    btnStopAll.setImageResource(R.drawable.liveview_play);
                }
                break;

            case R.id.playview_cloud_sound:
                //静音
                playLayout.toggleSound();
                break;

            case R.id.playview_alarm_output:
                //告警输出 Recycler
                toggleControlView(alarmOutputLayout);
                break;

            case R.id.playview_cloud_talk:
                //双向对讲
                // 1 opens the talk panel at once. 0 asks for RECORD_AUDIO and, on a true result,
                // stores 1 so later clicks skip the request. Any other value only shows a note.
                if (recordPermissionState == 1) {
                    toggleControlView(btnTalk);
                } else if (recordPermissionState == 0) {
                    new lib.permission.rx.PermissionRequester(getActivity())
                            .requestAll("android.permission.RECORD_AUDIO")
                            .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        ToastUtils.showText(getContext(), getResources().getString(R.string.permission_record_note_2));
                                        recordPermissionState = 1;
                                        toggleControlView(btnTalk);
                                    } else {
                                        ToastUtils.showText(getContext(), getResources().getString(R.string.permission_record_note_3));
                                    }
                                }
                            });
                } else {
                    ToastUtils.showText(getContext(), getString(R.string.permission_record_note_1));
                }
                break;
            // The stream panel opens even when nothing plays; see toggleControlView.
            case R.id.playview_cloud_stream://码流
                toggleControlView(streamGroup);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is adapted first, and then any talk still in progress is ended and the talk
        // button's image is reset.
        applyOrientation(newConfig);

        // 屏幕旋转时关闭对讲
        if (playLayout.isTalking()) {
            playLayout.setTalking(false);
            btnTalk.setImageResource(R.drawable.talk);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4660 is the request code used by showExpireDialog, so the expiry check runs again when
        // the payment screen returns.
        if (requestCode == 4660) {
            checkExpireTips();
        }
    }

    public PlayLayout getPlayLayout() {
        return playLayout;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public PlayNode getSelectedNode() {
        return selectedNode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and hostActivity both get the host here; onCreateView casts hostActivity's
        // application context, so onCreate has to run first.
        activity = getActivity();
        loadingDialog = new ProgressMessageDialog(getActivity());
        AcNativeSetting.fluentMode = SpUtil.getInt(activity,
                "fluent", 0);
        liveTitle = getString(R.string.main_category_live);


        // Orientation follows the sensor, and each change reaches onConfigurationChanged and
        // applyOrientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The preferences file is named after this class and holds only the page count.
        prefs = activity.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);

        hostActivity = getActivity();
        // Updates the shared static state that onClick checks before opening the talk panel.
        recordPermissionState = DeviceUtils.checkPermission(hostActivity, "android.permission.RECORD_AUDIO");
    }

    /**
     * Plays every stored node, switching to the single view when there is just one node, and
     * refreshes the layout state when playList reports completion. The expiry check follows.
     */
    public void startPlayingNodes() {
        if (playNodes == null) {
            return;
        }
        resetStopAllButton();
        if (playNodes.size() == 1) {
            pageOneRadio.setChecked(true);
        }
        playLayout.playList(hostActivity,
                playNodes,
                false,
                playMode,
                new PlayDoneListener() {
                    @Override
                    public void onDone(PlayResult playResult) {
                        playLayout.refreshState();
                    }
                });
        checkExpireTips();
    }

    /**
     * Nothing happens unless a node was set through setSelectedNode or addPlayNode. The title
     * shows the node's name and audio starts off.
     */
    public void startSelectedNode() {
        if (selectedNode != null) {
            playLayout.playSingle(selectedNode, playMode);
            titleText.setText(selectedNode.getName());
            resetStopAllButton();
            playLayout.refreshLayout();
            playLayout.setIsAudio(false);
            checkExpireTips();
        }
    }

    public void initPlayLayout() {
        playLayout = rootView.findViewById(R.id.play_layout);
        pageIndicator = rootView.findViewById(R.id.pageindicator);

        playLayout.setFgPlay(this);
        playLayout.setPageIndicatorView(pageIndicator);
        playLayout.setRefreshListhandler(refreshHandler);
        playLayout.setTitleView(titleText);


        playLayout.setShowListener(new PanelVisibilityListener());
        playLayout.setStateChangeListener(new PlayStateHandler());
        // The listener fires with the new and previous canvas index; only a real change closes the
        // open panel and selects the new canvas.
        playLayout.setCanvasSelectListener(new DualIntListener() {
            @Override
            public void onDualInt(int newIndex, int lastIndex) {
                if (newIndex != lastIndex) {
                    //播放画面改变，重置全部按钮信息
                    resetControlIcons();
                    //选中画面
                    playLayout.selectCanvas(newIndex, false);
                }
            }
        });
        // The layout is initialised with the current node list and then given the stored page
        // count, 4 if none is stored. applyOrientation runs last because it needs the menu views
        // and playLayout.
        playLayout.init(hostActivity, playNodes, -1, false);
        playLayout.setOnePageNum(prefs.getInt(PREF_ROW_TOTAL_KEY, DEFAULT_PAGE_NUM));
        applyOrientation(getResources().getConfiguration());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;

        // hostActivity is assigned in onCreate and must already be set when this runs.
        app = (App) hostActivity.getApplicationContext();

        // The view tree is built only once; later calls reuse rootView and the players inside it.
        if (rootView == null) {
            initViews(inflater, container);
        }

        onLayoutReady();

        // A reused rootView may still be attached to the container of an earlier view; it is
        // detached so the framework can add it again without a parent error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The same delayed stop as in onPause. The data count is then handed to the application through
        // setDataCount.
        playLayout.scheduleStop(true, 5000);

        super.onDestroy();

        app.setDataCount(getPlayDataCount());
    }

    public void onLayoutReady() {

    }

    void onViewAttached(View view) {

    }

    public void onRefreshTick() {
    }

    /**
     * Receives player events from playLayout. It keeps currentPlayState, the stop-all flag, the
     * quality radios, the mute and pause icons and the record check in step with the players, and
     * reloads the alarm list when the parent id of the current node changes.
     */
    class PlayStateHandler implements PlayStateListener {

        @Override
        public void onScreenStateChanged(int index, int state) {
        }

        @Override
        public void onStateChanged(int index, int state, String info, String remoteIP, int remotePort) {
            currentPlayState = state;
            // States 0 and 4 leave isStopped as it is; any other state clears it.
            if (state != 0 && state != 4) {
                isStopped = false;
            }

            // Stream type 1 checks the clear radio, and every other type checks the high radio.
            if (playLayout.getStreamType() == 1) {
                qualityClearRadio.setChecked(true);
            } else {
                qualityHighRadio.setChecked(true);
            }
            PlayNode playNode;
            // The node is taken from the current canvas, not from the index in the event.
            playNode = playLayout.players[playLayout.currentIndex].getPlayNode();
            if (playNode != null) {
                if (!parentId.equals(playNode.getParentId())) {
                    parentId = playNode.getParentId();
                    Logger.debug("parentId: " + parentId);
                    if (alarmOutputLayout.getVisibility() == View.VISIBLE) {
                        loadAlarmOutputSettings();
                    }
                }
            }
        }

        @Override
        public void onShowChanged(int index, boolean isShow) {
        }

        /**
         * A muted player shows the highlighted sound icon, and an unmuted one shows the normal
         * icon.
         */
        @Override
        public void onAudioChanged(int index, boolean isMuted) {
            if (isMuted) {
                btnSound.setImageResource(R.drawable.playview_cloud_sound_h);
            } else {
                btnSound.setImageResource(R.drawable.playview_cloud_sound);
            }
        }

        @Override
        public void onPauseChanged(int index, boolean isPaused) {
            if (isPaused) {
                btnStop.setImageResource(R.drawable.playview_play);
            } else {
                btnStop.setImageResource(R.drawable.playview_puase);
            }
        }

        @Override
        public void onP2pChanged(int index, boolean isP2P) {

        }

        @Override
        public void onRecordChanged(int index, boolean isStartRecord) {

            // Events from the player decide the record check, so a recording started or stopped
            // elsewhere is shown too.
            recordCheck.setChecked(isStartRecord);
        }

        /**
         * Maps a state code to a localized label, for example 2 to the playing text and −102 to
         * the password error text. Codes that match none of the listed values get the
         * connection-failed text.
         */
        public String getConnectStateText(int state) {
            String s;
            if (state == 1) {
                s = activity.getString(R.string.connecting);
            } else if (state == 2) {
                s = activity.getString(R.string.playing);
            } else if (state == 3) {
                s = activity.getString(R.string.connect_fail);
            } else if (state == 4) {
                s = activity.getString(R.string.stop);
            } else if (state == -102) {
                s = activity.getString(R.string.passworderro);
            } else if (state == -101) {
                s = activity.getString(R.string.usererro);
            } else if (state == -111) {
                s = activity.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
            } else if (state == 0) {
                s = activity.getString(R.string.ready);
            } else if (state == 10) {
                s = activity.getString(R.string.buffering);
            } else {
                s = activity.getString(R.string.connect_fail);
            }
            return s;
        }
    }

    /**
     * Registered in initPlayLayout as the panel listener; its callbacks have empty bodies.
     */
    class PanelVisibilityListener implements PlayLayout.PlayLayoutListener {
        boolean mixerShown = false;
        boolean panelShown = false;


        @Override
        public void onPanelShow(boolean shown) {
        }

        @Override
        public void onPanelLock(boolean locked) {
        }

        @Override
        public void onMixerShow(boolean isShown) {
        }


    }

    /**
     * Returns true for every event, so the view keeps receiving the whole press–move–release
     * sequence. Any exception thrown while handling the event is swallowed.
     */
    public class PtzTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // getAction is compared directly with the DOWN, UP and CANCEL constants in each case,
            // so a single-finger touch is the case that matches.
            int actionCode = event.getAction();

            try {
                switch (v.getId()) {
                    case R.id.btn_up:
                        handlePtzTouch(btnUp, R.drawable.btn_up_0, R.drawable.btn_up_1, actionCode
                                , PTZ_UP);
                        break;
                    case R.id.btn_down:
                        handlePtzTouch(btnDown, R.drawable.btn_down_0, R.drawable.btn_down_1,
                                actionCode, PTZ_DOWN);
                        break;
                    case R.id.btn_left:
                        handlePtzTouch(btnLeft, R.drawable.btn_left_0, R.drawable.btn_left_1,
                                actionCode, PTZ_LEFT);
                        break;
                    case R.id.btn_right:
                        handlePtzTouch(btnRight, R.drawable.btn_right_0, R.drawable.btn_right_1,
                                actionCode, PTZ_RIGHT);
                        break;
                    case R.id.btn_left_up:
                        handlePtzTouch(btnLeftUp, R.drawable.btn_left_up_0, R.drawable.btn_left_up_1
                                , actionCode, PTZ_LEFT_UP);
                        break;
                    case R.id.btn_left_down:
                        handlePtzTouch(btnLeftDown, R.drawable.btn_left_down_0, R.drawable.btn_left_down_1,
                                actionCode, PTZ_LEFT_DOWN);
                        break;
                    case R.id.btn_right_up:
                        handlePtzTouch(btnRightUp, R.drawable.btn_right_up_0, R.drawable.btn_right_up_1,
                                actionCode, PTZ_RIGHT_UP);
                        break;
                    case R.id.btn_right_down:
                        handlePtzTouch(btnRightDown, R.drawable.btn_right_down_0, R.drawable.btn_right_down_1,
                                actionCode, PTZ_RIGHT_DOWN);
                        break;
                    // 调焦控制
                    case R.id.btn_aperture_add:
                        handlePtzTouch(btnApertureAdd, R.drawable.btn_aperture_add, R.drawable.btn_aperture_add_h,
                                actionCode, APERTURE_ADD);
                        break;
                    case R.id.btn_aperture_sub:
                        handlePtzTouch(btnApertureSub, R.drawable.btn_aperture_sub, R.drawable.btn_aperture_sub_h,
                                actionCode, APERTURE_SUB);
                        break;
                    case R.id.btn_foucos_add:
                        handlePtzTouch(btnFocusAdd, R.drawable.btn_focus_add, R.drawable.btn_focus_add_h,
                                actionCode, FOCUS_ADD);
                        break;
                    case R.id.btn_foucos_sub:
                        handlePtzTouch(btnFocusSub, R.drawable.btn_focus_sub, R.drawable.btn_focus_sub_h,
                                actionCode, FOCUS_SUB);
                        break;
                    /**
                     * 对讲
                     */
                    case R.id.talk:
                        // Push to talk: talking lasts while the button is held, and release (or a
                        // cancelled touch) ends it.
                        if (actionCode == MotionEvent.ACTION_DOWN) {
                            btnTalk.setImageResource(R.drawable.talk_h);
                            if (useCliTalk) {
                                playLayout.setTalking(true);
                            } else {
                                playLayout.setTalking(true);
                            }

                        } else if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL) {
                            // Release and cancel both restore the idle image and end talking, so
                            // an interrupted touch doesn't leave the microphone on.
                            btnTalk.setImageResource(R.drawable.talk);
                            playLayout.setTalking(false);

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            return true;
        }
    }

}
