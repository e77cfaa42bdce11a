/*
 * Decides whether a URL the WebView is about to open should load inside it or be handed off, based
 * on its scheme, file extension and host. stayInWebView is the entry point and applies the checks
 * in a fixed order. In-page schemes stay, app schemes and any non-http(s) scheme leave,
 * downloadable files leave, site and payment hosts stay, listed social and store hosts leave, and
 * every other web host stays. Because the download check runs before the host checks, a ".pdf"
 * link on the site's own host still leaves the WebView.
 */
package com.zendaria.app;

import android.net.Uri;
import android.text.TextUtils;

final class UrlRouter {
    private UrlRouter() {}

    /**
     * Matches the domain itself or a subdomain, ignoring case. "evilportal.example" does not match
     * because the suffix must start with a dot.
     */
    static boolean isZendariaHost(String host) {
        if (host == null) return false;
        String h = host.toLowerCase();
        return h.equals("portal.example") || h.endsWith(".portal.example");
    }

    /**
     * Uses substring containment rather than a domain match, so an entry without a dot, such as
     * "3dsecure", matches any host that contains that text.
     */
    static boolean isPaymentHost(String host) {
        if (host == null) return false;
        String h = host.toLowerCase();
        String[] paymentHosts = new String[] {
                "bkash.com", "bka.sh",
                "nagad.com.bd", "nagad.com",
                "sslcommerz.com", "aamarpay.com", "shurjopay.com", "portwallet.com",
                "uddoktapay.com", "paystation.com.bd",
                "stripe.com", "paypal.com", "paypalobjects.com",
                "3dsecure", "cardinalcommerce.com", "cybersource.com",
                "google.com/pay", "payments.google.com",
                "upay.com", "rocket.co", "surecash", "pathaopay",
                "portwallet", "shurjo",
                "checkout.com", "razorpay.com", "paytm.com"
        };
        for (String paymentHost : paymentHosts) {
            if (h.contains(paymentHost)) return true;
        }
        return false;
    }

    /**
     * Matches an entry exactly or as a subdomain, for example "m.youtube.com" through
     * "youtube.com", but not "notyoutube.com".
     */
    static boolean isExternalSocial(String host) {
        if (host == null) return false;
        String h = host.toLowerCase();
        String[] externalHosts = new String[] {
                "m.me", "messenger.com", "facebook.com", "fb.com", "fb.me",
                "instagram.com", "tiktok.com", "youtube.com", "youtu.be",
                "t.me", "telegram.me", "telegram.org",
                "wa.me", "whatsapp.com", "api.whatsapp.com",
                "twitter.com", "x.com", "linkedin.com",
                "play.google.com", "market.android.com"
        };
        for (String externalHost : externalHosts) {
            if (h.equals(externalHost) || h.endsWith("." + externalHost)) return true;
        }
        return false;
    }

    /**
     * Exact scheme names compared without case; stayInWebView sends any of these out of the
     * WebView.
     */
    static boolean isSpecialScheme(String scheme) {
        if (scheme == null) return false;
        String s = scheme.toLowerCase();
        return s.equals("tel") || s.equals("mailto") || s.equals("sms") || s.equals("smsto")
                || s.equals("whatsapp") || s.equals("tg") || s.equals("tg:")
                || s.equals("intent") || s.equals("market") || s.equals("geo")
                || s.equals("fb") || s.equals("fb-messenger") || s.equals("vnd.youtube");
    }

    static boolean isDownloadable(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String u = url.toLowerCase();
        int q = u.indexOf('?');
        if (q > 0) u = u.substring(0, q);
        return u.endsWith(".apk")
                || u.endsWith(".zip")
                || u.endsWith(".rar")
                || u.endsWith(".7z")
                || u.endsWith(".pdf")
                || u.endsWith(".doc")
                || u.endsWith(".docx")
                || u.endsWith(".xls")
                || u.endsWith(".xlsx")
                || u.endsWith(".ppt")
                || u.endsWith(".pptx")
                || u.endsWith(".csv")
                || u.endsWith(".txt")
                || u.contains("/apk/");
    }

    static boolean stayInWebView(String rawUrl) {
        // An empty URL is treated as staying.
        if (TextUtils.isEmpty(rawUrl)) return true;
        String lower = rawUrl.toLowerCase();
        // These schemes are kept in the WebView before any parsing or host check.
        if (lower.startsWith("javascript:") || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("blob:") || lower.startsWith("file:")) return true;
        Uri uri = Uri.parse(rawUrl);
        String scheme = uri.getScheme();
        if (isSpecialScheme(scheme)) return false;
        // Any scheme other than http or https that is not in the special list, for example ftp,
        // also leaves.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return false;
        if (isDownloadable(rawUrl)) return false;
        String host = uri.getHost();
        if (isZendariaHost(host)) return true;
        if (isPaymentHost(host)) return true;
        if (isExternalSocial(host)) return false;
        // Hosts that match none of the lists stay in the WebView.
        return true;
    }
}
