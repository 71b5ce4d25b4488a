/*
 * Follows global layout passes of a screen's root view and reports only changes between keyboard
 * shown and hidden. registerFragment must run once before any callbacks arrive.
 */
package com.draleno.transfarwallet.common.utils;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示与隐藏: 根布局可见区域比屏幕矮出四分之一以上时认为键盘已弹出
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private boolean isOpen;
    private KeyboardVisibilityListener mVisibilityListener;

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean isOpen);
    }

    /**
     * 监听fragment所在界面的根布局
     */
    public void registerFragment(Fragment fragment) {
        View view = fragment.getView();
        // Falls back to the activity's decor view when the fragment has no view yet. If neither
        // exists, nothing is registered and no callbacks ever arrive.
        if (view == null && fragment.getActivity() != null) {
            view = fragment.getActivity().getWindow().getDecorView();
        }
        if (view == null) {
            return;
        }
        rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setmVisibilityListener(KeyboardVisibilityListener listener) {
        this.mVisibilityListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getHeight();
        // Example: root height 1920 with visible bottom 1100 gives a gap of 820, which is more
        // than 480, so the keyboard counts as open. A zero height before layout always counts as
        // closed.
        boolean open = screenHeight > 0 && (screenHeight - rect.bottom) > screenHeight / 4;
        // isOpen starts false, so a first layout with the keyboard closed reports nothing. The
        // listener hears only actual changes.
        if (open != isOpen) {
            isOpen = open;
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(open);
            }
        }
    }
}
