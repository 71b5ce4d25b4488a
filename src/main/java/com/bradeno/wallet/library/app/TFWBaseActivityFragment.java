package com.bradeno.wallet.library.app;

import com.bradeno.library.app.BaseActivityFragment;

/**
 * 钱包的CommonActivity根Fragment基类，即com.bradeno.library.app.BaseActivityFragment
 */
public abstract class TFWBaseActivityFragment extends BaseActivityFragment {
}
