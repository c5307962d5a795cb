/*
 * Template base fragment: onCreateView passes the arguments bundle to initArguments, inflates the
 * layout from getLayoutId into rootView, and then calls initViews. Subclasses therefore read their
 * arguments first and look up views only after the layout exists.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    public View findView(int id){
        return rootView.findViewById(id);
    }

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments(getArguments());

        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    public abstract void initViews();

    public void initArguments(Bundle arguments) {

    }
}
