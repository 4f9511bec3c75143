package com.talsazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsazo.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewTest extends AppHost {

    private static WebViewActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String loaded(WebViewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void eachModeLoadsItsAddressAndBackFinishes() {
        Bundle home = new Bundle();
        home.putString("home_web", "http://app.example/web/banner.html");
        home.putInt("key_page", 1);
        WebViewActivity web = open(home);
        assertEquals("http://app.example/web/banner.html", loaded(web));
        web.onBackPressed();
        assertNull(shadowOf(web).getNextStartedActivity());

        Bundle agreement = new Bundle();
        agreement.putInt("key_page", 3);
        web = open(agreement);
        assertEquals("http://app.example/web/agreement.html", loaded(web));
        assertEquals("协议详情", ((TextView) web.findViewById(R.id.tv_content)).getText().toString());

        Bundle other = new Bundle();
        other.putString("key_url", "http://app.example/web/other.html");
        web = open(other);
        assertEquals("http://app.example/web/other.html", loaded(web));
        web.findViewById(R.id.tv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
