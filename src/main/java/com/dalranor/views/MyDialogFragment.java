/*
 * Frameless DialogFragment whose layout resource id travels in its arguments bundle. newInstance
 * stores the id, onCreateView inflates it, and onResume hands the inflated view and the stored
 * click listener to DataBinder.
 */
package com.dalranor.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.DataBinder;

/**
 * 无边框对话框，布局由参数传入
 */
public class MyDialogFragment extends DialogFragment {
    public static MyDialogFragment newInstance(int layoutId) {
        MyDialogFragment f = new MyDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("layout", layoutId);
        f.setArguments(bundle);
        return f;
    }

    public View.OnClickListener clickListener;
    public View contentView;
    public DataBinder dataBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomProgressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are set only by newInstance, so the fragment must be created through it.
        int layoutId = getArguments().getInt("layout");
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar);
        contentView = inflater.inflate(layoutId, container, false);
        dataBinder = new DataBinder();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is read on each resume, so setClickListener must be called before the
        // dialog resumes to take effect.
        dataBinder.setClickListeners(contentView, clickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
