/*
 * Shows one fragment that the static show methods hand over to the next instance of this activity.
 * Each show method parks the fragment in a static field and then starts the activity; initView
 * commits it into R.id.real_content and clears the field. If the container already holds a
 * fragment, for example after recreation, nothing is added. Back press tints the layout and
 * finishes.
 */
package com.draleno.transfarwallet.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.bradeno.wallet.library.app.TFWBaseActivity;

public class CommonActivity extends TFWBaseActivity {

    /**
     * Valid only between a show call and the next initView; a second show before that replaces the
     * first fragment.
     */
    private static Fragment fragment;
    public static String SER_KEY = "SER_KEY";

    @Override
    public void initView() {
        // With nothing pending, or with the container already filled, initView adds nothing.
        if (fragment == null || getSupportFragmentManager().findFragmentById(R.id.real_content) != null) {
            return;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.real_content, fragment).commit();
        fragment = null;

    }


    public static void show(Context fromActivity, TradPwdInputFragment tfragment) {
        fragment = tfragment;
        fromActivity.startActivity(new Intent(fromActivity, CommonActivity.class));
    }

    public static void showFromActivity(Activity fromActivity, Fragment tfragment, Bundle bundle) {
        fragment = tfragment;
        Intent intent = new Intent(fromActivity, CommonActivity.class);
        // The bundle goes into the Intent extras, where the started activity can read it with
        // getIntent.
        intent.putExtras(bundle);
        fromActivity.startActivity(intent);
    }

    public static void showFromFragment(Fragment fromFragment, Fragment tfragment) {
        fragment = tfragment;
        fromFragment.startActivity(new Intent(fromFragment.getActivity(), CommonActivity.class));
    }

    public static void showFromFragmentFroResult(Fragment fromFragment, Fragment tfragment, int requestCode) {
        fragment = tfragment;
        // The result comes back to fromFragment's onActivityResult under requestCode.
        fromFragment.startActivityForResult(new Intent(fromFragment.getActivity(), CommonActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void onBackPressed() {
        // The background is tinted with fragment_shadow2 just before finishing.
        findViewById(R.id.layout_common).setBackgroundColor(getResources().getColor(R.color.fragment_shadow2));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
