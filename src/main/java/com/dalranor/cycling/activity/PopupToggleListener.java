package com.dalranor.cycling.activity;

import android.view.View;

class PopupToggleListener implements View.OnClickListener {
    TrackAty owner;

    @Override
    public void onClick(View v) {
        // Forwards the click to the owner's popup toggle.
        owner.togglePopup();
    }
}
