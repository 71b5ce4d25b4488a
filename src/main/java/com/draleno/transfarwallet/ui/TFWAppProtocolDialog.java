/*
 * Consent dialog for the user agreement and the privacy policy. show() first fetches the protocol
 * info. If the user has already agreed to the returned version, onAgree fires and no dialog
 * appears; otherwise the dialog opens with that data as its argument. initView picks the two
 * document URLs from the list and caches them in StaticPrefs, or falls back to the cached or
 * built-in URLs. Agree records the consent flags, calls onAgree and dismisses the dialog; Disagree
 * only calls onDisagree.
 */
package com.draleno.transfarwallet.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWAppProtocolModel;
import com.draleno.transfarwallet.model.response.TFWGetAppProtocolResponseModel;
import com.draleno.transfarwallet.ui.common.WebLauncher;
import com.draleno.transfarwallet.ui.common.TFWWebFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivity;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.h5.H5Urls;

/**
 * Description: app协议弹窗
 *
 */

public class TFWAppProtocolDialog extends TFWBaseDialogFragment {
    /**
     * Set on any agree. initView checks this flag before replacing the layout's text with the
     * server description.
     */
    private static final String IS_AGREED_APP_PROTOCOL = "isAgreed";

    @BindView(R.id.tvProtocolDetail)
    TextView tvProtocolDetail;

