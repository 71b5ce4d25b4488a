package com.bigkoo.convenientbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConvenientBannerTest {

    static class TextHolder implements Holder<String> {
        private TextView text;

        @Override
        public View createView(Context context) {
            text = new TextView(context);
            return text;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            text.setText(position + ":" + data);
        }
    }

    @Test
    public void pagesAreBuiltPerItemClickReportTheIndexAndTurningAdvances() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity, null);
        final int[] clicked = {-1};
        banner.setPages(new CBViewHolderCreator<TextHolder>() {
            @Override
            public TextHolder createHolder() {
                return new TextHolder();
            }
        }, Arrays.asList("a", "b", "c"))
                .setPageIndicator(new int[]{android.R.drawable.radiobutton_off_background, android.R.drawable.radiobutton_on_background})
                .setOnItemClickListener(position -> clicked[0] = position);
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();

        TextView second = findPage(banner, "1:b");
        second.performClick();
        assertEquals(1, clicked[0]);

        banner.startTurning(3000L);
        assertTrue(banner.isTurning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
        banner.stopTurning();
        assertFalse(banner.isTurning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, banner.getCurrentItem());
    }

    private static TextView findPage(ConvenientBanner<?> banner, String text) {
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            TextView page = (TextView) banner.getViewPager().getChildAt(i);
            if (text.equals(page.getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + text);
    }
}
