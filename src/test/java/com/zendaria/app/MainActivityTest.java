package com.zendaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Follows a link in the WebView; true when the WebView does not load it. */
    private boolean follow(String url) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void linksStayInWebViewOrOpenInAnotherApp() {
        assertFalse(follow("https://portal.example/orders"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (String url : new String[] {"tel:+8801700000000", "https://facebook.com/zendaria"}) {
            assertTrue(follow(url));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(url, started.getDataString());
        }

        assertTrue(follow("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", started.getDataString());
        assertEquals("com.example.scanner", started.getPackage());
    }

    @Test
    public void linkNoAppCanOpenShowsToast() {
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(follow("tel:+8801700000000"));
        assertEquals(activity.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }
}
