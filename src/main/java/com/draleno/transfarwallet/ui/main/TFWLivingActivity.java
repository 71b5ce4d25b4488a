/*
 * Shows function entries stored in StaticPrefs, grouped by their type, and keeps the list current
 * while the screen lives. initView reads the stored entries, groups them and hands the grouped map
 * to a FunctionServiceAdapter. A local broadcast receiver, registered in onStart and unregistered
 * in onDestroy, repeats that read-and-group step and pushes the new map into the adapter. Clicks
 * on entries go to FunctionSwitchAlivingUtil with the entry's url and title.
 */
package com.draleno.transfarwallet.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.FunctionSwitchAlivingUtil;
import com.draleno.transfarwallet.ui.home.FunctionServiceAdapter;
import com.bradeno.wallet.library.model.entity.FunctionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TFWLivingActivity extends BaseActivity implements FunctionServiceAdapter.OnFunctionClickListener{
    /**
     * Created once, on the first registration, and reused after that; its callback calls mAdapter,
     * so it relies on initView having built the adapter.
     */
    private BroadcastReceiver homelistBroadcast;
    private ArrayList<FunctionInfo> homelimitlist = new ArrayList<>();
    private FunctionServiceAdapter mAdapter;
    private ListView mListView;
    /**
     * Maps each type to its entries, in the order each type first appears in homelimitlist;
     * setHashMap replaces it with a new map on every call.
     */
    private LinkedHashMap<String, ArrayList<FunctionInfo>> hashMap;

    private void getLocalHomeList() {
        homelimitlist.clear();
        // Entries are stored as parallel keys indexed 0 to homelist_size-1; with a size of 3 it
        // reads homelist_type0..2, homelist_0..2 and homelist_url0..2. Absent keys become empty
        // strings, so each index still yields an entry, and a size of 0 leaves the list empty.
        int size = StaticPrefs.getInt("homelist_size", 0);
        for (int i = 0; i < size; i++) {
            homelimitlist.add(new FunctionInfo(
                    StaticPrefs.getString("homelist_type" + i, ""),
                    StaticPrefs.getString("homelist_" + i, ""),
                    StaticPrefs.getString("homelist_url" + i, "")));
        }
    }

    private void initData() {
        getLocalHomeList();
        // Order matters: setHashMap groups whatever getLocalHomeList has just loaded.
        setHashMap();

    }

    private void initTitleView() {
        setTitle(getString(R.string.living));
    }

    /**
     * Runs on every onStart, while the only unregister call is in onDestroy.
     */
    private void registerHomeListBroadCast() {
        if (homelistBroadcast == null) {
            homelistBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    initData();
                    mAdapter.setModules(hashMap);

                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.draleno.ACTION_UPDATE_HOMELIST");
        intentFilter.addAction("com.draleno.ACTION_UPDATE_HOMEDATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(homelistBroadcast, intentFilter);

    }

    private void setHashMap() {
        hashMap = new LinkedHashMap<>();
        // Example: entries with types A, B, A in that order give {A: [first, third], B: [second]}.
        for (int i = 0; i < homelimitlist.size(); i++) {
            if (hashMap.containsKey(homelimitlist.get(i).getType())) {
                hashMap.get(homelimitlist.get(i).getType()).add(homelimitlist.get(i));
            } else {
                ArrayList<FunctionInfo> arrayList = new ArrayList<FunctionInfo>();
                arrayList.add(homelimitlist.get(i));
                hashMap.put(homelimitlist.get(i).getType(), arrayList);
            }
        }
    }

    private void unRegisterBroadCast() {
        if (homelistBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(homelistBroadcast);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living;
    }

    @Override
    public void initView() {
        initTitleView();
        initData();
        mListView = (ListView) findViewById(R.id.listview);
        // The adapter gets the map just built by initData, with this activity as its click
        // listener.
        mAdapter = new FunctionServiceAdapter(this, hashMap,this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        unRegisterBroadCast();
        super.onDestroy();
    }

    @Override
    public void onFunctionClick(String url, String title) {
        FunctionSwitchAlivingUtil.switchFunction(this, url, title);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerHomeListBroadCast();
    }
}
