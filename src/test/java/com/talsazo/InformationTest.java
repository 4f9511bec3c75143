/*
 * Drives the information list screen under Robolectric. It waits for a first page of ten rows,
 * scrolls to the end so a second page is requested, then opens the first row's detail page. It
 * then checks that returning from that page neither refetches nor shrinks the list. pages() reads
 * the InformationList requests the shared server recorded, so assertions can name exactly which
 * page indices were fetched. A second test hosts the list fragment in a plain FragmentActivity to
 * check which adapter it installs.
 */
package com.talsazo;

import static org.junit.Assert.*;
import static java.util.stream.Collectors.joining;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsazo.activity.InformationActivity;
import com.talsazo.activity.WebViewActivity;
import com.talsazo.adapter.InformationAdapter;
import com.talsazo.fragment.InformationFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InformationTest extends AppHost {

    /**
     * Sorting before joining makes the result independent of arrival order: fetches of pageIndex 0
     * and 1 read "01" either way, and any repeated fetch would show up as an extra digit.
     */
    private static String pages() {
        return new ArrayList<>(server.calls()).stream().filter(m -> "InformationList".equals(m.get("class")))
                .map(m -> m.get("pageIndex")).sorted().collect(joining());
    }

    @Test
    public void listPagesAndOpensDetail() throws Exception {
        ActivityController<InformationActivity> c = Robolectric.buildActivity(InformationActivity.class).setup();
        InformationActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.xrecycler_information);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("资讯 1：会诊要点", ((TextView) list.getChildAt(0)).getText().toString());

        // Scrolling to the last of the ten rows is what asks for the next page. Waiting until two
        // page indices are recorded ties the check to the second request itself rather than to the
        // item count.
        list.smoothScrollToPosition(9);
        idle(3000);
        waitUntil(() -> pages().length() == 2);
        // The short sleep and idle after the second request let its response reach the adapter
        // before the count is checked at 20.
        Thread.sleep(300);
        idle(100);
        assertEquals(20, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only returns a holder for a laid-out row, so row 0 is
        // scrolled back into view and the layout allowed to run before clicking it.
        list.scrollToPosition(0);
        idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity web = startNext(a, WebViewActivity.class);
        assertEquals("http://app.example/Information/index?inforId=1",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        c.pause().resume(); // back from the detail page
        Thread.sleep(300);
        idle(100);
        // Still exactly pages 0 and 1 after resuming, so coming back from the detail page sends no
        // new InformationList request and keeps all 20 rows.
        assertEquals("01", pages());
        assertEquals(20, list.getAdapter().getItemCount());

        a.findViewById(R.id.iv_titlebar_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fragmentShowsTheNewsList() {
        // commitNow attaches the fragment synchronously, so its RecyclerView can be looked up
        // straight after the transaction.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new InformationFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.xrecycler_information);
        assertTrue(list.getAdapter() instanceof InformationAdapter);
    }
}
