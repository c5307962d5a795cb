/*
 * Shows the settings screen and writes each change to DataCache as soon as the user makes it.
 * Speed unit and home-page choices use single-choice dialogs, which are built on first use and
 * then reused. Notification, screen-keep and voice rows flip a stored flag and their switch
 * together. onCreateView reads the initial switch and text values. onResume calls loadSettings to
 * refresh the voice toggle, the distance bar and the voice item summary, so returning from the
 * voice item screen shows the updated items. onPause stores the distance shown in the text, which
 * the seek bar listener keeps in step with the bar.
 */
package com.dalranor.cycling.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.OfflineMapActivity;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.DownloadHelper;
import com.dalranor.cycling.utils.PermissionManager;
import com.dalranor.cycling.utils.XFVoice;

import java.util.Arrays;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    public View speedLayout;
    public View uiSettingsLayout;
    public TextView speedText, uiText;
    public SwitchCompat notificationSwitch, screenKeepSwitch;
    public View notificationLayout, screenKeepLayout;

    public ToggleButton voiceToggle;
    public View voiceLayout;
    public View voiceContentLayout;
    public TextView voiceContentText;
    public AppCompatSeekBar distanceSeekBar;
    public TextView distanceText;
    public View offlineLayout;

    public AlertDialog speedDialog, uiDialog;
    /**
     * Voice distance last read from DataCache in loadSettings; saveDistance falls back to it when
     * the text yields nothing usable.
     */
    public int distanceKm;
    public PermissionManager permissionManager;
    public boolean[] checkedItems;

    @Override
    public void onClick(View v) {
        // One listener serves every clickable row, so the row's view id picks the action.
        switch (v.getId()) {
            case R.id.ll_speed:
                // The dialog is built once and kept, so its item list and preselected index come
                // from the first time it opens.
                if (speedDialog == null) {
                    final String[] items = getResources().getStringArray(R.array.array_speed);
                    speedDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("请选择速度单位")
                            .setSingleChoiceItems(items, indexOf(items, DataCache.getSpeedUnit(getActivity())), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DataCache.setSpeedUnit(getActivity(), items[which]);
                                    speedText.setText(items[which]);
                                    // Choosing an item saves it, updates the row text and closes
                                    // the dialog, so no confirm button is needed.
                                    speedDialog.dismiss();
                                }
                            })
                            .create();
                }
                speedDialog.show();
                break;
            case R.id.ll_ui_settings:
                if (uiDialog == null) {
                    final String[] items = getResources().getStringArray(R.array.array_ui);
                    uiDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("主页设置")
                            .setSingleChoiceItems(items, indexOf(items, DataCache.getUiSettings(getActivity())), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DataCache.setUiSettings(getActivity(), items[which]);
                                    uiText.setText(items[which]);
                                    uiDialog.dismiss();
                                }
                            })
                            .create();
                }
                uiDialog.show();
                break;
            case R.id.ll_noti:
                // The stored flag, not the switch, decides the new state, so the switch is always
                // set to match what was just saved.
                if (DataCache.isNotiEnabled(getActivity())) {
                    DataCache.setNotiEnabled(getActivity(), false);
                    notificationSwitch.setChecked(false);
                } else {
                    DataCache.setNotiEnabled(getActivity(), true);
                    notificationSwitch.setChecked(true);
                }
                break;
            case R.id.ll_screen_keep:
                if (DataCache.isScreenKeep(getActivity())) {
                    DataCache.setScreenKeep(getActivity(), false);
                    screenKeepSwitch.setChecked(false);
                } else {
                    DataCache.setScreenKeep(getActivity(), true);
                    screenKeepSwitch.setChecked(true);
                }
                break;
            case R.id.ll_voice:    //播报开关
                if (DataCache.isVoiceEnabled(getActivity())){
                    DataCache.setVoiceEnable(getActivity(), false);
                    voiceToggle.setChecked(false);
                    // The live voice instance is updated as well, so the change applies at once
                    // rather than only on the next read of the cache.
                    XFVoice.instance.enabled = false;
                }else {
                    DataCache.setVoiceEnable(getActivity(), true);
                    voiceToggle.setChecked(true);
                    XFVoice.instance.enabled = true;
                }
                break;
            case R.id.ll_voice_content:    //播报内容
                // The item chooser replaces this fragment in fl_content and goes on the back
                // stack; Back brings this fragment back and its onResume reloads the chosen items.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                VoiceItemChooseFragment f = new VoiceItemChooseFragment();
                ft.addToBackStack(null);
                ft.replace(R.id.fl_content, f);
                ft.commit();
                break;
            case R.id.ll_offline:    //离线地图
                // OfflineMapActivity opens only from the grant callback, so it does not start
                // while write storage permission is missing.
                permissionManager.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionManager.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        OfflineMapActivity.start(getActivity());
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_settings, container, false);

        speedLayout = v.findViewById(R.id.ll_speed);
        speedLayout.setOnClickListener(this);
        uiSettingsLayout = v.findViewById(R.id.ll_ui_settings);
        uiSettingsLayout.setOnClickListener(this);
        speedText = v.findViewById(R.id.tv_speed);
        // The stored values are shown as they are, so the row text matches what the dialogs save.
        speedText.setText(DataCache.getSpeedUnit(getActivity()));
        uiText = v.findViewById(R.id.tv_ui);
        uiText.setText(DataCache.getUiSettings(getActivity()));

        notificationSwitch = v.findViewById(R.id.tg_notification);
        notificationLayout = v.findViewById(R.id.ll_noti);
        notificationLayout.setOnClickListener(this);
        if (DataCache.isNotiEnabled(getActivity())) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        screenKeepSwitch = v.findViewById(R.id.tg_screen_keep);
        screenKeepLayout = v.findViewById(R.id.ll_screen_keep);
        screenKeepLayout.setOnClickListener(this);
        if (DataCache.isScreenKeep(getActivity())) {
            screenKeepSwitch.setChecked(true);
        } else {
            screenKeepSwitch.setChecked(false);
        }

        voiceToggle = v.findViewById(R.id.tg_voice);
        voiceLayout = v.findViewById(R.id.ll_voice);
        voiceLayout.setOnClickListener(this);
        voiceContentLayout = v.findViewById(R.id.ll_voice_content);
        voiceContentLayout.setOnClickListener(this);
        voiceContentText = v.findViewById(R.id.tv_voice_content);

        offlineLayout = v.findViewById(R.id.ll_offline);
        offlineLayout.setOnClickListener(this);

        // Built here and used by the offline map row, so it exists before any click can arrive.
        permissionManager = new PermissionManager(getActivity());

        //距离设置
        distanceSeekBar = v.findViewById(R.id.sbVoiceDistance);
        distanceText = v.findViewById(R.id.tvVoiceDistance);
        // Progress is twice the kilometre value and is never shown below 1 km: progress 7 gives 7
        // / 2 = 3 km, and progress 0 or 1 gives max(1, 0) = 1 km.
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int km = Math.max(1, progress / 2);
                distanceText.setText(km + "km");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The distance is saved here and not on every bar move; the value comes from the text,
        // which the listener keeps current.
        saveDistance();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings);
        loadSettings();
    }

    private void loadSettings() {
        if (DataCache.isVoiceEnabled(getActivity())){
            voiceToggle.setChecked(true);
        }else {
            voiceToggle.setChecked(false);
        }
        // Setting progress to twice the value puts the bar back in place, for example 8 km becomes
        // progress 16, which the listener turns back into 16 / 2 = 8 km.
        distanceKm = DataCache.getVoiceDistance();
        distanceText.setText(distanceKm + "km");
        distanceSeekBar.setProgress(distanceKm * 2);
        // Lists the stored voice items in bracketed, comma-separated list form.
        voiceContentText.setText(Arrays.asList(DataCache.getVoiceItems()).toString());
    }

    private void saveDistance() {
        // Strips the unit from text such as "5km" to get "5"; an empty or zero result uses
        // distanceKm instead.
        String text = distanceText.getText().toString().replace("km", "");
        if (text.equals("") || text.equals("0")) {
            text = String.valueOf(distanceKm);
        }
        int km = Integer.valueOf(text);
        DataCache.setVoiceDistance(getActivity(), km);
    }

    private void downloadVoice(Context ctx, final String name) {
        // Passes the name to DownloadHelper with the "voice" type and the "1" argument.
        DownloadHelper.downloadAndInstall(ctx, name, "voice", "1");
    }


    /**
     * Linear search that returns the first index of an equal string, or -1 if none matches.
     */
    private int indexOf(String[] items, String item) {
        for (int i = 0; i < items.length; i++){
            if (items[i].equals(item)) return i;
        }
        return -1;
    }
}
