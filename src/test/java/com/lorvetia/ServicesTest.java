package com.lorvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.lorvetia.activities.HomePageActivity;
import com.lorvetia.activities.NewsListActivity;
import com.lorvetia.db.NotificationDataSource;
import com.lorvetia.service.NewsService;

import java.net.ServerSocket;

import library.newVersion.NewVersionDownloadActivity;
import library.newVersion.NotificationService;
import library.server.HttpConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The two polling services. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void server() throws Exception {
        StubServer.use();
    }

    // Server version 2 > versionCode 1 -> notification opening the download screen with link and message.
    @Test
    public void newerVersionNotifies() throws Exception {
        Intent open = poll(NotificationService.class);
        assertEquals(NewVersionDownloadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(HttpConfig.HTTPHost + "/download/lorvetia.apk", open.getStringExtra("link"));
        assertEquals("نسخه ۲ برنامه آماده دریافت است.", open.getStringExtra("message"));
    }

    // Stored last "0" -> 22 news and 4 notices -> notification to home; server time stored.
    @Test
    public void newsAndNoticesNotifyHome() throws Exception {
        assertEquals("0", new NotificationDataSource(app).getNotificationLastUpdate());
        Intent open = poll(NewsService.class);
        assertEquals(HomePageActivity.class.getName(), open.getComponent().getClassName());
        String last = new NotificationDataSource(app).getNotificationLastUpdate();
        assertTrue(last, last.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
    }

    // Rule: news only -> news list with update=true; no new items -> no notification.
    @Test
    public void notificationRoutingByCounts() throws Exception {
        new NotificationDataSource(app).addNotificationLastUpdate("2024-10-21T00:00:00");
        Intent open = poll(NewsService.class);
        assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("update", false));
        notifications.cancelAll();
        new NotificationDataSource(app).addNotificationLastUpdate("2024-10-26T00:00:00");
        assertNull(poll(NewsService.class));
    }

    // Rule: versions are compared as numbers: server 2 is older than an installed 10 -> no notification.
    @Test
    public void versionComparedAsNumber() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
        assertNull(poll(NotificationService.class));
    }

    // Rule: the first poll runs off the main thread; a server that does not answer leaves onCreate free.
    @Test
    public void firstPollLeavesMainThreadFree() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            HttpConfig.HTTPHost = "http://127.0.0.1:" + silent.getLocalPort();
            new Thread(() -> { try { Thread.sleep(3000); silent.close(); } catch (Exception e) { } }).start();
            long start = System.currentTimeMillis();
            Robolectric.buildService(NewsService.class).create().destroy();
            Robolectric.buildService(NotificationService.class).create().destroy();
            assertTrue(System.currentTimeMillis() - start < 2000);
        }
        joinPolls();
    }

    /** Creates the service (onCreate starts its first poll on a CollectorTimer thread), stops its timer, waits for that poll, gives the notification's intent. */
    private Intent poll(Class<? extends Service> service) throws InterruptedException {
        Robolectric.buildService(service).create().destroy();
        joinPolls();
        ShadowNotificationManager shown = shadowOf(notifications);
        return shown.size() == 0 ? null : shadowOf(shown.getNotification(3000).contentIntent).getSavedIntent();
    }

    private static void joinPolls() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("CollectorTimer")) {
                thread.join(5000);
            }
        }
    }
}
