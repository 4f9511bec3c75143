/*
 * Checks the launch flow along three paths. With setNetwork(-1) the launch screen goes straight to
 * MainActivity without a PageStyle request. On Wi-Fi with an empty home_advert list it shows the
 * launch image, requests the page style and switches to MainActivity only after a delay. With an
 * advert it hands the advert to AdvertisementActivity, whose countdown, back, click-through and
 * skip handling are exercised next. styleCall() finds the first PageStyle request the shared
 * server recorded, and assertOpened consumes the next started intent.
 */
package com.talsazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talsazo.activity.AdvertisementActivity;
import com.talsazo.activity.LaunchActivity;
import com.talsazo.activity.MainActivity;
import com.talsazo.activity.WebViewActivity;
import com.talsazo.bean.ImagesBean;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppHost {

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one fresh start
     * and two calls on the same activity need two starts.
     */
    private static void assertOpened(android.app.Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the first PageStyle request recorded, or null if none was sent; its name field tells
     * which style was asked for.
     */
    private static Map<String, String> styleCall() {
        return new ArrayList<>(server.calls()).stream()
                .filter(m -> "PageStyle".equals(m.get("class"))).findFirst().orElse(null);
    }

    @Test
    public void withoutAdTheLaunchImageSwitchesToMain() throws Exception {
        // The null styleCall() after this offline launch shows it opened MainActivity and finished
        // without ever requesting the page style.
        setNetwork(-1);
        ActivityController<LaunchActivity> offline = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertOpened(offline.get(), MainActivity.class);
        assertTrue(offline.get().isFinishing());
        offline.destroy();
        assertNull(styleCall());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Emptying home_advert in the served data gives a style response with no advert, so the
        // launch image stays and no AdvertisementActivity is started.
        server.data().getJSONObject("pageStyle").put("home_advert", new JSONArray());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ImageView holder = launch.findViewById(R.id.iv_holder);
        assertEquals(R.drawable.image_launch, shadowOf(holder.getDrawable()).getCreatedFromResId());
        // After the style response, nothing is started by idle(1400), but MainActivity is started
        // after a further idle(100). This pins the switch to that window.
        waitUntil(() -> styleCall() != null);
        Thread.sleep(500);
        idle(1400);
        assertNull(shadowOf(launch).getNextStartedActivity());
        idle(100);
        assertOpened(launch, MainActivity.class);
        assertTrue(launch.isFinishing());

        // A second launch screen closes itself when the lauchActivity_finish broadcast arrives,
        // independently of the timers above.
        LaunchActivity other = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        other.sendBroadcast(new Intent("lauchActivity_finish"));
        idle(10);
        assertTrue(other.isFinishing());
    }

    @Test
    public void adCountsDownSkipsAndOpensItsPage() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = c.get();
        // The default served data carries an advert, so the launch screen starts
        // AdvertisementActivity and passes the advert as the key_images ImagesBean extra.
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent adIntent = shadowOf(launch).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), adIntent.getComponent().getClassName());
        assertEquals("home_advert", styleCall().get("name"));
        assertEquals("http://app.example/img/advert.png",
                ((ImagesBean) adIntent.getSerializableExtra("key_images")).getImg_url());
        assertTrue(launch.isFinishing());
        c.destroy();

        // The same intent is replayed into AdvertisementActivity, so it receives exactly the
        // advert the launch screen chose.
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, adIntent).setup().get();
        TextView time = ad.findViewById(R.id.tv_time);
        // The countdown starts at 5 and reads 4 after 1000 ms. At 4800 ms nothing has started; by
        // 5200 ms it reads 0 and MainActivity is opened. Another 5000 ms starts nothing more, so
        // the countdown opens MainActivity once.
        assertEquals("5", time.getText().toString());
        idle(1000);
        assertEquals("4", time.getText().toString());
        idle(3800);
        assertNull(shadowOf(ad).getNextStartedActivity());
        idle(400);
        assertEquals("0", time.getText().toString());
        assertOpened(ad, MainActivity.class);
        idle(5000);
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertTrue(ad.isFinishing());

        AdvertisementActivity ad2 = Robolectric.buildActivity(AdvertisementActivity.class, adIntent).setup().get();
        // Back is ignored while the advert shows; the activity does not finish.
        ad2.onBackPressed();
        assertFalse(ad2.isFinishing());
        // Clicking the advert opens its web page in WebViewActivity, and back from that page leads
        // to MainActivity rather than to the advert.
        ad2.findViewById(R.id.rel_content).performClick();
        WebViewActivity web = startNext(ad2, WebViewActivity.class);
        assertEquals("http://app.example/web/advert.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.onBackPressed();
        assertOpened(web, MainActivity.class);

        // Skip opens MainActivity and finishes the advert at once, without waiting for the
        // countdown.
        ad2.findViewById(R.id.advertisement_skip).performClick();
        assertOpened(ad2, MainActivity.class);
        assertTrue(ad2.isFinishing());
    }
}
