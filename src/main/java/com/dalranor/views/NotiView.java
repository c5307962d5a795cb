/*
 * Builds and updates the ongoing notification shown during a ride. The constructor builds a
 * notification whose custom RemoteViews layout opens RidingAct on tap, and creates its channel on
 * Android O and later; updatePlayState and updateStats then rewrite parts of that same RemoteViews
 * and re-post the notification, but only while setActive(true) is in effect. onTrackUpdate
 * throttles track updates by mileage and hands them to the Handler's thread.
 */
package com.dalranor.views;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.location.LocationService;

public class NotiView {

    public static final String CHANNEL_ID = "1";
    public static final int NOTIFICATION_ID = 8978961;
    public Context context;
    public RemoteViews remoteViews;
    public Notification notification;
    public Handler handler;
    /**
     * Starts at -100 so the first update with mileage 0 or more passes the 100 gap check.
     */
    public float lastMileage;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(){
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"serviceChannel",NotificationManager.IMPORTANCE_HIGH);
        // A null sound keeps the high-importance channel silent.
        channel.setSound(null,null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }


    private RemoteViews getRemoteViews(){
        // The RemoteViews is created once and shared, so every later text or image change edits
        // the same layout the notification holds.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.noti_on_going);
        }
        bindRemoteViews(remoteViews);
        return remoteViews;
    }

    public NotiView(Context context) {
        // Handler() binds to the constructing thread's looper; onTrackUpdate posts updateStats
        // there.
        handler = new Handler();
        lastMileage = -100;
        this.context = context;
        initNotification();
    }

    // Creates an instance of Notification.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initNotification(){
        Intent intent = new Intent(context, RidingAct.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Only this branch attaches the custom RemoteViews; updatePlayState and updateStats return
        // early below Jelly Bean, which keeps them off the unset remoteViews field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_noti)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContent(getRemoteViews())
                    .setDefaults(8).setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                                .setContentTitle("骑行世界")
                                .setContentText("骑行世界，一直陪伴你！")
                                .setDefaults(8).setContentIntent(pendingIntent)
                                .build();
        }
        // The channel is created after the notification is built; it only has to exist before
        // notify is first called.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createChannel();
        }
    }

    private void bindRemoteViews(RemoteViews remoteViews) {
    }

    public NotificationManager notificationManager;
    public boolean active;

    public void updatePlayState(int state) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            return;
        }
        // State 0 means riding, so the button sends the pause action and shows the pause image;
        // every other state offers start with the play image, and states other than 0, 1 and 2 get
        // a default status text.
        String action = (state == 0) ? "com.dalranor.pauseTrack" : "com.dalranor.startTrack";
        Intent it = new Intent(context, LocationService.class);
        it.setAction(action);
        // Both actions share request code 1, but differing actions make them distinct
        // PendingIntents; FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pi = PendingIntent.getService(context, 1, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_oper, pi);

        int imgId = R.drawable.note_btn_play;
        String stateDesc = "未知";
        switch (state) {
            case 0:
                imgId = R.drawable.note_btn_pause;
                stateDesc = "进行中...";
                break;
            case 1:
                stateDesc = "已暂停";
                break;
            case 2:
                stateDesc = "已停止";
                break;
        }

        remoteViews.setTextViewText(R.id.tv_stat, stateDesc);
        remoteViews.setImageViewResource(R.id.iv_oper, imgId);

        // Changes reach the shade only through notify, so while inactive they stay in remoteViews
        // and appear on the next notify.
        if (active) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void onTrackUpdate(final TrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }

        // 里程变化不足100时不更新
        if (trackInfo.getMileage() - lastMileage < 100f) {
            return;
        }
        // Example: with lastMileage 0 after resetMileage, updates at 40 and 99 fail the gap check
        // above, while 100 passes and becomes the new reference.
        lastMileage = trackInfo.getMileage();

        handler.post(new Runnable() {
            public void run() {
                updateStats(trackInfo.getRideTime(), trackInfo.getMileage());
            }
        });
    }

    public void resetMileage() {
        this.lastMileage = 0;
    }

    public Notification getNotification(){
        return notification;
    }

    public void updateStats(long elapsedMs, float mileage) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            return;
        }
        String millage = CyclingUtil.formatKm(mileage);
        String time = CyclingUtil.formatElapsed(elapsedMs);
        String millageTitle = "已骑行 " + millage + " 公里";
        String timeTitle = " 耗时 " + time;

        SpannableString millageStyled = new SpannableString(millageTitle);
        SpannableString timeStyled = new SpannableString(timeTitle);
        // Each call passes the span, its plain text, one part of that text and a style resource;
        // the numbers are paired with noti_text_big and the labels with noti_text_small.
        CyclingUtil.highlightSpan(context, millageStyled, millageTitle, millage, R.style.noti_text_big);
        CyclingUtil.highlightSpan(context, millageStyled, millageTitle, "已骑行", R.style.noti_text_small);
        CyclingUtil.highlightSpan(context, millageStyled, millageTitle, "公里", R.style.noti_text_small);

        CyclingUtil.highlightSpan(context, timeStyled, timeTitle, "耗时", R.style.noti_text_small);
        CyclingUtil.highlightSpan(context, timeStyled, timeTitle, time, R.style.noti_text_big);

        remoteViews.setTextViewText(R.id.tv_millage, millageStyled);
        remoteViews.setTextViewText(R.id.tv_time, timeStyled);

        if (active) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
