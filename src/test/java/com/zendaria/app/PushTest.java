package com.zendaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The site is a local server: every https URL goes to it, with the same path. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String IMAGE = "https://portal.example/promo.png";
    private static final String MISSING_IMAGE = "https://portal.example/missing.png";

    record Post(String method, String path, String body, Headers headers) {}

    private static final BlockingQueue<Post> posts = new LinkedBlockingQueue<>();

    private Application app;
    private ZendariaMessagingService service;

    @BeforeClass
    public static void startSite() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/push/token", exchange -> {
            posts.add(new Post(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    exchange.getRequestHeaders()));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_stat_notify.png"));
        server.createContext("/promo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(ZendariaMessagingService.class);
    }

    /** The POST with that body, waiting up to the given seconds for each request; null when none came. */
    private static Post awaitPost(String body, int seconds) throws InterruptedException {
        for (Post post; (post = posts.poll(seconds, TimeUnit.SECONDS)) != null; ) {
            if (post.body().equals(body)) return post;
        }
        return null;
    }

    private Notification receive(RemoteMessage.Notification notification, Map<String, String> data) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(notification, data));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private static String page(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("open_url");
    }

    @Test
    public void newTokenIsSavedAndSentWithSiteCookies() throws InterruptedException {
        CookieManager.getInstance().setCookie("https://portal.example", "session=s1");
        CookieManager.getInstance().setCookie("https://portal.example", "XSRF-TOKEN=x%3Dy");

        service.onNewToken("to\"ken");

        assertEquals("to\"ken", PushRegistrar.currentToken(app));
        Post post = awaitPost("{\"token\":\"to\\\"ken\",\"platform\":\"android\"}", 10);
        assertNotNull(post);
        assertEquals("POST", post.method());
        assertEquals("/push/token", post.path());
        assertEquals("session=s1; XSRF-TOKEN=x%3Dy", post.headers().getFirst("Cookie"));
        assertEquals("x=y", post.headers().getFirst("X-XSRF-TOKEN"));
        assertEquals("x=y", post.headers().getFirst("X-CSRF-TOKEN"));
    }

    @Test
    public void emptyTokenIsNeitherKeptNorSent() throws InterruptedException {
        PushRegistrar.saveAndSend(app, "first");
        service.onNewToken("");

        assertEquals("first", PushRegistrar.currentToken(app));
        assertNull(awaitPost("{\"token\":\"\",\"platform\":\"android\"}", 2));
    }

    @Test
    public void messageShowsNotificationWhoseTapOpensItsPage() {
        Notification shown = receive(new RemoteMessage.Notification("Zendaria", "Hello", null), Map.of(
                "title", "Order shipped", "body", "Body", "message", "Your order is on its way",
                "url", "https://portal.example/orders/5", "link", "https://portal.example/orders"));

        assertEquals(ZendariaMessagingService.CHANNEL_ID, shown.getChannelId());
        assertEquals(R.drawable.ic_stat_notify, shown.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.brand_green), shown.color);
        assertEquals("Order shipped", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your order is on its way", text(shown, Notification.EXTRA_TEXT));

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        WebView webView = controller.get().findViewById(R.id.webView);
        assertEquals("https://portal.example/orders/5", shadowOf(webView).getLastLoadedUrl());

        controller.newIntent(new Intent(tap).putExtra("open_url", "https://portal.example/orders/6"));
        assertEquals("https://portal.example/orders/6", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadedImageShowsAsBigPicture() {
        Notification shown = receive(new RemoteMessage.Notification("Sale", "Today only", Uri.parse(IMAGE)), Map.of());

        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Today only", text(shown, Notification.EXTRA_SUMMARY_TEXT));
    }

    @Test
    public void messageBranches() {
        Notification defaults = receive(null, Map.of());
        assertEquals(app.getString(R.string.app_name), text(defaults, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.push_default_body), text(defaults, Notification.EXTRA_TEXT));
        assertEquals("https://portal.example/", page(defaults));

        Notification ordered = receive(new RemoteMessage.Notification("Title", "Body", Uri.parse(IMAGE)), Map.of(
                "body", "Data body", "link", "https://portal.example/link",
                "click_action", "https://portal.example/click", "image_url", MISSING_IMAGE, "img", IMAGE));
        assertEquals("Title", text(ordered, Notification.EXTRA_TITLE));
        assertEquals("Data body", text(ordered, Notification.EXTRA_TEXT));
        assertEquals("https://portal.example/link", page(ordered));
        assertNull(ordered.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Data body", text(ordered, Notification.EXTRA_BIG_TEXT));

        Notification clickAction = receive(null, Map.of("click_action", "https://portal.example/click"));
        assertEquals("https://portal.example/click", page(clickAction));
    }

    @Test
    public void notificationPermissionIsAskedOnlyWhenNotGranted() {
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
