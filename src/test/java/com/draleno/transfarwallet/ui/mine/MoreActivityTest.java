/*
 * Tests the personal-info "more" screen against the stub server. The test seeds the logged-in
 * account's address and career, then walks from the mine tab through personal info to the screen
 * the "more" row opens. It checks the loaded area, edits the job and saves. The account record is
 * the one the server answers from and writes to, so the assertions read what the save request
 * stored. tearDown clears the activity stack and stops the server, so each test starts from
 * nothing.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mine page → personal info → more: the saved address and job show, and changes to both are saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MoreActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void showsTheSavedAddressAndSavesANewJob() throws Exception {
        // The returned account is the server's live record, so the values set here are what the
        // screen later loads.
        StubState.Account account = LoggedIn.login();
        account.address.put("province", "浙江省");
        account.address.put("provinceCode", "330000");
        account.address.put("city", "杭州市");
        account.address.put("cityCode", "330100");
        account.address.put("detail", "文一路1号");
        account.career = "教师";
        Activity info = MainScreen.tapMine(MainScreen.open(), R.id.llPersonal);
        info.findViewById(R.id.layout_more).performClick();
        Activity screen = MainScreen.next(info);
        EditText job = screen.findViewById(R.id.scr3_edit_more_job);
        // The job field fills only when the screen's load answer arrives, so the area text is
        // checked only after that.
        LoggedIn.await(() -> job.getText().length() > 0);
        // The area shows province and city joined by one space; the codes and the detail are not
        // part of it.
        assertEquals("浙江省 杭州市", ((TextView) screen.findViewById(R.id.scr3_tv_more_area)).getText().toString());

        job.setText("工程师");
        screen.findViewById(R.id.scr3_btn_more_save).performClick();
        // The screen finishes once the save answer is handled, so the account can be read after
        // this.
        LoggedIn.await(screen::isFinishing);
        assertEquals("工程师", account.career);
        // Only the job was edited, so saving must keep the stored detail as it was.
        assertEquals("文一路1号", account.address.get("detail"));
    }
}
