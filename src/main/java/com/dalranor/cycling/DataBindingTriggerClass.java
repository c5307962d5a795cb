package com.dalranor.cycling;

import androidx.databinding.BindingBuildInfo;

/**
 * This class's only purpose is to trigger Android Data Binding's annotation processor to generate
 * binding classes.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
