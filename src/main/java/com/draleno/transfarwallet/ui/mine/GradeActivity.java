/*
 * Account level screen that loads its data in two chained requests. The level request fills the
 * level and amount lines, and only after it succeeds is the per-level limit table requested and
 * rendered one row per level. A failure at the first step shows the error and skips the table
 * entirely. The upgrade button just opens the authentication screen.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.entity.PartyLevelLimitDetailInfo;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.bradeno.wallet.library.loading.LoadingListener;
import com.draleno.transfarwallet.model.response.TFWPartyLevelLimitDetailInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyLevelResponseModel;

import java.util.ArrayList;

/**
 * 账户等级: 当前等级与额度(getLevelInfo), 各等级的限额(queryPartyLevelLimitDetailInfo);
 * 提升等级需补充身份信息, 转到实名认证.
 */
public class GradeActivity extends BaseActivity implements View.OnClickListener {

    private TextView levelTv;
    private TextView amountsTv;
    private TextView detailTv;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_grade;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr3_grade_title));
        levelTv = (TextView) findViewById(R.id.scr3_tv_grade_level);
        amountsTv = (TextView) findViewById(R.id.scr3_tv_grade_amounts);
        detailTv = (TextView) findViewById(R.id.scr3_tv_grade_detail);
        findViewById(R.id.scr3_btn_grade_upgrade).setOnClickListener(this);
        loadLevel();
    }

    private void loadLevel() {
        // Only this first request gets a LoadingListener; the chained detail request is made
        // without one.
        WalletApi.getInstance().getLevelInfo(this, new LoadingListener(this), new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                TFWPartyLevelResponseModel.PartyLevelModel level = ((TFWPartyLevelResponseModel) model).getData();
                // A null data body leaves the old text in place, but the limit table is still
                // requested.
                if (level != null) {
                    levelTv.setText(getString(R.string.scr3_grade_level, level.getPartylevel()));
                    amountsTv.setText(getString(R.string.scr3_grade_amounts, level.getPartylimitmaxamount(),
                            level.getUsedamount(), level.getRemainamount()));
                }
                // Called only on the success path, so the table is fetched after the level request
                // and never in parallel with it.
                loadLimitDetail();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void loadLimitDetail() {
        WalletApi.getInstance().queryPartyLevelLimitDetailInfo(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                ArrayList<PartyLevelLimitDetailInfo> limits = ((TFWPartyLevelLimitDetailInfoResponseModel) model).getData();
                StringBuilder text = new StringBuilder();
                if (limits != null) {
                    for (PartyLevelLimitDetailInfo limit : limits) {
                        // The separator goes before every row except the first, so three levels
                        // give "row1\nrow2\nrow3" with no trailing newline. A null or empty list
                        // sets the view to empty text.
                        if (text.length() > 0) {
                            text.append('\n');
                        }
                        text.append(getString(R.string.scr3_grade_detail_row, limit.getPartylevel(), limit.getPartylimitmaxamount()));
                    }
                }
                detailTv.setText(text);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade button carries this listener, so any click means upgrade.
        startActivity(new Intent(this, AuthenticationActivity.class));
    }
}
