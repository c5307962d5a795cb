/*
 * Lets the user rename a track. onCreateView reads the TrackInfo from the "track" argument and
 * gives its current name to a DataBinder under "content". onResume binds that value into the
 * views. On commit, the text collected under "content" is written as the new name through the
 * ORMLite DAO. On success it shows a toast, returns the updated track to the calling activity with
 * result code 1 and finishes the activity.
 */
package com.dalranor.cycling.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataBinder;
import com.dalranor.cycling.utils.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

@SuppressLint("CutPasteId")
public class TrackEditFragment extends Fragment implements View.OnClickListener {
    public View commitButton;
    public ViewGroup rootView;
    public TrackInfo track;
    public DataBinder binder;

    private void saveName(String name) {
        // Gets the shared ORMLite helper; the finally block releases it on every path, including
        // when the update throws.
        DatabaseHelper databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            Dao<TrackInfo, Integer> dao = databaseHelper.getRecordDataDao();
            track.setName(name);
            // Updates the existing row by its id with the new name set on the track object passed
            // in.
            dao.update(track);

            CyclingUtil.showShortToast(getActivity(), "保存成功");

            Intent result = new Intent();
            result.putExtra("track", track);
            // Result code 1 with the updated track under "track" lets the caller refresh its copy.
            getActivity().setResult(1, result);

            getActivity().finish();
        } catch (Exception e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_commit) {
            // Reads the edit texts under rootView keyed by "content"; an empty or missing name
            // leaves the screen without saving.
            String name = DataBinder.collectEditTexts(rootView).get("content");
            if (name == null || name.equals("")) {
                return;
            }
            saveName(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binder = new DataBinder();
        View v = inflater.inflate(R.layout.fg_edit, container, false);
        commitButton = v.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        // rootView is the container the fragment view is placed in, not the inflated view, so
        // collecting and binding search the container.
        rootView = container;

        track = (TrackInfo) getArguments().getSerializable("track");
        binder.putValue("content", track.getName());
        return v;
    }

    @Override
    public void onResume() {
        // Binding happens on each resume, after the view is attached, so the field shows the name
        // stored under "content".
        binder.bindViews(rootView);
        super.onResume();
    }
}
