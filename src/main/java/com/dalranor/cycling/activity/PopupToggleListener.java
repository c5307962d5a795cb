/*
 * Turns a view click into the owner's togglePopup call, which opens or closes the share popup.
 */
package com.dalranor.cycling.activity;

import android.view.View;

import com.dalranor.cycling.module.trkdetail.TrackAty;

class PopupToggleListener implements View.OnClickListener {
    TrackAty owner;

    @Override
    public void onClick(View v) {
        owner.togglePopup();
    }
}
