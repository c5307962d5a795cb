package com.dalranor.cycling;

import android.app.Application;

import com.dalranor.core.RxBus;
import com.dalranor.cycling.event.InitEvent;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.CrashHandler;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.FileUtils;
import com.dalranor.cycling.utils.LifeCyc;
import com.dalranor.cycling.utils.TrackSync;
import com.dalranor.cycling.utils.XFVoice;
import com.dalranor.net.Teleport;

import cn.galvizo.EventDrivenInitializer;

/**
 * Starts what the app needs before any screen: the crash handler, the caches and their contexts,
 * activity tracking, the voice, and the event drivables. Nothing here waits on the network.
 */
public class CyclingApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        FileUtils.init(this);
        DataCache.setAppContext(this);
        TrackSync.instance.setContext(this);
        // The saved user's session key goes on every Teleport request from the start.
        User user = DataCache.getUser(this);
        if (user != null) {
            Teleport.Companion.setSessionKey(user.getSessionKey() == null ? "" : user.getSessionKey());
        }
        LifeCyc.Companion.registerLifecycleCallbacks(this);
        XFVoice.instance.init(this);
        new EventDrivenInitializer().initDrivables(this);
        // Drivables such as Loginer refresh the saved user on this event.
        RxBus.post(new InitEvent());
    }
}
