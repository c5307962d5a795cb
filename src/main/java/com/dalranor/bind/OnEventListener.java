package com.dalranor.bind;

import android.view.View;

/**
 * Click listener the binding layouts hand their views' clicks to, with the index of the view
 * that was clicked.
 */
public interface OnEventListener {
  void onViewClick(View view, int index);
}
