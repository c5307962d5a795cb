/*
 * Closes itself on any click, then passes the clicked view's id to the inherited listener.
 */
package com.dalranor.views;

import android.view.View;

public class PhotoPopWindow extends BasePopWindow implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		dismiss();
		listener.onEvent(this, v.getId());
	}
}
