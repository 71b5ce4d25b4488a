/*
 * Checks the load-more trigger of PullLoadMoreRecyclerView on a 60-row linear list. Reaching the
 * bottom calls onLoadMore once. Further scrolls at the bottom do not call it again until
 * setPullLoadMoreCompleted ends the pending load.
 */
package com.draleno.uilib.view.pullloadmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullLoadMoreRecyclerViewTest {

    @Test
    public void reachingTheLastRowLoadsMoreOnceUntilCompleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullLoadMoreRecyclerView view = new PullLoadMoreRecyclerView(activity);
        // A one-element array, so the anonymous listener can count its calls.
        final int[] loads = {0};
        view.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        List<String> rows = new ArrayList<>();
        // Enough rows that the first layout is expected not to reach the last one.
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        view.setLinearLayout();
        view.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, rows) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the first screen does not load more", 0, loads[0]);

        // Jumps far past the end and idles for layout. A small scroll then fires the scroll
        // listener while the list is at the bottom.
        view.getRecyclerView().scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        view.getRecyclerView().scrollBy(0, 100);
        assertEquals(1, loads[0]);

        // Scrolling up 300 and then down 600 returns to the bottom while the first load is still
        // pending.
        view.getRecyclerView().scrollBy(0, -300);
        view.getRecyclerView().scrollBy(0, 600);
        assertEquals("no second load while one is running", 1, loads[0]);

        // Ends the pending load, so the same scroll pair now loads a second time.
        view.setPullLoadMoreCompleted();
        view.getRecyclerView().scrollBy(0, -300);
        view.getRecyclerView().scrollBy(0, 600);
        assertEquals(2, loads[0]);
    }
}
