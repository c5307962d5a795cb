/*
 * Base for the item sources the adapters bind to. A subclass picks the layout for each item, and
 * the items list is shared by reference with every adapter given this provider. After changing
 * items, call notifyChanged to refresh those adapters. dispatchEvent forwards events to the
 * registered Event listeners.
 */
package com.dalranor.ui;

import android.view.View;

import androidx.databinding.ObservableInt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Provider {

    public List<Object> items = new ArrayList<>();
    /**
     * Both lists hold weak references, so a listener or observable with no other strong reference,
     * such as an inline lambda, can be collected and silently dropped.
     */
    public List<WeakReference<Event>> listeners = new ArrayList<>();
    public List<WeakReference<ObservableInt>> observables = new ArrayList<>();

    public void addListener(Event listener) {
        listeners.add(new WeakReference<>(listener));
    }

    // Changes each observed value so that bound adapters refresh
    public void notifyChanged() {
        for (Iterator<WeakReference<ObservableInt>> iterator = observables.iterator(); iterator.hasNext(); ) {
            WeakReference<ObservableInt> next = iterator.next();
            ObservableInt changeNotifier = next.get();
            if (changeNotifier == null) {
                iterator.remove();
                continue;
            }
            // ObservableInt notifies only when the value changes, so each call moves it on by one.
            changeNotifier.set(changeNotifier.get() + 1);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void dispatchEvent(View view, Object item, int position) {
        // Cleared references are skipped here but stay in the list until removeListener or
        // clearListeners removes them.
        for (WeakReference<Event> listenerRef : listeners) {
            Event listener = listenerRef.get();
            if (listener != null) {
                listener.onEvent(view, item, position);
            }
        }
    }

    public void addObservable(ObservableInt observable) {
        observables.add(new WeakReference<>(observable));
    }

    public void removeListener(Event listener) {
        Iterator<WeakReference<Event>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<Event> next = iterator.next();
            if (next.get() == listener || next.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the layout resource id for the item. The adapters inflate that layout, and
     * RecyclerViewBindAdapter uses it directly as the view type.
     */
    public abstract int getViewType(int position, Object item);
}
