/*
 * Shows one button that asks for confirmation and then deletes every stored message through
 * MqttRepository. It then sets RESULT_OK and finishes, so the MessageActivity that opened it
 * reloads its now-empty list.
 */
package com.draleno.transfarwallet.ui.home;

import android.view.View;
import android.widget.Button;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.bradeno.wallet.library.cache.MqttRepository;

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {

    private Button clearBtn;

    /**
     * The right button confirms: it clears the store, sets the result and finishes. The left
     * button only closes the dialog and leaves the result unset, so the caller does not reload.
     */
    private void showDialog() {
        DialogUtil.showBaseDialog(this, getString(R.string.dialog_paypassword_title), getString(R.string.message_setting_clearall),
                getString(R.string.cancel), getString(R.string.confirm2), new DialogUtil.DialogListener() {

                    @Override
                    public void onRightClick() {
                        MqttRepository mqttRepository = new MqttRepository(MessageSettingActivity.this);
                        mqttRepository.clear();
                        // setResult is called before finish so the result reaches the calling
                        // activity.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
    }

    @Override
    public void initView() {

        setTitle(getString(R.string.message_manage));
        clearBtn = (Button) this.findViewById(R.id.btn_message_clearall);
        clearBtn.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The clear-all button is the only view handled here; it opens the confirmation dialog
            // instead of clearing at once.
            case R.id.btn_message_clearall: {
                showDialog();
            }
            break;
        }
    }

}
