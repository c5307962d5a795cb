/*
 * Tip dialog whose confirm button records a flag in the "setting" preferences, which isMiTipShown
 * reads back so callers can decide whether to show the tip again. A third button tries to open a
 * MIUI power-saving app list and leaves the dialog open, while cancel only dismisses.
 */
package com.dalranor.cycling.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;

public class MiuiTipDialog extends DialogFragment implements View.OnClickListener{

	private View openButton;
	private View cancelButton;
	private View secretButton;
	
	/**
	 * Returns false until the confirm button has been tapped once, and nothing here resets the
	 * flag.
	 */
	public static boolean isMiTipShown(Context context){
		SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return sp.getBoolean("isMiTipShowed", false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_dialog_miui, null);
		openButton = v.findViewById(R.id.tvSetted);
		cancelButton = v.findViewById(R.id.tvCancel);
		secretButton = v.findViewById(R.id.tvSecret);
		openButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		secretButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvSetted){
			Context context = getContext();
			SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// commit() writes synchronously, so isMiTipShown sees true straight away.
			sharedPreferences.edit().putBoolean("isMiTipShowed", true).commit();
			this.dismiss();
		}else if(v.getId() == R.id.tvSecret){
			// If no activity handles this action, startActivity throws and the exception is
			// swallowed, leaving the dialog open with nothing shown.
			try {
				Intent intent = new Intent();
				intent.setAction("miui.intent.action.POWER_HIDE_MODE_APP_LIST");
				Context context=getContext();
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}else{
			this.dismiss();
		}

	}
}
