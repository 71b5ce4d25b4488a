/*
 * Shows the cities of the province passed in by startMe and returns the tapped city name as the
 * "city" extra with RESULT_OK. getBundleData, called from initView, swaps mArrayList for the
 * province's city list, so click positions index the same list the adapter shows. A "branch"
 * result that arrives for request code 1 is forwarded together with the chosen city.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.bradeno.wallet.library.model.entity.CityModel;
import com.bradeno.wallet.library.model.entity.ProvinceModel;

import java.util.ArrayList;

public class ChooseCityActivity extends BaseActivity {

	public static final String CITY = "ChooseCityActivity.city";

	/**
	 * Static, so startMe sets it before this activity exists, and every instance shares it.
	 */
	private static String chooseProvince;
	public static final int CHOOSE_PROVINCE_AND_CITY = 1;
	private ListView mListView;
	private ArrayList<CityModel> mArrayList = new ArrayList<CityModel>();
	private String choosedCity;
	private String bankname;

	/**
	 * Needs launch extras holding a ProvinceModel under CITY; the bank name is read from the same
	 * bundle.
	 */
	private ArrayList<CityModel> getBundleData() {
		Bundle bundle = getIntent().getExtras();
		String key = CITY;
		ProvinceModel provinceModel = (ProvinceModel) bundle.getSerializable(key);
		mArrayList = (ArrayList<CityModel>) provinceModel.getCityList();
		bankname = bundle.getString("bankname");
		return mArrayList;
	}

	/**
	 * Results come back to the caller's onActivityResult with request code 1, the value
	 * ChooseProvinceActivity checks for.
	 */
	public static void startMe(Activity activity, ProvinceModel provinceModel, String name) {
		Intent intent = new Intent(activity, ChooseCityActivity.class);
		Bundle bundle = new Bundle();
		chooseProvince = provinceModel.getName();
		bundle.putSerializable(CITY, provinceModel);
		bundle.putString("bankname", name);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, CHOOSE_PROVINCE_AND_CITY);
	}

	@Override
	public void initView() {
		setTitle(getString(R.string.choose_city));
		mListView = (ListView) findViewById(R.id.listview);
		CityAdapter adapter = new CityAdapter(this, getBundleData());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
				choosedCity = mArrayList.get(paramInt).getName();
				setResult(Activity.RESULT_OK, new Intent().putExtra("city", choosedCity));
				finish();
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or empty results are ignored, and this screen stays open.
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return;
		}
		switch (requestCode) {
		case CHOOSE_PROVINCE_AND_CITY:
			String branch = intent.getStringExtra("branch");
			if (!TextUtils.isEmpty(branch)) {
				// The result carries both the branch and the last tapped city, and then this
				// screen closes.
				setResult(Activity.RESULT_OK, new Intent().putExtra("branch", branch).putExtra("city", choosedCity));
				finish();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_listview;
	}
}