    /**
     * Set in initView and opened by the two link clicks.
     */
    private String urlAppProtocol;
    private String urlPrivacyPolicy;
    /**
     * Null when the dialog was shown after a failed fetch.
     */
    private TFWGetAppProtocolResponseModel.TFWGetAppProtocolUpdateModel appProtocolUpdateModel;
    private ProtocolListener appProtocolListener;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_dialog_protocol;
    }

    @Override
    public void initView(Bundle bundle) {
        // Back and outside touches cannot dismiss the dialog; only its buttons act.
        this.setCancelable(false);

        if (getArguments() != null)
            appProtocolUpdateModel = (TFWGetAppProtocolResponseModel.TFWGetAppProtocolUpdateModel) getArguments().getSerializable("protocolModel");
        // Needs at least two entries. Each URL is matched by protocol name, and an unmatched one
        // falls back to index 0 for the agreement and index 1 for the policy. For example, two
        // entries with unknown names give the URLs of entry 0 and entry 1.
        if (appProtocolUpdateModel != null && appProtocolUpdateModel.getProtocolList() != null && appProtocolUpdateModel.getProtocolList().size() >= 2) {
            for (TFWAppProtocolModel appProtocolModel : appProtocolUpdateModel.getProtocolList()) {
                if ("传化支付用户服务协议".equals(appProtocolModel.getProtocolName()))
                    urlAppProtocol = appProtocolModel.getProtocolurl();
                else if ("传化支付隐私权政策".equals(appProtocolModel.getProtocolName()))
                    urlPrivacyPolicy = appProtocolModel.getProtocolurl();
            }
            urlAppProtocol = TextUtils.isEmpty(urlAppProtocol) ? appProtocolUpdateModel.getProtocolList().get(0).getProtocolurl() : urlAppProtocol;
            urlPrivacyPolicy = TextUtils.isEmpty(urlPrivacyPolicy) ? appProtocolUpdateModel.getProtocolList().get(1).getProtocolurl() : urlPrivacyPolicy;
            // Cached so that a later failed fetch still opens these URLs.
            StaticPrefs.putString("URLAppProtocol", urlAppProtocol);
            StaticPrefs.putString("URLPrivacyPolicy", urlPrivacyPolicy);
        } else {
            //设置默认
            urlAppProtocol = StaticPrefs.getString("URLAppProtocol", H5Urls.agreementUrl);
            // Fallback path, also taken after a failed fetch: the last cached URLs if present,
            // otherwise the built-in H5Urls defaults.
            urlPrivacyPolicy = StaticPrefs.getString("URLPrivacyPolicy", H5Urls.privateAgreementUrl);
        }
        // The description is shown only to users who have agreed to some version before;
        // first-time users see the layout's default text.
        if (appProtocolUpdateModel != null && !TextUtils.isEmpty(appProtocolUpdateModel.getDescription()) && StaticPrefs.getBoolean(IS_AGREED_APP_PROTOCOL, false))
            tvProtocolDetail.setText(appProtocolUpdateModel.getDescription());
    }

    /**
     * Entry point used by the splash screen; the outcome reaches the listener once the request
     * returns.
     */
    public static void show(final TFWBaseActivity activity, final ProtocolListener listener) {
        WalletApi.getInstance().getAppProtocol(activity, "02", new SimpleCallback() {
            // The anonymous callback keeps its own activity and listener, set by withListener,
            // which is chained right after the callback is constructed.
            private TFWBaseActivity activity;
            private ProtocolListener listener;

            public SimpleCallback withListener(TFWBaseActivity activity, ProtocolListener listener) {
                this.activity = activity;
                this.listener = listener;
                return this;
            }

            @Override
            public void onSuccess(int requestId, BaseResponseModel baseResponseModel) {
                TFWGetAppProtocolResponseModel protocolResponseModel = (TFWGetAppProtocolResponseModel) baseResponseModel;
                // The key combines the user key and the server's version string, so a new version
                // asks again for consent.
                if (StaticPrefs.getBoolean("isAgreeAppProtocol" + BalanceMasker.getUserKey(activity) + protocolResponseModel.getData().getVersion())) {
                    if (listener != null)
                        listener.onAgree();
                } else {
                    TFWAppProtocolDialog dialog = new TFWAppProtocolDialog();
                    dialog.appProtocolListener = listener;
                    // The model is passed under the same "protocolModel" key that initView reads
                    // back from the arguments.
                    dialog.addValues("protocolModel", protocolResponseModel.getData());
                    dialog.commitAddValues();
                    dialog.showAllowingStateLoss(activity);
                }
            }

            @Override
            public void onFail(int requestId, String message, String desc, BaseResponseModel baseResponseModel) {
                // With no arguments, initView uses the cached or default URLs, and a later agree
                // records version "1.0".
                TFWAppProtocolDialog dialog = new TFWAppProtocolDialog();
                dialog.appProtocolListener = listener;
                dialog.showAllowingStateLoss(activity);
            }
        }.withListener(activity, listener));
    }

    /**
     * onAgree fires for a stored consent or an Agree click; onDisagree fires only from the
     * Disagree button.
     */
    public interface ProtocolListener {
        void onAgree();

        void onDisagree();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.DefaultAlertDialogStyle);
    }

    @OnClick({R.id.tvAppProtocol, R.id.tvPrivacyPolicy, R.id.btnDisagree, R.id.btnAgree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPrivacyPolicy:
                // Both link cases open the built-in URL when the chosen one is empty, so a link
                // always opens a page.
                if (!TextUtils.isEmpty(urlPrivacyPolicy)) {
                    WebLauncher.Builder builder = new WebLauncher.Builder(this, urlPrivacyPolicy);
                    builder.setTitle("隐私权政策");
                    TFWWebFragment.openWeb(builder);
                } else {
                    WebLauncher.Builder builder = new WebLauncher.Builder(this, H5Urls.privateAgreementUrl);
                    builder.setTitle("隐私权政策");
                    TFWWebFragment.openWeb(builder);
                }
                break;
            case R.id.tvAppProtocol:
                //用户服务协议h5
                if (!TextUtils.isEmpty(urlAppProtocol)) {
                    WebLauncher.Builder builder = new WebLauncher.Builder(this, urlAppProtocol);
                    builder.setTitle("用户服务协议");
                    TFWWebFragment.openWeb(builder);
                } else {
                    WebLauncher.Builder builder = new WebLauncher.Builder(this, H5Urls.agreementUrl);
                    builder.setTitle("用户服务协议");
                    TFWWebFragment.openWeb(builder);
                }
                break;
            case R.id.btnDisagree:
                // The dialog stays open; the listener decides what happens next.
                if (appProtocolListener != null)
                    appProtocolListener.onDisagree();
                break;
            case R.id.btnAgree:
                // Writes the general flag and the version-specific flag; when there is no model,
                // "1.0" stands in as the version.
                StaticPrefs.putBoolean(IS_AGREED_APP_PROTOCOL, true);
                StaticPrefs.putBoolean("isAgreeAppProtocol" + BalanceMasker.getUserKey(getContext()) + (appProtocolUpdateModel == null ? "1.0" : appProtocolUpdateModel.getVersion()), true);
                if (appProtocolListener != null)
                    appProtocolListener.onAgree();
                dismissAllowingStateLoss();
                break;
        }
    }
}
