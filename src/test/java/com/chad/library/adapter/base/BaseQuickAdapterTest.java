package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    @Test
    public void rowsAreBoundAndClicksReportTheDataPositionBelowTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        TextView header = new TextView(activity);
        adapter.addHeaderView(header);
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((a, v, position) -> clicked[0] = position);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        assertSame(adapter.getHeaderLayout(), header.getParent());
        assertEquals("b", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals(1, clicked[0]);
        assertEquals("b", adapter.getItem(clicked[0]));
    }

    @Test
    public void newDataReplacesAddDataAppendsAndOutOfRangeItemsAreNull() {
        TextAdapter adapter = new TextAdapter(null);
        adapter.setNewData(new ArrayList<>(Arrays.asList("x")));
        adapter.addData(Arrays.asList("y", "z"));
        assertEquals(Arrays.asList("x", "y", "z"), adapter.getData());
        assertNull(adapter.getItem(3));
        assertNull(adapter.getItem(-1));

        adapter.setNewData(null);
        assertEquals(0, adapter.getItemCount());
        assertNull(adapter.getItem(0));
    }
}
