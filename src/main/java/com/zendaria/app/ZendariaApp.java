/*
 * Sets up the app process at startup: WebView cookies are enabled, secondary processes get their
 * own WebView data directory, the push channel is created and token registration starts.
 */
package com.zendaria.app;

import android.app.Application;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class ZendariaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (processName != null && !processName.equals(getPackageName())) {
                // From Android P, WebView refuses to share one data directory across processes, so
                // any process other than the main package one uses its process name as a suffix.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        ZendariaMessagingService.ensureChannel(this);
        PushRegistrar.init(this);
    }
}
