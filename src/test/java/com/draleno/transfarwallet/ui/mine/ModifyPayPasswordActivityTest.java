package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Changing the pay password: a wrong old one is refused, the right one changes it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPayPasswordActivityTest {

    private ActivityController<ModifyPayPasswordActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void changesThePayPassword() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "111111";
        controller = Robolectric.buildActivity(ModifyPayPasswordActivity.class).setup();
        ModifyPayPasswordActivity screen = controller.get();
        EditText old = screen.findViewById(R.id.scr1_edit_old_pay_password);
        ((EditText) screen.findViewById(R.id.scr1_edit_new_pay_password)).setText("222222");
        ((EditText) screen.findViewById(R.id.scr1_edit_confirm_pay_password)).setText("222222");

        old.setText("999999");
        screen.findViewById(R.id.scr1_btn_modify_pay_password).performClick();
        LoggedIn.await(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("111111", account.tradePassword);

        old.setText("111111");
        screen.findViewById(R.id.scr1_btn_modify_pay_password).performClick();
        LoggedIn.await(screen::isFinishing);
        assertEquals("222222", account.tradePassword);
    }
}
