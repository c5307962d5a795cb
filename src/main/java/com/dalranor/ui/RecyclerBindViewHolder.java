/*
 * Holds a row's binding so a recycled view can be rebound by setting its item, position and
 * provider variables.
 */
package com.dalranor.ui;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranor.core.BR;

public class RecyclerBindViewHolder extends RecyclerView.ViewHolder {
    public ViewDataBinding binding;

    public RecyclerBindViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(Object item, int position, Provider provider) {
        binding.setVariable(BR.item, item);
        binding.setVariable(BR.position, position);
        binding.setVariable(BR.provider, provider);
        // Runs the bindings now, so the row reflects the new item before RecyclerView measures it.
        binding.executePendingBindings();
    }
}
