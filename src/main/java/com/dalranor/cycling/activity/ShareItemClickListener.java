/*
 * Passes a tapped list position to the owner's share as the share type, then toggles the popup
 * again to close it.
 */
package com.dalranor.cycling.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalranor.cycling.module.trkdetail.TrackAty;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    TrackAty owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.share(position);
        owner.togglePopup();
    }
}
