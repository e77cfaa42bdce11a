package com.zendaria.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void rulesForStayingInWebView() {
        String[] stay = {
                "", null,
                "javascript:void(0)", "about:blank", "data:text/html,hi",
                "blob:https://portal.example/1", "file:///android_asset/offline.html",
                "https://portal.example/orders", "https://shop.PORTAL.example/cart",
                "https://sandbox.sslcommerz.com/pay", "https://checkout.stripe.com/c/1",
                "https://news.example.org/story"
        };
        String[] leave = {
                "tel:+8801700000000", "mailto:help@portal.example", "whatsapp://send?text=hi",
                "intent://scan/#Intent;scheme=zxing;end", "market://details?id=com.zendaria.app",
                "ftp://files.example.org/a", "zoommtg://join",
                "https://portal.example/invoice.pdf", "https://portal.example/app.apk?v=2",
                "https://portal.example/apk/latest",
                "https://facebook.com/zendaria", "https://m.facebook.com/zendaria", "https://wa.me/8801700000000"
        };
        for (String url : stay) assertTrue(url, UrlRouter.stayInWebView(url));
        for (String url : leave) assertFalse(url, UrlRouter.stayInWebView(url));
    }
}
