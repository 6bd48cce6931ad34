/*
 * Checks the wrapper's adapter inside a real RecyclerView. Pages go to addAll with their page
 * numbers, and the list is measured and laid out so that rows exist. Then the row count, the order
 * number format, the state label and the tap callback are checked.
 */
package com.torbeto.torbeto.usecases.orderhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.network.model.OrderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The order history list: pages of orders become Groupie rows in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderHistoryAdapterWrapperTest {

    @Test
    public void pagesShowAsRowsInOrderWithoutRepeatsAndOpenOnTap() {
        AtomicReference<OrderResponse> opened = new AtomicReference<>();
        OrderHistoryAdapterWrapper wrapper = new OrderHistoryAdapterWrapper(opened::set);
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(wrapper.getAdapter());

        OrderResponse first = order("SG20190301000101", OrderResponse.OrderState.CANCELLED);
        OrderResponse second = order("SG20190301000102", OrderResponse.OrderState.COMPLETED);
        // Pages arrive as 0, then 2, then 1, with order 102 repeated on page 1. Three rows ending
        // in 103 means page 2, which came ahead of page 1, shows no row, and the repeated order
        // shows once.
        wrapper.addAll(Arrays.asList(first, second), 0);
        wrapper.addAll(Arrays.asList(order("SG20190301000109", null)), 2);
        wrapper.addAll(Arrays.asList(second, order("SG20190301000103", null)), 1);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // by hand; a height of 4000 pixels leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        assertEquals(3, list.getChildCount());
        // The 16-character public id is shown split 7-4-5 with dashes: SG20190301000101 becomes
        // SG20190-3010-00101.
        assertEquals("SG20190-3010-00101", text(list.getChildAt(0), R.id.orderNumber));
        assertEquals("SG20190-3010-00103", text(list.getChildAt(2), R.id.orderNumber));
        assertEquals(context.getString(R.string.order_history_state_cancelled), text(list.getChildAt(0), R.id.deliveryStatus));
        list.getChildAt(0).performClick();
        assertSame(first, opened.get());
    }

    private static OrderResponse order(String publicId, OrderResponse.OrderState state) {
        return new OrderResponse(null, null, null, null, null, null, state, null, null, publicId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
