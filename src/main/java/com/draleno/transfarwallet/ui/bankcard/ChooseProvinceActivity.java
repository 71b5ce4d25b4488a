/*
 * Reads the province and city tree from the bundled province_data.xml with a SAX parser, lists the
 * provinces, and on a tap opens ChooseCityActivity for that province. When the city screen returns
 * a non-empty "city", this activity returns RESULT_OK with "province" and "city" extras and
 * finishes. The tapped province name is kept across recreation through the saved instance state,
 * so it is still available when the city result comes back. The bank name from the launching
 * intent is passed on to the city screen.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.bradeno.wallet.library.common.AreaXmlHandler;
import com.bradeno.wallet.library.model.entity.ProvinceModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ChooseProvinceActivity extends BaseActivity implements View.OnClickListener {
	public static final int CHOOSE_PROVINCE_AND_CITY = 1;

	private ListView mListView;
	private ProvinceAdapter mAdapter;
	private ArrayList<ProvinceModel> mArrayList = new ArrayList<>();
	private ProvinceModel choosedProvince;
	private String choosedProvinceName;
	private String bankname;

	/**
	 * An empty or null filter returns mArrayList itself. Otherwise it returns a new list of the
	 * provinces whose name contains the text, in their original order.
	 */
	private ArrayList<ProvinceModel> filterData(String filterStr) {
		if (TextUtils.isEmpty(filterStr)) {
			return mArrayList;
		}
		ArrayList<ProvinceModel> newData = new ArrayList<>();
		for (ProvinceModel provinceModel : mArrayList) {
			if (provinceModel.getName().contains(filterStr)) {
				newData.add(provinceModel);
			}
		}
		return newData;
	}

	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName;

	/**
	 * Requires launch extras; bankname is null if the caller did not put it.
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		bankname = bundle.getString("bankname");
	}

	/**
	 * The list parsed by AreaXmlHandler replaces mArrayList. The first province's name becomes
	 * mCurrentProviceName. mCitisDatasMap maps each province name to a String array sized to its
	 * city count, with every slot left null. Any Throwable from opening or parsing is printed and
	 * swallowed, and the method returns whatever mArrayList holds at that point: the initial empty
	 * list if the failure came before the assignment.
	 */
	private ArrayList<ProvinceModel> getData() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			AreaXmlHandler handler = new AreaXmlHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			mArrayList = (ArrayList<ProvinceModel>) handler.getProvinces();
			if (mArrayList != null && !mArrayList.isEmpty()) {
				mCurrentProviceName = mArrayList.get(0).getName();
				mArrayList.get(0).getCityList();
			}

			mProvinceDatas = new String[mArrayList.size()];
			for (int i = 0; i < mArrayList.size(); i++) {
				mProvinceDatas[i] = mArrayList.get(i).getName();
				// 遍历所有省的数据
				String[] cityNames = new String[mArrayList.get(i).getCityList().size()];
				mCitisDatasMap.put(mArrayList.get(i).getName(), cityNames);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mArrayList;
	}

	@Override
	public void initView() {
		setTitle(getString(R.string.choose_province));
		getBundleData();
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ProvinceAdapter(this, getData());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
				// The item comes from the adapter rather than from mArrayList, so the recorded
				// name is the one shown at that position.
				choosedProvince = mAdapter.getItem(paramInt);
				choosedProvinceName = choosedProvince.getName();
				ChooseCityActivity.startMe(ChooseProvinceActivity.this, choosedProvince, bankname);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return;
		}
		switch (requestCode) {
		// ChooseCityActivity.CHOOSE_PROVINCE_AND_CITY is 1, the request code that
		// ChooseCityActivity.startMe uses.
		case ChooseCityActivity.CHOOSE_PROVINCE_AND_CITY:
			String city = intent.getStringExtra("city");
			if (!TextUtils.isEmpty(city)) {
				// choosedProvinceName comes from the tap or, after recreation, from
				// onRestoreInstanceState.
				setResult(Activity.RESULT_OK, new Intent().putExtra("province", choosedProvinceName).putExtra("city", city));
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated activity can still report the province once the city screen
		// returns.
		outState.putString("choosedProvinceName", choosedProvinceName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		choosedProvinceName = savedInstanceState.getString("choosedProvinceName");
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_province;
	}
}
