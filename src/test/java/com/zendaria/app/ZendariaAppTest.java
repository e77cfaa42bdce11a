package com.zendaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZendariaAppTest {

    @Test
    public void startCreatesChannelSavesTokenAndLoadsPortal() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZendariaApp);

        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(ZendariaMessagingService.CHANNEL_ID);
        assertEquals(app.getString(R.string.push_channel_name), channel.getName().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PushRegistrar.currentToken(app).isEmpty());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://portal.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
