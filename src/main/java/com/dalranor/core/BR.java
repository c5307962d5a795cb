package com.dalranor.core;

/**
 * Binding variable ids, as the data-binding compiler would generate them. The numbers match the
 * literals in the app's *BindingImpl classes and DataBinderMapperImpl's InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int provider = 2;

  public static final int position = 3;

  public static final int viewModel = 4;

  public static final int event = 5;
}
