/*
 * Robolectric test for ChooseBranchActivity given province, city and bank extras. It waits for the
 * stub's two branches, switches to the custom entry, types a branch name and confirms with the
 * title bar's right button. The typed name must come back as the branch extra with RESULT_OK.
 */
package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the branch: the bank's branches in the city are listed; one not listed is typed in and returned. */
@RunWith(RobolectricTestRunner.class)
public class ChooseBranchActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void listsTheBranchesAndReturnsATypedOne() throws Exception {
        LoggedIn.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseBranchActivity.class)
                .putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("bankname", "招商银行");
        ChooseBranchActivity screen = Robolectric.buildActivity(ChooseBranchActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The list loads asynchronously from the stub, which has two branches for this bank and
        // city.
        LoggedIn.await(() -> list.getAdapter().getCount() == 2);

        screen.findViewById(R.id.layout_custom).performClick();
        LoggedIn.await(() -> screen.findViewById(R.id.edit_branch_custom) != null);
        ((EditText) screen.findViewById(R.id.edit_branch_custom)).setText("招商银行杭州文三支行");
        // The right title button confirms the typed name, so a result is set without any listed
        // row being chosen.
        screen.findViewById(R.id.bar_righttv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("招商银行杭州文三支行", shadowOf(screen).getResultIntent().getStringExtra("branch"));
    }
}
