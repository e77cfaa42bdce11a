package com.zendaria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would, under Robolectric: {@code mvn -q test -Dtest=Launch},
 * with {@code -Dopen_url=URL} to open a page as a notification tap does.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        String openUrl = System.getProperty("open_url");
        if (openUrl != null) intent.putExtra("open_url", openUrl);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webView);

        System.out.println(app.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME
                + " (" + app.getClass().getSimpleName() + ")");
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("push token: " + PushRegistrar.currentToken(app));
    }
}
