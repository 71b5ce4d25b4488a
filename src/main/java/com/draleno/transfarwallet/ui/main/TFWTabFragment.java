/*
 * Hosts the app's bottom tabs. The fragment's own root view is a TabHost with two tabs, home and
 * mine. Each tab's content is a child fragment tagged with the tab's tag, added to tabcontent the
 * first time the tab is selected and afterwards switched by show/hide. The frgaments array holds
 * these children by tab position. The selected index is saved in the state bundle and used on
 * restore to find the existing children again. For the "个人" party type, a red dot marks the mine
 * tab until its first visit, and a StaticPrefs flag keeps that for later sessions.
 */
package com.draleno.transfarwallet.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseFragment;
import com.bradeno.wallet.library.common.UserPrefs;

/**
 * TabHost所在Fragment
 *
 */
public class TFWTabFragment extends BaseFragment implements TabHost.OnTabChangeListener, View.OnClickListener {

    public static final String TAB_HOME = "TAB_HOME";
    public static final String TAB_MINE = "TAB_MINE";
    public static final String TAB_FINANCE = "TAB_FINANCE";
    public static final String TAB_LIFE = "TAB_LIFE";

    /**
     * Only home and mine are here, so only two tabs exist. The array order is the tab position,
     * and it is also the index used by frgaments, onClick and initView.
     */
    private static final String[] tableTags = {TAB_HOME, TAB_MINE};

    private int currentTab;

    private Fragment[] frgaments = new Fragment[tableTags.length];

    private TabHost mTabHost;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_tabs_fragment;
    }

    private TabHost.TabSpec newTab(String tag, int tabName, int iconId) {
        // The inflate call passes the tab strip as parent but does not attach the view, so the
        // view still gets LinearLayout params that the cast below relies on.
        View tabItemView = LayoutInflater.from(getActivity()).inflate(R.layout.tfw_tab_item, (ViewGroup) findViewById(android.R.id.tabs), false);
        tabItemView.setTag(tag);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Splits the screen width evenly; for example, 1080 px over 2 tags gives 540 px per tab.
        int width = dm.widthPixels / tableTags.length;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabItemView.getLayoutParams();
        lp.width = width;
        tabItemView.setLayoutParams(lp);

        TextView textview = tabItemView.findViewById(R.id.text);
        textview.setText(tabName);
        ImageView imgView = tabItemView.findViewById(R.id.img_of_tab);
        imgView.setImageResource(iconId);



        if ("个人".equals(UserPrefs.getPartyType())){
            if(tabName == R.string.mine_name){
                setImgCreditLabel(tabItemView.findViewById(R.id.red_dot));
            }
        }


        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(tabItemView);
        tabSpec.setContent(R.id.layout_table);
        return tabSpec;
    }

    /**
     * This only ever turns the dot visible; otherwise the layout's own visibility stands.
     */
    private void setImgCreditLabel(ImageView imgShowNewDemandSign) {
        if (!isMineRedDotClicked()){
            // 未点击过，则显示小红点
            imgShowNewDemandSign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否点击过“我的”
     */
    private boolean isMineRedDotClicked() {
        return StaticPrefs.getBoolean("isMineRedDotClicked", false);
    }



    /**
     * 点击主页"我的"，设置小红点不再显示
     */
    private void setRedDotGone(){
        if ("个人".equals(UserPrefs.getPartyType())){
            if (!isMineRedDotClicked()){
                StaticPrefs.putBoolean("isMineRedDotClicked", true);
                // The flag is stored before hiding, so newTab will not show the dot again in later
                // sessions. getCurrentTabView() assumes the mine tab is current, which holds when
                // updateTab calls this.
                mTabHost.getCurrentTabView().findViewById(R.id.red_dot).setVisibility(View.GONE);
            }
        }
    }

    private void setupTabs() {
        mTabHost.setup();
        mTabHost.addTab(newTab(tableTags[0], R.string.home_name, R.drawable.tfw_tab_home_selector));
        mTabHost.addTab(newTab(tableTags[1], R.string.mine_name, R.drawable.tfw_tab_mine_selector));
        // Each tab indicator gets its own click listener, so taps go to onClick(), which changes
        // the tab through setCurrentTab().
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TabWidget tabWidget = mTabHost.getTabWidget();
            View child = tabWidget.getChildAt(i);
            child.setOnClickListener(this);
        }
    }

    private void updateTab(String tabId) {
        FragmentManager fm = getFragmentManager();
        if (fm == null)
            return;
        FragmentTransaction ft = fm.beginTransaction();
        // The tag given to ft.add is the same as tabId, so a tab seen before is found here and
        // shown instead of created again.
        Fragment fragment = fm.findFragmentByTag(tabId);

        int currentPosition = -1;
        BaseFragment nextFragment = null;

        if (fragment == null) {
            // The class to create is chosen by the current tab position, not by tabId; with the
            // two tabs added above, only positions 0 and 1 occur.
            currentPosition = mTabHost.getCurrentTab();
            if (currentPosition == 0) {
                nextFragment = new TFWHomeFragment();
            } else if (currentPosition == 1) {
                nextFragment = new TFWMineFragment();
                setRedDotGone();
            } else if (currentPosition == 2) {
                nextFragment = new TFWMineFragment();
                setRedDotGone();
            } else {
                return;
            }
            frgaments[currentPosition] = nextFragment;
            ft.add(android.R.id.tabcontent, nextFragment, tabId);

            for (Fragment tempFragment : frgaments) {
                if (tempFragment != null && tempFragment != nextFragment && !tempFragment.isHidden())
                    ft.hide(tempFragment);
            }
            // The AllowingStateLoss commit does not throw after the state is saved, but the change
            // may then be lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            // Only fragments in the array are shown or hidden, which is why initView refills the
            // array after a restore.
            for (Fragment frgament:frgaments) {
                if(frgament!=null){
                    if(frgament == fragment){
                        ft.show(frgament);
                    }else{
                        ft.hide(frgament);
                    }
                }
            }
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Children restored by the FragmentManager are found by tag and put back into their slots,
        // so updateTab can hide them again.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currentTab");
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                for (int i = 0; i < frgaments.length; i++) {
                    Fragment f = fm.findFragmentByTag(tableTags[i]);
                    frgaments[i] = f;
                }
            }
        }

        // Assumes the root of the inflated layout is a TabHost.
        mTabHost = (TabHost) getView();
        setupTabs();
        mTabHost.setOnTabChangedListener(this);
        // TabHost ignores setCurrentTab for the tab that is already current, and tab 0 is current
        // after addTab, so the listener may not fire; updateTab is called directly.
        mTabHost.setCurrentTab(currentTab);
        updateTab(tableTags[currentTab]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained instance keeps the mTabHost and frgaments fields across configuration
        // changes.
        this.setRetainInstance(true);
    }

    @Override
    public void onClick(View v) {
        // The tag comes from newTab; any other tag falls back to position 0.
        String tag = (String) v.getTag();
        int current = 0;
        if (tag.equals(tableTags[0])) {
            current = 0;
        } else if (tag.equals(tableTags[1])) {
            current = 1;
        }
        if (current == mTabHost.getCurrentTab()) {
            return;
        } else
            mTabHost.setCurrentTab(current);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentTab", mTabHost.getCurrentTab());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabChanged(String tabId) {
        updateTab(tabId);
    }

    /**
     * A change of tab here goes through onTabChanged into updateTab, as a tap would.
     */
    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }
}
