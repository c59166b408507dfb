/*
 * Retrieves a device's super password from a QR code the device shows. The scan button checks the
 * static cameraPermission state: it starts a ZXing QR scan at once, asks for the camera permission
 * first and then scans, or shows a note. Scanned text passed to dealScanResult is decrypted and
 * parsed into DevQRCodeInfo, then sent to ClientCore.getDeviceSuperPassword. A Handler writes the
 * outcome into resultText according to the QR info's type. onCreate must run before
 * dealScanResult, because it creates the loading dialog that method shows.
 */
package com.talneto.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import sdk.player.core.log.Logger;

import com.Player.web.response.ResponseDeviceSuperPasswordInfo;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.Header;
import com.Player.web.websocket.ScanResultDecryptor;
import com.talneto.App;
import com.talneto.CustomCaptureActivity;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.ToastUtils;
import com.talneto.entity.json.DevQRCodeInfo;
import com.talneto.utils.DeviceCommands;
import com.talneto.utils.DeviceUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import io.reactivex.functions.Consumer;

public class FindSuperPwdFragment extends Fragment implements View.OnClickListener{
    /**
     * Static, so one value is shared by all instances. It is re-read in onCreate.
     */
    private static int cameraPermission = -100;//扫描二维码
    private Activity activity;
    private View rootView;
    private SlidingMenu slidingMenu;
    public App app;
    private TextView resultText;
    ProgressMessageDialog loadingDialog;

    /**
     * slidingMenu must be set before the first onCreateView. Otherwise the menu button is hidden,
     * and because rootView is reused, a later setSlidingMenu never brings it back.
     */
    private void initView(LayoutInflater inflater, ViewGroup container){
        rootView = inflater.inflate(R.layout.fragment_find_sup_pwd,container,false);
        if (slidingMenu != null){
            rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.menu_btn).setVisibility(View.GONE);
        }
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
        //开始扫码
        rootView.findViewById(R.id.bt_find_sup_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 scans straight away, 0 asks for the camera permission first, and any other
                // value only shows a toast and starts nothing.
                if(cameraPermission == 1){
                    // IntentIntegrator is built on the host activity, so the scan result comes
                    // back through that activity, not this fragment.
                    new IntentIntegrator(getActivity())
                            .setCaptureActivity(CustomCaptureActivity.class)
                            .setDesiredBarcodeFormats("QR_CODE")
                            .setPrompt("")
                            .setCameraId(0)  //前置或者后置摄像头
                            .setBeepEnabled(true)
                            .setBarcodeImageEnabled(true)
                            .initiateScan();
                }else if(cameraPermission == 0){
                    lib.permission.rx.PermissionRequester permissionRequester = new lib.permission.rx.PermissionRequester(getActivity());
                    permissionRequester.requestAll(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // On a grant, cameraPermission is set to 1 so later clicks skip the
                            // request; since the field is static, other instances see the change
                            // too.
                            if (granted){
                                ToastUtils.show(getActivity(),getResources().getString(R.string.permission_camera_note_2));
                                cameraPermission = 1;
                                new IntentIntegrator(getActivity())
                                        .setCaptureActivity(CustomCaptureActivity.class)
                                        .setDesiredBarcodeFormats("QR_CODE")
                                        .setPrompt("")
                                        .setCameraId(0)  //前置或者后置摄像头
                                        .setBeepEnabled(true)
                                        .setBarcodeImageEnabled(true)
                                        .initiateScan();
                            }else{
                                ToastUtils.show(getActivity(),getResources().getString(R.string.permission_camera_note_3));
                            }

                        }
                    });
                }else {
                    ToastUtils.show(getActivity(),getResources().getString(R.string.permission_camera_note_1));
                }

            }
        });
    }

    /**
     * Decrypts the scanned text, parses it and asks ClientCore for the device's super password,
     * then writes the outcome to resultText. loadingDialog is created in onCreate, so this must not be
     * called before onCreate has run.
     */
    @SuppressLint("HandlerLeak")
    public void dealScanResult(String result){
        // The dialog is shown before any work and is dismissed on both paths: in the Handler when
        // a response arrives, or in the catch block on a synchronous failure.
        loadingDialog.show();
        try {
            Logger.debug("dealScanResult result: "+result);
            // A failure in decryption, JSON parsing, or a null qrInfo or MAC throws into the catch
            // below and shows the parsing-error text.
            String decryptResult = ScanResultDecryptor.decrypt(result);
            Logger.debug("dealScanResult decryptResult: "+decryptResult);
            final DevQRCodeInfo qrInfo = DeviceCommands.getInstance().fromJson(decryptResult, DevQRCodeInfo.class);
            String mac = qrInfo.getMac().replaceAll("-","");
            mac = qrInfo.getMac().replaceAll(":","");
            // new Handler() binds to the Looper of the thread calling dealScanResult, so
            // handleMessage and its view updates run on that thread.
            ClientCore.getInstance().getDeviceSuperPassword(qrInfo.getType(), qrInfo.getMac(), qrInfo.getTime(), qrInfo.getEmail(),
                    qrInfo.getArea(), qrInfo.getPhone(), new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            loadingDialog.dismiss();
                            // A null msg.obj leaves info null and falls through to the failure
                            // text.
                            ResponseDeviceSuperPasswordInfo info = (ResponseDeviceSuperPasswordInfo) msg.obj;
                            Header header = info != null ? info.h : null;
                            // Success needs a non-null response, header and body plus header code
                            // 200. Type 0 shows the password itself, 1 and 2 show the email and
                            // message notices, and any other type leaves resultText unchanged.
                            if (info != null && header != null && header.e == 200 && info.b != null) {
                                if (qrInfo.getType() == 0){
                                    resultText.setText(info.b.super_password);
                                } else if(qrInfo.getType() == 1){
                                    resultText.setText(R.string.sup_pwd_send_email);
                                } else if (qrInfo.getType() == 2){
                                    resultText.setText(R.string.sup_pwd_send_message);
                                }
                            } else {
                                resultText.setText(R.string.get_pwd_send_failed);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers only the synchronous part; errors inside handleMessage are not caught here.
            resultText.setText(R.string.qr_code_parsing_error);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.menu_btn){
            if (slidingMenu != null){
                slidingMenu.toggle();
            }
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The cast succeeds only if the application context is the App
        // instance.
        app = (App) activity.getApplicationContext();
        // Created here, not in initView, so dealScanResult can show it even before the view is
        // built.
        loadingDialog = new ProgressMessageDialog(getActivity());
        super.onCreate(savedInstanceState);
        // Re-read on every onCreate, so a permission granted or revoked in settings is picked up.
        cameraPermission = DeviceUtils.getPermissionState(getActivity(), Manifest.permission.CAMERA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate once per instance and reuse; detach from any old parent, since a View may have
        // only one.
        if (rootView == null){
            initView(inflater,container);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }
}
