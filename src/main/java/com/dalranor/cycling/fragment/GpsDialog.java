/*
 * Dialog asking the user to turn on location. Both buttons close it, and only the open button then
 * sends the user to the system location settings through CommTools.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.CommTools;

public class GpsDialog extends DialogFragment implements View.OnClickListener{

	private View openButton;
	private View cancelButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_dialog_gps, null);
		openButton = v.findViewById(R.id.tvOpen);
		cancelButton = v.findViewById(R.id.tvCancel);
		openButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first for either button, so the dialog is gone whether or not the
		// settings screen opens.
		this.dismiss();
		if(v.getId() == R.id.tvOpen){
			CommTools.openLocationSettings(getActivity());			
		}
	}
}
