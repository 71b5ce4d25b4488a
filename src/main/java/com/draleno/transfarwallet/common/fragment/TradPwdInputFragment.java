/*
 * Shows a secure password keypad and reports one outcome through EventBus before finishing the
 * hosting activity. Confirm clicks and the local "inputcompleted" broadcast both go to submit,
 * which rejects input shorter than six characters. The close button posts a failure with an empty
 * password. The posted flag lets only the first outcome through, whichever path fires first. The
 * broadcast receiver lives from onViewCreated to onDestroyView.
 */
package com.draleno.transfarwallet.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.widget.PayPswView;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.model.entity.TradPswEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入交易密码(安全键盘 PayPswView): 确认或键盘"完成"后以 TradPswEvent 发出加密后的密码并关闭;
 * 关闭按钮发出 isPswSuccess 为 false 的事件
 */
public class TradPwdInputFragment extends Fragment {

    private PayPswView payPswView;
    /**
     * Never reset, so an instance sends at most one TradPswEvent. This holds even if confirm and
     * the broadcast both arrive.
     */
    private boolean posted;

    /**
     * Keypad completion arrives as a local broadcast rather than a click. It is handled exactly
     * like the confirm button.
     */
    private final BroadcastReceiver inputCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            submit();
        }
    };

    /**
     * @param type 密码用途, "1" 为交易密码
     */
    public static TradPwdInputFragment getNewInstance(String type) {
        TradPwdInputFragment fragment = new TradPwdInputFragment();
        // Kept in the arguments Bundle so the value survives the system recreating the fragment.
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trad_pwd_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_trad_pwd_title)).setText(R.string.scr2_trad_pwd_title);
        payPswView = (PayPswView) view.findViewById(R.id.view_trad_pwd);
        payPswView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        payPswView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(false, "");
            }
        });
        // Deferred until the view has been laid out. The isAdded check skips the call if the
        // fragment was removed in the meantime, when getActivity() could be null.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    payPswView.initPassGuard(TFEnvironment.encodedConfig, getActivity());
                }
            }
        });
        // Registered on the activity's LocalBroadcastManager and removed with the same manager in
        // onDestroyView, so the receiver cannot outlive the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(inputCompletedReceiver,
                new IntentFilter("inputcompleted"));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, so a late broadcast cannot call submit against a
        // destroyed payPswView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(inputCompletedReceiver);
        super.onDestroyView();
    }

    private void submit() {
        // Example: five characters gives a toast and no event. posted stays false, so the user can
        // keep typing and retry.
        if (payPswView.getPSWLength() < 6) {
            ToastUtil.showMessage(getString(R.string.scr2_trad_pwd_short));
            return;
        }
        post(true, payPswView.getRSA());
    }

    /**
     * Only this method sends events or finishes the activity, and posted is set before anything is
     * sent.
     */
    private void post(boolean success, String password) {
        if (posted) {
            return;
        }
        // Set before dispatch, so a repeated call made while EventBus delivers the event returns
        // early.
        posted = true;
        TradPswEvent event = new TradPswEvent();
        event.setPswSuccess(success);
        event.setPassword(password);
        EventBus.getDefault().post(event);
        if (getActivity() != null) {
            // This finishes the whole hosting activity, not only this fragment.
            getActivity().finish();
        }
    }
}
