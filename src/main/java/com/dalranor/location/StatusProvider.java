/*
 * Singleton that holds the ride status and broadcasts changes to subscribers on the main thread.
 */
package com.dalranor.location;

import com.dalranor.cycling.utils.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class StatusProvider {

    public static StatusProvider INSTANCE = new StatusProvider();

    // 0: riding, 1: paused, 2: stopped
    public int currentStatus = 2;
    public final Subject<Integer> statusSubject;

    public StatusProvider() {
        // A PublishSubject gives subscribers only the changes made after they subscribe, not the
        // current value.
        statusSubject = PublishSubject.create();
    }

    /**
     * The track's stat is written even when the status is unchanged, but only changes are emitted,
     * so calling setStatus(1) twice emits once.
     */
    public void setStatus(int status) {
        Tracker.setTrackStat(status);
        if (status == currentStatus) {
            return;
        }
        currentStatus = status;
        statusSubject.onNext(status);
    }

    public Disposable subscribeStatus(Consumer<Integer> consumer) {
        return statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
