/*
 * Base fragment that binds ButterKnife-annotated fields and listeners to the created view before
 * passing the view to the superclass's onViewCreated.
 */
package com.bradeno.library.app;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.draleno.android.lazy.framework.app.LazyFragment;

/**
 * Fragment的父类，创建视图后绑定ButterKnife
 */
public abstract class ButterKnifeFragment extends LazyFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }
}
