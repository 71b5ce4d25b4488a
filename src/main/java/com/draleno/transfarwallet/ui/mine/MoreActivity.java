/*
 * Address and occupation form with three shared slots, held in parallel names and codes arrays:
 * index 0 is province, 1 is city, 2 is district. Loading fills those slots and the server record
 * id. The area picker rewrites them level by level through chained dialogs, showArea renders
 * whichever slots are filled, and save reads them back. Saving is two requests in sequence, and
 * the job update starts only after the address update succeeds, so a failed address save leaves
 * the job untouched.
 */
package com.draleno.transfarwallet.ui.mine;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWAddressJobResModel;
import com.draleno.transfarwallet.model.response.TFWAddressResModel;

import java.util.ArrayList;

/**
 * 更多: 联系地址与职业. 打开时查询已保存的地址与职业(getAddressJob);
 * 地区逐级选择省、市、区(getAddressList), 保存时先存地址(updateAddress)再存职业(updateJob).
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    /** 地址类型: 联系地址 */
    private static final int ADDRESS_TYPE = 1;

    private TextView areaTv;
    private EditText detailEdit;
    private EditText jobEdit;

    /** 省、市、区: 名称与编码 */
    private final String[] names = new String[3];
    /**
     * codes[i] always pairs with names[i], and both are cleared together when a higher level
     * changes.
     */
    private final String[] codes = new String[3];
    /**
     * Null until getAddressJob returns a record. It is passed unchanged to updateAddress, and is
     * null there when no record was loaded.
     */
    private String addressManageId;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_more;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr3_more_title));
        areaTv = (TextView) findViewById(R.id.scr3_tv_more_area);
        detailEdit = (EditText) findViewById(R.id.scr3_edit_more_detail);
        jobEdit = (EditText) findViewById(R.id.scr3_edit_more_job);
        areaTv.setOnClickListener(this);
        findViewById(R.id.scr3_btn_more_save).setOnClickListener(this);
        loadAddressJob();
    }

    private void loadAddressJob() {
        WalletApi.getInstance().getAddressJob(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                TFWAddressJobResModel.AddressJobModel info = ((TFWAddressJobResModel) model).getData();
                // With no saved record, the slots stay empty and the fields stay blank.
                if (info == null) {
                    return;
                }
                names[0] = info.getProvince();
                codes[0] = info.getProvinceCode();
                names[1] = info.getCity();
                codes[1] = info.getCityCode();
                names[2] = info.getRegion();
                codes[2] = info.getRegionCode();
                addressManageId = info.getAddressManageId();
                showArea();
                detailEdit.setText(info.getDetail());
                jobEdit.setText(info.getCareer());
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void showArea() {
        StringBuilder area = new StringBuilder();
        // Null or empty slots are skipped, so names {"A", "B", null} render as "A B" once trim
        // removes the trailing space.
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                area.append(name).append(' ');
            }
        }
        areaTv.setText(area.toString().trim());
    }

    /** 选择第level级地区(0省, 1市, 2区), 选定后继续选下一级, 无下级时结束 */
    private void chooseArea(final int level) {
        // Level 0 sends no codes, level 1 sends the chosen province, and level 2 sends province
        // and city. Each code comes from the previous pick, so the levels must be chosen in order.
        String provinceCode = level >= 1 ? codes[0] : null;
        String cityCode = level >= 2 ? codes[1] : null;
        WalletApi.getInstance().getAddressList(this, provinceCode, cityCode, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                final ArrayList<TFWAddressResModel.AddressModel> areas = ((TFWAddressResModel) model).getData();
                // An empty list ends the chain without a dialog; this is how a level with no
                // children stops the walk.
                if (areas == null || areas.isEmpty()) {
                    return;
                }
                String[] items = new String[areas.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = areas.get(i).getName();
                }
                new AlertDialog.Builder(MoreActivity.this).setItems(items, (dialog, which) -> {
                    // Clearing from this level down removes stale lower choices. Picking a new
                    // province wipes the old city and district before the new province is stored.
                    for (int i = level; i < 3; i++) {
                        names[i] = null;
                        codes[i] = null;
                    }
                    names[level] = areas.get(which).getName();
                    codes[level] = areas.get(which).getCode();
                    showArea();
                    // Level 2 is the last level. Otherwise the next level's list is requested at
                    // once, so a full pick is three dialogs in a row.
                    if (level < 2) {
                        chooseArea(level + 1);
                    }
                }).show();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr3_tv_more_area) {
            chooseArea(0);
        } else if (v.getId() == R.id.scr3_btn_more_save) {
            save();
        }
    }

    private void save() {
        String detail = detailEdit.getText().toString().trim();
        final String job = jobEdit.getText().toString().trim();
        // Only the province code is required; city and district may be null and are sent as null.
        if (TextUtils.isEmpty(codes[0]) || TextUtils.isEmpty(detail) || TextUtils.isEmpty(job)) {
            ToastUtil.show(getString(R.string.scr3_more_empty));
            return;
        }
        WalletApi.getInstance().updateAddress(this, names[0], codes[0], names[1], codes[1], names[2], codes[2],
                detail, ADDRESS_TYPE, addressManageId, new SimpleCallback() {
                    @Override
                    public void onSuccess(int code, BaseResponseModel model) {
                        // Nested so that the job is saved only after the address succeeds. The
                        // screen closes only when both requests succeed.
                        WalletApi.getInstance().updateJob(MoreActivity.this, job, new SimpleCallback() {
                            @Override
                            public void onSuccess(int code, BaseResponseModel model) {
                                ToastUtil.show(getString(R.string.scr3_more_success));
                                finish();
                            }

                            @Override
                            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                                ToastUtil.show(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                        ToastUtil.show(errorMsg);
                    }
                });
    }
}
