/*
 * Dialog asking the user to accept a user service agreement and a privacy policy before
 * registering. Both policy URLs come from StaticPrefs, with H5Urls values as defaults. Each
 * document title in the message is a blue, non-underlined clickable span that opens its URL in
 * TFWWebFragment. Agreeing calls the AgreedListener and closes the dialog; disagreeing closes it
 * and finishes the host activity.
 */
package com.draleno.transfarwallet.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.utils.RxTextTool;
import com.draleno.transfarwallet.ui.common.TFWWebFragment;
import com.draleno.transfarwallet.ui.common.WebLauncher;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.bradeno.wallet.library.h5.H5Urls;

public class TFWRegisterProtocolDialog extends TFWBaseDialogFragment {

    private String urlAppProtocol, urlPrivacyPolicy;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_dialog_register_protocol;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A stored empty string would pass the getString default unchanged, so each click handler
        // falls back to H5Urls again when the value is empty.
        urlAppProtocol = StaticPrefs.getString("URLAppProtocol", H5Urls.agreementUrl);
        urlPrivacyPolicy = StaticPrefs.getString("URLPrivacyPolicy", H5Urls.privateAgreementUrl);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvProtocolDetail = (TextView) findViewById(R.id.tvProtocolDetail);
        RxTextTool.getBuilder("温馨提示").setBold().into(tvTitle);
        ClickableSpan clickableSpanAppProtocol = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bule_5599F5));     //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                WebLauncher.Builder builder = new WebLauncher.Builder(getActivity(),
                        TextUtils.isEmpty(urlAppProtocol) ? H5Urls.agreementUrl : urlAppProtocol);
                builder.setTitle("用户服务协议");
                TFWWebFragment.openWeb(builder);
            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bule_5599F5));     //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                WebLauncher.Builder builder = new WebLauncher.Builder(getActivity(),
                        TextUtils.isEmpty(urlPrivacyPolicy) ? H5Urls.privateAgreementUrl : urlPrivacyPolicy);
                builder.setTitle("隐私权政策");
                TFWWebFragment.openWeb(builder);
            }
        };
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // would not respond.
        tvProtocolDetail.setMovementMethod(LinkMovementMethod.getInstance());
        RxTextTool.getBuilder("云桥科技非常重视您的隐私保护和个人信息保护，在您注册云桥易付APP前，请认真阅读")
                .append("《用户服务协议》").setClickSpan(clickableSpanAppProtocol)
                .append("《隐私权政策》").setClickSpan(clickableSpanPrivacyPolicy)
                .append("，您同意并接受全部条款后再开始使用我们的服务。")
                .into(tvProtocolDetail);
        findViewById(R.id.btAgreed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agreedListener is called without a null check, so setAgreedListener must be
                // called before the user can tap agree.
                agreedListener.onAgreed();
                dismiss();
            }
        });
        findViewById(R.id.tvDisagreed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining also ends the host activity, so the flow cannot go on without
                // agreement.
                getActivity().finish();
            }
        });
    }

    private AgreedListener agreedListener;

    public void setAgreedListener(AgreedListener agreedListener) {
        this.agreedListener = agreedListener;
    }

    public interface AgreedListener {
        void onAgreed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the no-title style and
        // DefaultAlertDialogStyle theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.DefaultAlertDialogStyle);
    }
}
