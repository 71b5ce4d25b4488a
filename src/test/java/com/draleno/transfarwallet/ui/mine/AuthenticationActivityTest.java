/*
 * Logs in, opens AuthenticationActivity and waits for the server's answer to fill the state text,
 * then compares the three verified-identity texts with their masked forms.
 */
package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The authentication screen shows the verified state the server reports. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheVerifiedNameMasked() throws Exception {
        // The logged-in account supplies the verified name and ID number the screen asks the
        // server for.
        LoggedIn.login();
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.scr3_tv_auth_state);
        // The state text is empty until the server answers, which makes its length the sign that
        // loading is done.
        LoggedIn.await(() -> state.getText().length() > 0);

        assertEquals("已实名认证", state.getText().toString());
        // The name keeps its first character. The ID keeps its first 3 and last 4 characters with
        // 11 stars between, 18 characters in all.
        assertEquals("姓名：张*", ((TextView) screen.findViewById(R.id.scr3_tv_auth_name)).getText().toString());
        assertEquals("证件号：330***********1234", ((TextView) screen.findViewById(R.id.scr3_tv_auth_id)).getText().toString());
    }
}
