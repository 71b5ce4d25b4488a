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

/** Installing the certificate sends a certificate request made on the device; a wrong password keeps the screen. */
@RunWith(RobolectricTestRunner.class)
public class CertificateInstallActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private CertificateInstallActivity install(String password) {
        CertificateInstallActivity screen = Robolectric.buildActivity(CertificateInstallActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.scr3_edit_cert_code)).setText("123456");
        ((EditText) screen.findViewById(R.id.scr3_edit_cert_pwd)).setText(password);
        screen.findViewById(R.id.scr3_btn_cert_install).performClick();
        return screen;
    }

    @Test
    public void theServerIssuesACertificateForTheRequest() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "147258";
        CertificateInstallActivity screen = install("147258");
        LoggedIn.await(screen::isFinishing);

        assertEquals(1, account.certs.size());
    }

    @Test
    public void aWrongPayPasswordIssuesNothing() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "147258";
        CertificateInstallActivity screen = install("000000");
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "apply_cert".equals(c.name)));

        assertTrue(!screen.isFinishing());
        assertEquals(0, account.certs.size());
    }
}
