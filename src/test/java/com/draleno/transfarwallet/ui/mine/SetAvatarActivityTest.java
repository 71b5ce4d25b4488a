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

/** The avatar screen shows the head image the server holds for the party. */
@RunWith(RobolectricTestRunner.class)
public class SetAvatarActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheServersHeadImage() throws Exception {
        StubState.Account account = LoggedIn.login();
        java.util.Map<String, Object> head = new java.util.LinkedHashMap<>();
        head.put("partyid", account.partyid);
        head.put("keyname", "head");
        head.put("url", "/images/head/me.jpg");
        account.images.add(head);
        SetAvatarActivity screen = Robolectric.buildActivity(SetAvatarActivity.class).setup().get();
        TextView url = screen.findViewById(R.id.scr3_tv_avatar_url);
        LoggedIn.await(() -> url.getText().length() > 0);

        assertTrue(url.getText().toString().endsWith("/images/head/me.jpg"));
    }
}
