/*
 * Base fragment on SupportFragment that builds its view through hooks. onCreateView stores the
 * inflater, calls initArguments with the saved-state bundle (which by default calls initView),
 * then handleArguments with the fragment arguments, then initData, and returns rootView.
 * Subclasses must set rootView inside initView, through setContentView or bindContentView, or
 * onCreateView returns null. Because initData runs after initView, it can use the views.
 */
package com.dalranor.cycling.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.yokeyword.fragmentation.SupportFragment;

public class FragBase extends SupportFragment {
    public View rootView;
    public LayoutInflater mLayoutInflater;

    public View findView(int id){
        return rootView.findViewById(id);
    }

    /**
     * Needs mLayoutInflater, so it only works once onCreateView has stored it; the layout is
     * inflated without a parent.
     */
    public void setContentView(int layoutResID) {
        rootView = mLayoutInflater.inflate(layoutResID, null);
    }

    /**
     * Works like setContentView, but also returns the binding object to the caller and uses the
     * binding's root as rootView.
     */
    public ViewDataBinding bindContentView(int layoutId){

        ViewDataBinding dataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutId, null, false);
        rootView =dataBinding.getRoot();
        return dataBinding;
    }

    public void setTitleRes(int titleRes) {

        getActivity().setTitle(titleRes);
    }

    /**
     * 初始化空间等
     */
    @Deprecated
    public void initView(){

    }

    public void initData(){

    }

    public void initArguments(Bundle arguments) {
        initView();
    }

    public void handleArguments(Bundle arguments) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;

        initArguments(savedInstanceState);
        handleArguments(getArguments());
        initData();
        return rootView;
    }



    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public View getRootView() {
        return rootView;
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocus = getActivity().getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // returns.
        if (currentFocus == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setTitleText(String name) {
        getActivity().setTitle(name);
    }


}
