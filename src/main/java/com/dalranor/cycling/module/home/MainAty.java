/*
 * Home screen activity that keeps a service connection for its whole life, shows MineFrag in a
 * bottom sheet and runs a start button that leads to the ride screen. A tap on the button first
 * shows a settings tip if one is needed, then asks for fine location permission. With permission
 * granted, it checks GPS and either opens the ride route or offers the location settings. While
 * resumed, it plays a breathing animation and follows the ride status, relabelling the button or
 * going straight to the ride screen; onPause stops both.
 */
package com.dalranor.cycling.module.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.module.home.frags.MineFrag;
import com.dalranor.cycling.service.ServiceConn;
import com.dalranor.cycling.utils.CommTools;
import com.dalranor.cycling.utils.DrawTool;
import com.dalranor.cycling.utils.PermissionManager;
import com.dalranor.cycling.utils.RuntimeSettingTip;
import com.dalranor.cycling.zph.ZPHActivity;
import com.dalranor.location.LocUtils;
import com.dalranor.location.StatusProvider;

import io.reactivex.disposables.Disposable;

public class MainAty extends BaseAty implements View.OnClickListener{
    public TextView startButton;
    public View animView;
    public Animation breathAnim;
    public ServiceConn serviceConn;
    public PermissionManager permissionManager;
    public Disposable statusSubscription;
    /**
     * Exposed so that MineFrag can request permissions through the same manager that receives this
     * activity's permission results.
     */
    public PermissionManager getPermissionManager(){
        return permissionManager;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Connected before the layout is set and disconnected in onDestroy, so the connection
        // spans the activity's whole life.
        serviceConn = new ServiceConn(this);
        serviceConn.connect();

        setContentView(R.layout.app_bar_main);
        permissionManager =  new  PermissionManager(this);

        initViews();

        showFragment(R.id.flBottom,new MineFrag());
        BottomSheetBehavior bsb = BottomSheetBehavior.from(findViewById(R.id.flBottom));
        // 145 dp, converted to pixels for this screen, is how much of the sheet shows while it is
        // collapsed.
        bsb.setPeekHeight(DrawTool.dpToPx(this, 145));
    }

    private void initViews() {

        setupToolbar(findViewById(R.id.toolbar));
        startButton = findViewById(R.id.tvStart);
        animView = findViewById(R.id.vAnim);

        findViewById(R.id.tvStart).setOnClickListener(this);
    }

    private void checkGpsAndStart() {

        if (LocUtils.isGpsEnabled(this)) {
            // GPS is on, so the ride screen is opened through the router by its URI.
            Rt.instance.open("cycwo://ride");
        } else {
            new AlertDialog.Builder(this).setTitle("GPS未开启")
                    .setMessage("本软件依赖GPS定位模块，\r\n是否开启？")
                    .setPositiveButton("去开启", (dialog, which) -> {
                        CommTools.openLocationSettings(this);
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both fields are set in onResume, which the platform always runs before onPause.
        breathAnim.cancel();
        statusSubscription.dispose();
    }

    @Override
    public void onBack() {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its service connection stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceConn.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the manager can run the callback it was given in requestPermission once the
        // user answers.
        permissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();
        startBreathAnimation();
        // The button label follows later status changes while shown (onPause drops the
        // subscription). The direct call below sets it for the current status right away.
        statusSubscription = StatusProvider.INSTANCE.subscribeStatus(status -> updateStartButton());
        updateStartButton();
    }

    private void updateStartButton() {

        // Status 0 opens the ride screen, 1 labels the button to resume and 2 labels it to start.
        // Any other value leaves the label as it was.
        switch (StatusProvider.INSTANCE.currentStatus) {
            case 0:
                Rt.instance.open("cycwo://ride");
                break;
            case 1:
                startButton.setText("恢复");
                break;
            case 2:
                startButton.setText("开始");
                break;
        }

    }

    private void startBreathAnimation() {
        // Loaded once and restarted on each resume.
        if(breathAnim == null) {
            breathAnim = AnimationUtils.loadAnimation(this, R.anim.breath);
        }
        animView.startAnimation(breathAnim);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.tvStart:
                requestLocationPermission();
                break;
        }

    }

    private void requestLocationPermission(){
        // While the tip is showing, no permission is requested, so the user has to tap again
        // afterwards.
        if(new RuntimeSettingTip(this).showTipIfNeeded()){
            return;
        }
        // GPS is checked only from the granted-permission callback.
        permissionManager.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,()->checkGpsAndStart());
    }

    public void openZPHActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ZPHActivity.class);
        launchActivity(intent);
    }
}
