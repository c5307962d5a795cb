/*
 * Subscribes an object to RxBus event types and delivers each event on the Android main thread,
 * first to onHandle and then to the optional listener. register adds one subscription per class to
 * this instance's CompositeDisposable and records the instance in the static list that
 * findInstance searches. unregister must be called to undo both, or the subscriptions and the list
 * entry keep the object reachable.
 */
package cn.galvizo.eventdriven;

import android.app.Application;
import android.util.Log;

import com.dalranor.core.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅的地方注意页面返回一定要 unregister， 防止内存泄露
 */
public class EventDriven {

    public static final String TAG = "eventm";
    public static Application application;
    public static List<EventDriven> instances = new ArrayList<>();

    /**
     * Compares the exact runtime class, so a subclass of clazz does not match. Returns the
     * earliest registered match, or null when none is registered.
     */
    public static <T> T findInstance(Class<T> clazz) {
        for (EventDriven instance : instances) {
            if (instance.getClass() == clazz) return (T) instance;
        }
        return null;
    }

    public static void setApplication(Application application) {
        EventDriven.application = application;
    }

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Catching here means a throwing onHandle skips the listener. Because the exception never
     * reaches RxJava, the subscription stays alive and onError is not called.
     */
    private void onEvent(Object event) throws Exception {
        Log.d(TAG, getClass().getSimpleName() + "onEvent: " + event.getClass().getSimpleName() + "_" + getClass()
                .getSimpleName());

        try {

            onHandle(event);
            if (listener != null) listener.onEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onError(Object object) throws Exception {

    }

    public interface OnEventListener {

        void onEvent(Object event);
    }

    public void onHandle(Object event) {
    }

    public OnEventListener listener;

    /**
     * 随便某个对象订阅任意数量的事件
     *
     * @param eventType 参数是 Class 类型
     */
    public EventDriven register(Class... eventType) {
        // Each class gets its own subscription. Passing no classes adds no subscriptions but still
        // lists the instance.
        for (Class e : eventType) {
            disposables.add(RxBus.instance.toObservable(e)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onEvent, EventDriven::onError));
        }

        // Calling register twice adds the instance twice, and unregister removes only one entry.
        instances.add(this);
        return this;
    }

    public EventDriven setListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 在想要移除订阅的对象 调用此方法 <p> 只会移除此对象的数据
     */
    public void unregister() {
        // clear disposes every subscription but leaves the CompositeDisposable usable, so register
        // can be called again later.
        instances.remove(this);
        disposables.clear();
    }
}
