/*
 * Creates a fragment by reflection from the class name in the Intent extra "className", passes it
 * the optional Bundle "args", and adds it to R.id.real_content tagged with that class name. The
 * fragment can choose the layout through a public no-argument inflateActivityContentView method
 * whose result parses as a positive int; otherwise activity_common is used. contentId and
 * fragmentClassName are saved and restored, so a recreated activity uses the same layout and
 * leaves the fragment manager to restore the fragment.
 */
package com.draleno.transfarwallet.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.bradeno.wallet.library.app.TFWBaseActivity;

import java.lang.reflect.Method;

public class TFWCommonActivity extends TFWBaseActivity {
    private int contentId;
    private String fragmentClassName;

    @Override
    public void initView() {
    }

    /**
     * Always launches TradPwdInputFragment, passing relativeName to it as the "type" argument; a
     * null context is ignored.
     */
    public static void show(Context fromActivity, String relativeName) {
        if (fromActivity == null) {
            return;
        }
        Intent intent = new Intent(fromActivity, TFWCommonActivity.class);

        intent.putExtra("className", TradPwdInputFragment.class.getName());

        Bundle mBundle = new Bundle();
        mBundle.putString("type", relativeName);
        intent.putExtra("args", mBundle);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        getSupportFragmentManager().findFragmentByTag(fragmentClassName);

        // The layout is tinted before super.onBackPressed pops the fragment or finishes.
        findViewById(R.id.layout_common).setBackgroundColor(getResources().getColor(R.color.fragment_shadow2));

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start uses the default layout; after recreation the saved layout and tag are
        // used and no new fragment is built.
        contentId = (savedInstanceState == null) ? R.layout.activity_common : savedInstanceState
                .getInt("contentId");
        fragmentClassName = (savedInstanceState == null) ? null : savedInstanceState
                .getString("className");

        Fragment fragment = null;

        if (savedInstanceState == null) {
            // 按 Intent 中的类名反射创建 Fragment，并可由其指定页面布局
            Class<?> x = null;
            try {
                fragmentClassName = getIntent().getStringExtra("className");
                // A missing or empty class name closes the activity at once.
                if (TextUtils.isEmpty(fragmentClassName)) {
                    finish();
                    return;
                }
                Bundle args = getIntent().getBundleExtra("args");
                x = Class.forName(fragmentClassName);
                // Needs a public no-argument constructor; a failure here, or a class that is not a
                // Fragment, reaches the outer catch, which logs and finishes.
                fragment = (Fragment) x.newInstance();
                if (args != null) {
                    try {
                        // setArguments is found by reflection; if it fails, the empty catch lets
                        // the fragment be added without arguments.
                        Method setArgumentsMethod = x.getMethod("setArguments",
                                new Class[]{Bundle.class});
                        setArgumentsMethod.invoke(fragment, args);
                    } catch (Exception e) {
                    }
                }
                try {
                    Method inflateActivityContentViewMethod = x
                            .getMethod("inflateActivityContentView");

                    // getMethod throws when the method is absent, and the empty catch below then
                    // keeps the default layout.
                    if (inflateActivityContentViewMethod != null) {

                        String methodRetValue = inflateActivityContentViewMethod.invoke(fragment)
                                .toString();
                        // The return value goes through toString and parseInt, so an Integer 5
                        // becomes "5" and then 5; zero, negatives or text that is not a number
                        // keep the default.
                        int returnContentId = Integer.parseInt(methodRetValue);
                        if (returnContentId > 0) {
                            contentId = returnContentId;
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        // Must follow the layout choice and come before the add, since R.id.real_content has to
        // exist in that layout.
        setContentView(contentId);

        if (fragment != null) {
            // commitAllowingStateLoss lets the add go ahead even when state has already been
            // saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.real_content, fragment, fragmentClassName).commitAllowingStateLoss();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The same keys that onCreate already read are read again here.
        if (savedInstanceState != null) {
            contentId = savedInstanceState.getInt("contentId");
            fragmentClassName = savedInstanceState.getString("className");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate after recreation picks the same layout and fragment tag.
        outState.putInt("contentId", contentId);
        outState.putString("className", fragmentClassName);
    }

}
