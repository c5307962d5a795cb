/*
 * Dismisses its popup on any click; popWindow must be assigned before the first click.
 */
package com.dalranor.views;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	SharePopWindow popWindow;
	@Override
	public void onClick(View v) {
		popWindow.dismiss();
	}
}
