/*
 * Turns an Android view click into a call on a shared Listener, passing the source id fixed at
 * construction so one listener can tell many click sources apart.
 */
package com.dalranor.cycling.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener mListener;
    public final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View view) {
        mListener.onViewClick(mSourceId, view);
    }

    public interface Listener {
        void onViewClick(int sourceId, android.view.View view);
    }
}
