/*
 * Obtains the Firebase Cloud Messaging token, keeps it in private shared preferences and uploads
 * it as JSON to the site's push endpoint on a background thread. init asks Firebase for the token
 * asynchronously and passes it to saveAndSend, which the messaging service also calls when the
 * token is refreshed. saveAndSend stores the token before the upload thread starts, so
 * currentToken returns the newest token even when the upload fails. postToken reuses the WebView's
 * cookies for the site and, if an XSRF-TOKEN cookie is present, repeats its decoded value in CSRF
 * headers.
 */
package com.zendaria.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Stores the FCM token locally and registers it with the site. */
public final class PushRegistrar {

    private static final String PREF = "zendaria_push";
    private static final String KEY_TOKEN = "fcm_token";
    private static final String ENDPOINT = "https://portal.example/push/token";

    private PushRegistrar() {}

    /**
     * The channel is created first, then the token arrives later in a callback; a failed fetch is
     * dropped, so the stored token stays unchanged.
     */
    public static void init(Context context) {
        ZendariaMessagingService.ensureChannel(context);
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> saveAndSend(context.getApplicationContext(), token))
                .addOnFailureListener(error -> {
                });
    }

    public static void saveAndSend(Context context, String token) {
        // A null or empty token is neither stored nor sent.
        if (TextUtils.isEmpty(token)) return;
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TOKEN, token).apply();
        // Each call starts its own thread, keeping the network request off the caller's thread.
        new Thread(() -> postToken(context, token), "zendaria-push").start();
    }

    public static String currentToken(Context context) {
        // Returns an empty string when no token has been stored yet.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    private static void postToken(Context context, String token) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie("https://portal.example");
            String xsrf = extractCookie(cookies, "XSRF-TOKEN");
            if (!TextUtils.isEmpty(xsrf)) {
                try {
                    // The cookie value is percent-encoded, so for example "ab%3D" is sent as
                    // "ab="; if decoding fails, the raw value is used.
                    xsrf = URLDecoder.decode(xsrf, "UTF-8");
                } catch (Exception ignored) {
                    // keep the raw cookie value
                }
            }

            // For the token a"b, the body is {"token":"a\"b","platform":"android"}.
            byte[] body = ("{\"token\":\"" + jsonEscape(token) + "\",\"platform\":\"android\"}")
                    .getBytes(StandardCharsets.UTF_8);

            HttpURLConnection connection = (HttpURLConnection) new URL(ENDPOINT).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "ZendariaApp/1.1");
            if (!TextUtils.isEmpty(cookies)) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (!TextUtils.isEmpty(xsrf)) {
                connection.setRequestProperty("X-XSRF-TOKEN", xsrf);
                connection.setRequestProperty("X-CSRF-TOKEN", xsrf);
            }

            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
                output.close();
                // Reading the response code makes the request complete and waits for the reply,
                // and the code itself is not used.
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
            // The token stays saved locally.
        }
    }

    /**
     * For "x=1; XSRF-TOKEN=ab%3D" and the name XSRF-TOKEN, this returns "ab%3D". Matching the name
     * together with "=" keeps a cookie such as "XSRF-TOKEN2" from matching. Returns null when the
     * string is empty or no part matches.
     */
    private static String extractCookie(String cookies, String name) {
        if (TextUtils.isEmpty(cookies)) return null;
        for (String part : cookies.split(";")) {
            String clean = part.trim();
            if (clean.startsWith(name + "=")) {
                return clean.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * Backslashes are escaped first so that the backslashes added in front of quotes are not
     * doubled again.
     */
    private static String jsonEscape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
