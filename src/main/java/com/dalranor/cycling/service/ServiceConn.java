/*
 * Binds to LocationService and forwards tracking commands through the ILocationService proxy once
 * the binder arrives. connect() binds with auto-create and starts a loop on the handler that calls
 * every OnDataUpdateListener about once a second; disconnect() stops the loop and then unbinds.
 * Listener additions and removals are posted to that handler, so they apply in queue order between
 * refresh rounds. Until onServiceConnected runs, locationService is null and the tracking calls
 * fail inside their catch blocks.
 */
package com.dalranor.cycling.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalranor.location.ILocationService;
import com.dalranor.location.LocationService;
import com.dalranor.location.StatusProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * 服务连接管理器
 */
public class ServiceConn {

    public static final int MSG_REFRESH = 0;
    public Context context;
    public ILocationService locationService;
    public List<OnDataUpdateListener> listeners = new LinkedList<>();
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The connected callback fires only after the proxy is stored, so onConnected can
            // start tracking at once.
            locationService = ILocationService.Stub.asInterface(service);
            if (connectedListener != null) {
                connectedListener.onConnected();
            }
        }
    };

    public ServiceConn(Context context) {
        this.context = context;
    }

    public OnServiceConnected connectedListener;
    public boolean paused;

    public void setConnectedListener(OnServiceConnected connectedListener) {
        this.connectedListener = connectedListener;
    }

    public void connect() {
        context.bindService(new Intent(context, LocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // The refresh loop starts now, whether or not the bind has completed.
        resume();
    }

    public void disconnect() {
        // Pausing first stops the loop from rescheduling before the binding goes away.
        pause();
        context.unbindService(serviceConnection);
    }

    public void addListener(final OnDataUpdateListener listener) {
        // Posting defers the change, so a listener added or removed from inside onDataUpdate never
        // alters the list while notifyListeners is iterating over it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    listeners.add(listener);
                }
            }
        });
    }

    public void removeListener(final OnDataUpdateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    listeners.remove(listener);
                }
            }
        });
    }

    public void notifyListeners() {
        synchronized (listeners) {
            for (OnDataUpdateListener listener : listeners) {
                listener.onDataUpdate();
            }
        }
    }

    private void resume() {
        paused = false;
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
    }

    private void pause() {
        paused = true;
        handler.removeMessages(MSG_REFRESH);
    }

    public final void startTracking() {
        try {
            locationService.startTracking();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopTracking() {
        try {
            locationService.stopTracking();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 按当前状态通知定位服务
    public boolean dispatchStatus() {
        // Status 0 pauses and status 1 resumes. Any other status makes no call and still returns
        // true; false means a call threw, including when the service is not yet bound.
        try {
            int status = StatusProvider.INSTANCE.currentStatus;
            if (status == 0) {
                locationService.pauseTracking();
            }
            if (status == 1) {
                locationService.startTracking();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs this object, so
     * refreshes and listener changes run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                notifyListeners();
                if (!paused) {
                    // Clearing pending refreshes first keeps at most one queued even after
                    // connect() runs twice; once paused is set, the loop ends after this round.
                    handler.removeMessages(MSG_REFRESH);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                }
            }
        }
    };

    public interface OnServiceConnected {
        void onConnected();
    }

    public interface OnDataUpdateListener {
        void onDataUpdate();
    }

}
