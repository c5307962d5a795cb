/*
 * Receives an item event dispatched by Provider, with its view, item and position.
 */
package com.dalranor.ui;

import android.view.View;

public interface Event {
    void onEvent(View view, Object item, int position);
}
