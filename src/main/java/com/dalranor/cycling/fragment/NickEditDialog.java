/*
 * Dialog for editing a nickname. The current nick, passed in through setNick before the dialog is
 * shown, appears only as the input hint. Save checks the length and, if accepted, closes the
 * dialog and passes the new text to the optional listener; cancel just closes it.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;

public class NickEditDialog extends DialogFragment implements View.OnClickListener {


    public EditText nickEdit;
    public String nick;
    public onNickChangeListener nickChangeListener;

    public void setNickChangeListener(onNickChangeListener nickChangeListener) {
        this.nickChangeListener = nickChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.tvCancel) {
            dismiss();
        } else {
            // Names shorter than 3 characters are refused with a toast and the dialog stays open;
            // for example, 'ab' is rejected and 'abc' is passed on.
            if (nickEdit.getText().toString().length()<3) {
                Toast.makeText(getActivity(),"昵称不少于3位",Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (nickChangeListener!=null) {
                nickChangeListener.onNickChanged(nickEdit.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_nick_edit, null);
        view.findViewById(R.id.tvSave).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        nickEdit = view.findViewById(R.id.etNick);
        // The nick is set only as a hint, so an untouched field yields empty text, which the
        // length check rejects.
        nickEdit.setHint(nick);
        return view;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public interface onNickChangeListener {
        void onNickChanged(String nick);
    }
}
