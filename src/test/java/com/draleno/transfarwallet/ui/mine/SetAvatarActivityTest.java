/*
 * Tests the avatar flow from the mine page. The test opens personal info and then the avatar
 * screen, and waits for that screen's own head-image query to end. It writes a small PNG to the
 * cache directory and answers the pick request with that file, as a gallery would. It then checks
 * that the server stored the image under the expected keyname and that the screen shows its URL.
 * Finally it checks that the mine fragment of the same main activity redraws its head image from
 * the upload.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Mine page → personal info → avatar: the picked picture is uploaded as the party's head image and shows on the mine page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SetAvatarActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void theNewHeadImageShowsOnTheMinePage() throws Exception {
        StubState.Account account = LoggedIn.login();
        TFWMainActivity main = MainScreen.open();
        Activity info = MainScreen.tapMine(main, R.id.llPersonal);
        info.findViewById(R.id.layout_avatar).performClick();
        Activity screen = MainScreen.next(info);
        // While the screen's own head-image query runs, the one that the upload's answer starts is dropped.
        LoggedIn.await(() -> !MainScreen.loading());
        // The picture goes in the app's cache directory so the app can read it through a file URI.
        File picture = File.createTempFile("head", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A 7 by 5 RGB image; its width of 7 is what later tells the uploaded bitmap apart from
        // any default head drawable.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);

        screen.findViewById(R.id.scr3_btn_avatar_pick).performClick();
        // The intent the pick button started is answered with RESULT_OK and the file URI, which
        // starts the upload.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        TextView url = screen.findViewById(R.id.scr3_tv_avatar_url);
        // The URL text fills only after the upload's answer arrives.
        LoggedIn.await(() -> url.getText().length() > 0);
        // Stored under the name the transfer and bill screens read.
        assertEquals("个性头像", account.images.get(0).get("keyname"));
        // The shown URL may carry a prefix, so only its end has to match the url the server
        // stored.
        assertTrue(url.getText().toString().endsWith((String) account.images.get(0).get("url")));

        // The fragment of the first main activity is read, not the avatar screen, because the new
        // head must reach the mine page that is already open.
        ImageView head = MainScreen.mine(main).getView().findViewById(R.id.ivHead);
        LoggedIn.await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7);
    }
}
