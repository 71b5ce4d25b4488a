package com.draleno.transfarwallet.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mobile recharge: a full number loads its products; picking one places the order and opens the records. */
@RunWith(RobolectricTestRunner.class)
public class TFWRechargeMobileFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void loadsTheProductsOfANumberAndOrdersOne() throws Exception {
        LoggedIn.login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launch(from, TFWRechargeMobileFragment.class);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        ((EditText) host.findViewById(R.id.edit_recharge_phone_num)).setText(StubState.DEMO_MOBILE);
        GridView grid = host.findViewById(R.id.grid_view_recharge);
        LoggedIn.await(() -> grid.getAdapter().getCount() > 0);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("中国移动", ((TextView) host.findViewById(R.id.tv_recharge_contact_operator)).getText().toString());

        grid.performItemClick(null, 0, 0);
        LoggedIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent records = shadowOf(host).getNextStartedActivity();
        assertEquals(TFWRechargeRecordListFragment.class.getName(),
                records.getStringExtra("com.bradeno.library.app.root_fragment"));
        assertTrue(StubServer.calls().stream().anyMatch(c -> "recharge_mobile_charge_order".equals(c.name)));
    }
}
