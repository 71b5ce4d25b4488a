package com.bradeno.wallet.library.app;

import com.draleno.android.lazy.framework.app.LazyDialogFragment;

/**
 * 钱包对话框Fragment基类，即LazyDialogFragment
 */
public abstract class TFWBaseDialogFragment extends LazyDialogFragment {
}
