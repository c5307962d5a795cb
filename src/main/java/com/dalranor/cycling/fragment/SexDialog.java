/*
 * Offers female, male and cancel options. Any of the three closes the dialog and then passes the
 * clicked view to the caller's listener, which tells the choice apart by view id.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;

public class SexDialog extends DialogFragment implements View.OnClickListener {
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, so the listener need not dismiss it.
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_sex, null);
        v.findViewById(R.id.tvFemale).setOnClickListener(this);
        v.findViewById(R.id.tvMale).setOnClickListener(this);
        v.findViewById(R.id.tvCancel).setOnClickListener(this);

        return v;
    }
}
