package com.dalranor.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalranor.bind.OnEventListener;
import com.dalranor.cycling.databinding.ShareLayoutBinding;

/**
 * Share target picker shown at the bottom of the screen (share_layout). A tap on one of its two
 * icons goes to the event listener with the option: 0 for the timeline, 1 for a chat.
 */
public class ShareDialog extends Dialog {
    public ShareLayoutBinding binding;

    public ShareDialog(Context context) {
        super(context);
        binding = ShareLayoutBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ShareDialog setEventListener(OnEventListener listener) {
        binding.setListener(listener);
        return this;
    }
}
