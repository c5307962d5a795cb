/*
 * Dialog asking for a custom reward amount. Save reads the entered text and, when it is not empty,
 * closes the dialog and passes the number to the reward listener; cancel only closes it.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;

public class OtherAmountDialog extends DialogFragment implements View.OnClickListener {


    public EditText amountEdit;
    public OnRewardListener rewardListener;

    public void setRewardListener(OnRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.tvCancel) {
            dismiss();
        } else {
            String amount = amountEdit.getEditableText().toString();
            // Empty input keeps the dialog open without any message.
            if (TextUtils.isEmpty(amount)) {
                return;
            }
            dismiss();
            // The text is parsed with Integer.valueOf and unboxed to int, so '25' reaches onReward
            // as 25.
            rewardListener.onReward(Integer.valueOf(amount));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_other_amount, null);
        view.findViewById(R.id.tvSave).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        amountEdit = view.findViewById(R.id.etAmount);
        return view;
    }

    public interface OnRewardListener {
        void onReward(int amount);
    }
}
