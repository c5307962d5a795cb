/*
 * Serves the data-binding runtime for a module with no layouts. Every binder lookup returns null
 * and every tag maps to layout id 0, so only the variable-name lookup and the dependency list
 * carry data. collectDependencies hands the base adapters' mapper to the merged mapper.
 */
package com.dalranor.core;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The core module's mapper, as the data-binding compiler would generate it. The module has no
 * binding layouts of its own, only the variable ids in BR.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Sized for the six BR ids put below; convertBrIdToString returns null for any other id, such as
   * a negative one.
   */
  private static final SparseArray<String> brKeys = new SparseArray<String>(6);

  static {
    brKeys.put(BR._all, "_all");
    brKeys.put(BR.item, "item");
    brKeys.put(BR.provider, "provider");
    brKeys.put(BR.position, "position");
    brKeys.put(BR.viewModel, "viewModel");
    brKeys.put(BR.event, "event");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return brKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
