/*
 * Polls the payment result for a scanned QR code once a second and shows success, processing or
 * failure, with the amounts and the merchant. open passes the code in the arguments. initView
 * hides the optional rows, shows the loading view and starts a daemon Timer whose task moves to
 * the UI thread to call queryResult. Each successful reply goes to refreshUI, which stops polling
 * on success or failure but keeps it running while the payment is processing. onDestroyView
 * cancels the timer and its task. Failed queries change nothing, and the next tick simply retries.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWQrCodePayResultResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.loading.ActivityLauncher;

import java.util.Timer;
import java.util.TimerTask;

public class TFWScanPayResultFragment extends TFWBaseActivityFragment {

  /**
   * Polling period in milliseconds; the first query runs at once, with delay 0.
   */
  private static final long REFRESH_TIME = 1000;
  /**
   * Read from the arguments in initView and stays null if there are none; it is passed unchanged
   * to the query.
   */
  private String qrCode;

  @BindView(R.id.loadingView)
  LayoutLoadingView loadingView;
  @BindView(R.id.imageView)
  ImageView imageView;
  @BindView(R.id.tvStatus)
  TextView tvStatus;
  @BindView(R.id.tvAmount)
  TextView tvAmount;
  @BindView(R.id.tvFactAmount)
  TextView tvFactAmount;
  @BindView(R.id.tvDiscountInfo)
  TextView tvDiscountInfo;
  @BindView(R.id.tvDetail)
  TextView tvDetail;
  @BindView(R.id.tvMerchantName)
  TextView tvMerchantName;

  /**
   * Shared by initView, refreshUI and onDestroyView; refreshUI cancels both but leaves the fields
   * set, while onDestroyView cancels them and clears them.
   */
  private Timer timer;
  private TimerTask timerTask;

  public TFWScanPayResultFragment() {
  }

  public static void open(Fragment fragment, String code) {
    Bundle bundle = new Bundle();
    bundle.putString("qrCode", code);
    ActivityLauncher.launch(fragment, TFWScanPayResultFragment.class, bundle);
  }

  @Override
  public int getLayoutId() {
    return R.layout.tfw_fra_scan_pay_result;
  }

  private void queryResult() {
    WalletApi.getInstance().queryQrCodePayResult(this, qrCode, new SimpleCallback() {
      @Override
      public void onSuccess(int statusCode, BaseResponseModel response) {
        // The cast expects the API to return this model type for this call.
        TFWQrCodePayResultResponseModel model = (TFWQrCodePayResultResponseModel) response;
        refreshUI(model.getData());
      }

      @Override
      public void onFail(int statusCode, String errorCode, String errorMessage,
          BaseResponseModel errorResponse) {

      }
    });
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setTitle("支付结果");

    // 添加中划线
    tvFactAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    tvFactAmount.setVisibility(View.GONE);
    tvDiscountInfo.setVisibility(View.GONE);
    tvDetail.setVisibility(View.GONE);

    if (getArguments() != null) {
      qrCode = getArguments().getString("qrCode");
    }

    loadingView.setLoadingTitle("支付结果查询中，请稍后");
    loadingView.showLoading();

    timerTask = new TimerTask() {
      @Override
      public void run() {
        try {
          // The timer runs on its own thread, so the query is posted to the main thread; if
          // getActivity() returns null after detaching, the exception is caught and that tick does
          // nothing.
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              queryResult();
            }
          });
        } catch (Exception e) {
        }
      }
    };
    // true makes the timer thread a daemon, so it cannot keep the process alive.
    timer = new Timer(true);
    timer.schedule(timerTask, 0, REFRESH_TIME);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if(timerTask != null){
      timerTask.cancel();
      timerTask = null;
    }

    if(timer != null){
      timer.cancel();
      timer = null;
    }
  }

  @OnClick(R.id.btnOk)
  public void onViewClicked() {
    finishActivity();
  }

  public void refreshUI(TFWQrCodePayResultResponseModel.TFWQrCodePayResultModel data) {
    if (data == null) {
      return;
    }

    // 实付金额
    double factAmount = NumberUtil.parseAmount(data.getBillAmount()) - NumberUtil
        .parseAmount(data.getOffseAmt());

    // "1" means success, "2" means processing, and anything else, including null, is treated as
    // failure.
    if ("1".equals(data.getStatus())) {
      // 支付成功
      if (timerTask != null) {
        timerTask.cancel();
      }

      if (timer != null) {
        timer.cancel();
      }

      imageView.setImageResource(R.drawable.ic_scanpay_success);
      tvStatus.setText("支付成功！");
      tvAmount.setText("￥" + NumberUtil.formatTwoDecimalsValue(factAmount));
      tvMerchantName.setText(data.getMerchantName());

      // The struck-through bill amount and the discount text appear only when the offset is
      // positive.
      if (NumberUtil.parseAmount(data.getOffseAmt()) > 0) {
        tvFactAmount.setVisibility(View.VISIBLE);
        tvFactAmount.setText("￥" + data.getBillAmount());

        tvDiscountInfo.setVisibility(View.VISIBLE);
        tvDiscountInfo.setText(data.getDiscountInfo());
      }

    } else if ("2".equals(data.getStatus())) {
      // 支付处理中

      imageView.setImageResource(R.drawable.ic_scanpay_processing);
      // The timer keeps running here, so this branch repeats every second until the status
      // changes.
      tvStatus.setText("支付处理中");
      tvAmount.setText("￥" + NumberUtil.formatTwoDecimalsValue(factAmount));
      tvMerchantName.setText(data.getMerchantName());
      tvDetail.setVisibility(View.VISIBLE);
      tvDetail.setText("处理中，请稍后查看该笔的支付结果");

      if (NumberUtil.parseAmount(data.getOffseAmt()) > 0) {
        tvFactAmount.setVisibility(View.VISIBLE);
        tvFactAmount.setText("￥" + data.getBillAmount());

        tvDiscountInfo.setVisibility(View.VISIBLE);
        tvDiscountInfo.setText(data.getDiscountInfo());
      }

    } else {
      // 支付失败
      if (timerTask != null) {
        timerTask.cancel();
      }

      if (timer != null) {
        timer.cancel();
      }

      imageView.setImageResource(R.drawable.ic_scanpay_fail);
      tvStatus.setText("支付失败！");
      // The failure branch shows the bill amount as received, without subtracting the offset or
      // formatting it to two decimals.
      tvAmount.setText("￥" + data.getBillAmount());
      tvMerchantName.setText(data.getMerchantName());
      tvDetail.setVisibility(View.VISIBLE);
      tvDetail.setText("很抱歉！支付失败，请重新支付");
    }

    // Hidden after any non-null result, including processing, so later ticks update the screen
    // without showing the loading view again.
    loadingView.hideLoading();
  }
}
