/*
 * Dialog with take-photo, choose-from-album and cancel options. Any tap closes it and forwards the
 * tapped view to the optional listener, which can tell the options apart by view id.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;

public class PhotoDialog extends DialogFragment implements View.OnClickListener {
    public View.OnClickListener photoClickListener;

    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    @Override
    public void onClick(View v) {
            // Cancel is forwarded too, so the listener also receives taps on tv_cancel.
            dismiss();
            if (photoClickListener != null) {
                photoClickListener.onClick(v);
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_photo, null);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_sel_from_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }
}
