/*
 * Popup window whose onDismiss passes the window to an optional OnEventListener through the
 * one-argument onEvent; with no listener nothing happens.
 */
package com.dalranor.views;

import android.widget.PopupWindow;

public class BasePopWindow extends PopupWindow implements PopupWindow.OnDismissListener{

	protected OnEventListener listener;
	
	@Override
	public void onDismiss() {
		if (listener!=null) {
			listener.onEvent(this);
		}
	}
	
	public interface OnEventListener{
		public abstract void onEvent(PopupWindow popupWindow);
		
		public abstract void onEvent(PopupWindow popupWindow,Object event);
		
	}

}
