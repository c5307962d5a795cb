/*
 * Dialog offering two choices, exit or move the task to the back. Tapping either one closes the
 * dialog and hands the tapped view to an optional listener, which can tell the choices apart by
 * comparing the view id with EXIT_ID or MOVE_TASK_BACK_ID.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;

public class ExitDialog extends DialogFragment implements View.OnClickListener {
    public static final int EXIT_ID =R.id.tvExit ;
    public static final int MOVE_TASK_BACK_ID = R.id.tvMoveTaskBack;
    public View moveTaskBackView;
    public View exitView;
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before forwarding, so the dialog closes even when no listener has been set.
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_exit, null);
        moveTaskBackView = view.findViewById(MOVE_TASK_BACK_ID);
        exitView = view.findViewById(EXIT_ID);
        moveTaskBackView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        return view;
    }
}
