/*
 * Robolectric tests for the home and organisation screens, the contact screen, the drawer, the GPS
 * dialog, location-listener cleanup, the no-connection screen and the new-version screen.
 * Connectivity and the GPS provider are driven through Robolectric shadows. Server-backed tests
 * call StubServer.use() and wait on screen state, advancing the paused main looper with tick where
 * work is posted for later.
 */
package com.lorvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lorvetia.activities.*;
import com.lorvetia.db.AboutOrganizationDataSource;
import com.lorvetia.db.BossDataSource;
import com.lorvetia.model.BossModel;
import com.lorvetia.model.CulturalCenterModel;

import java.time.Duration;
import java.util.HashMap;

import library.newVersion.NewVersionDownloadActivity;
import library.server.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Home, organisation, contact, drawer, no-connection and new-version screens; GPS dialog and bad replies. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndOrganizationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null info means offline. The previous value is returned so a test can restore it, as the
     * no-connection test does.
     */
    private NetworkInfo setOnline(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    private void setGps(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // Runs the main-looper work posted for the provider change before the caller's next
        // assert.
        tick(0);
    }

    private static void assertStarted(Activity a, Class<?> expected) {
        assertEquals(expected.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // moves the paused clock: Picasso hands results over 200 ms later; the drawer slides over time
    private static boolean tick(int ms) {
        // Returns true so it can sit inside a && condition, as in the boss test's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static ListView drawer(Activity a) {
        DrawerLayout layout = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The drawer list is the last child of the DrawerLayout.
        ListView list = (ListView) layout.getChildAt(layout.getChildCount() - 1);
        a.findViewById(R.id.img_actionbar_drawer_menu_icon).performClick();
        // Up to 50 steps of 20 ms, one simulated second, for the drawer to finish opening.
        for (int i = 0; i < 50 && !layout.isDrawerOpen(list); i++) {
            layout.computeScroll(); // Robolectric draws no frames, so the slide is stepped here
            tick(20);
        }
        assertTrue(layout.isDrawerOpen(list));
        return list;
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View[] tiles = {home.layAboutTheOrganization, home.layNews, home.layArtisticAndCulturalCenters,
                home.layNearestCulturalCenters, home.layNotification};
        Class<?>[] screens = {DefineOrganizationActivity.class, NewsListActivity.class,
                CulturalCentersCatsActivity.class, NearestCulturalCentersActivity.class, AdvertisingListActivity.class};
        // Tiles and screens are paired by index. Each click must start exactly the screen at the
        // same index.
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            assertStarted(home, screens[i]);
        }
    }

    @Test
    public void organisationRowsOpenAboutBossContact() {
        DefineOrganizationActivity menu = Robolectric.buildActivity(DefineOrganizationActivity.class).setup().get();
        menu.layAboutOrganization.performClick();
        assertStarted(menu, AboutTheOrganizationActivity.class);
        menu.layOrganizationBoss.performClick();
        assertStarted(menu, OrganizationBossActivity.class);
        menu.layContactUs.performClick();
        assertStarted(menu, ContactUsActivity.class);
    }

    @Test
    public void aboutIsFetchedStoredAndShownThenShownOffline() throws Exception {
        StubServer.use();
        // In the stored text, "ENTER" marks line breaks. The database keeps it as is, and the
        // screen shows it replaced by "\r\n".
        String stored = "سازمان فرهنگی هنری شهر در سال ۱۳۷۵ تأسیس شد.ENTERوظیفه آن گسترش فرهنگ و هنر در شهر است.ENTERنشانی: خیابان انقلاب";
        AboutTheOrganizationActivity about = Robolectric.buildActivity(AboutTheOrganizationActivity.class).setup().get();
        StubServer.waitFor(() -> about.txtContent.getText().length() > 0);
        assertEquals(stored, new AboutOrganizationDataSource(app).getAboutOrganizationData().content);
        assertEquals("درباره سازمان", text(about.txtTitle));
        assertEquals(stored.replace("ENTER", "\r\n"), text(about.txtContent));

        // With no network, the new screen can only get the text from the database.
        setOnline(null);
        AboutTheOrganizationActivity offline = Robolectric.buildActivity(AboutTheOrganizationActivity.class).setup().get();
        assertEquals(stored.replace("ENTER", "\r\n"), text(offline.txtContent));
    }

    @Test
    public void bossIsFetchedStoredWithPictureThenShownOffline() throws Exception {
        StubServer.use();
        OrganizationBossActivity boss = Robolectric.buildActivity(OrganizationBossActivity.class).setup().get();
        BossDataSource data = new BossDataSource(app);
        // Each check advances the clock by 100 ms, so the 200 ms Picasso handoff passes within a
        // few polls.
        StubServer.waitFor(() -> tick(100) && data.getBossData().pictureBase != null && boss.imgBoss.getDrawable() != null);
        BossModel row = data.getBossData();
        assertEquals("دکتر علی رضایی", row.name);
        assertEquals("/images/boss.png", row.pictureLink);
        String old = "مدیران پیشین: \r\nآقای احمدی ۱۳۸۰ تا ۱۳۸۸\r\nآقای کریمی ۱۳۸۸ تا ۱۳۹۶";
        // The name is shown with a trailing space.
        assertEquals("دکتر علی رضایی ", text(boss.txtBossName));
        assertEquals("مدیرعامل سازمان فرهنگی هنری", text(boss.txtContent));
        assertEquals(old, text(boss.txtOldBosses));

        setOnline(null);
        OrganizationBossActivity offline = Robolectric.buildActivity(OrganizationBossActivity.class).setup().get();
        assertEquals(old, text(offline.txtOldBosses));
        // Offline, the picture still loads as a bitmap, which can only come from the stored row.
        assertNotNull(((BitmapDrawable) offline.imgBoss.getDrawable()).getBitmap());
    }

    @Test // rule: about / boss replies without data or with bad JSON store nothing; boss toasts on bad JSON
    public void badRepliesStoreNothing() {
        // Offline, the screens send no request of their own, so only the direct calls below feed
        // them.
        setOnline(null);
        AboutTheOrganizationActivity about = Robolectric.buildActivity(AboutTheOrganizationActivity.class).setup().get();
        about.getResponseFromServer("{\"title\":\"x\"}");
        // Truncated JSON, which cannot parse.
        about.getResponseFromServer("{\"data\":");
        assertEquals("", new AboutOrganizationDataSource(app).getAboutOrganizationData().content);
        // The about screen shows no toast even for the unparsable reply.
        assertNull(ShadowToast.getTextOfLatestToast());

        OrganizationBossActivity boss = Robolectric.buildActivity(OrganizationBossActivity.class).setup().get();
        boss.getResponseFromServer("{\"title\":\"x\"}");
        assertNull(ShadowToast.getTextOfLatestToast());
        boss.getResponseFromServer("{\"data\":");
        assertEquals(app.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        assertEquals("", new BossDataSource(app).getBossData().name);
    }

    @Test // rule: two requests sent one after the other each post to their own address
    public void backToBackRequestsKeepTheirOwnAddress() throws Exception {
        StubServer.use();
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks wait on this executor until runNext, so the screen's own request is
        // queued first.
        ShadowPausedAsyncTask.overrideExecutor(background);
        AboutTheOrganizationActivity about = Robolectric.buildActivity(AboutTheOrganizationActivity.class).setup().get();
        about.sendRequestToServer(HttpConfig.BossDataUrl, new HashMap<String, String>());
        // Runs only the first queued task, the about screen's own request. The title then matching
        // the about reply shows the second call did not change that request's address.
        background.runNext();
        tick(0);
        assertEquals("درباره سازمان", text(about.txtTitle));
    }

    @Test // rule: a failed request ends the wait: the boss screen closes its dialog and toasts
    public void failedRequestEndsTheWait() throws Exception {
        // Port 1 on localhost is used so the request fails.
        HttpConfig.HTTPHost = "http://127.0.0.1:1";
        OrganizationBossActivity boss = Robolectric.buildActivity(OrganizationBossActivity.class).setup().get();
        StubServer.waitFor(() -> !boss.dialog.isShowing());
        assertEquals(app.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        // Restores the stub host for later tests; this line is not reached if an assert above
        // fails.
        StubServer.use();
    }

    @Test
    public void contactShowsLinesMarkerIntentsAndDrawer() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Only the value after ": " is checked, so the label text can change with resources.
        assertTrue(text(contact.txtIvr).endsWith(": 1111"));
        assertTrue(text(contact.txtPostalCode).endsWith(": 1234567890"));
        assertEquals(1, contact.map.getMarkers().size());
        LatLng point = contact.map.getMarkers().get(0).getPosition();
        // A delta of 0 requires exact coordinates.
        assertEquals(35.7, point.latitude, 0);
        assertEquals(51.4, point.longitude, 0);

        contact.txtEmail.performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("contact@culturalportal.example", mail.getData().getSchemeSpecificPart());
        contact.txtPortal.performClick();
        assertEquals("http://www.culturalportal.example/", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.txtNewsMedia.performClick();
        assertEquals("http://www.culturalnews.example/", shadowOf(contact).getNextStartedActivity().getDataString());
        // Only checks that the contact screen's drawer opens.
        drawer(contact);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        DefineOrganizationActivity screen = Robolectric.buildActivity(DefineOrganizationActivity.class).setup().get();
        ListView list = drawer(screen);
        Class<?>[] screens = {HomePageActivity.class, DefineOrganizationActivity.class, NewsListActivity.class,
                CulturalCentersCatsActivity.class, NearestCulturalCentersActivity.class, SearchActivity.class,
                ContactUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Positions start at 1, and position i + 1 opens screens[i], so position 5 is the
            // nearest-centres screen.
            shadowOf(list).performItemClick(i + 1);
            assertStarted(screen, screens[i]);
        }
    }

    /**
     * With GPS off, the action shows a dialog. "No" closes it, and after a second attempt, turning
     * GPS on leaves that dialog open and starts nothing. On a third attempt, "Yes" opens location
     * settings, and turning GPS on then closes the dialog and opens the nearest-centres screen.
     */
    private void checkGpsDialog(Activity a, Runnable check) {
        setGps(false);
        check.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        check.run();
        setGps(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        setGps(false);
        check.run();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        setGps(true);
        assertFalse(dialog.isShowing());
        assertStarted(a, NearestCulturalCentersActivity.class);
    }

    @Test // rule: GPS dialog on home (nearest tile) and on a drawer screen (item 5)
    public void gpsDialogOnHomeAndDrawer() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The nearest-centres tile is the action being tested.
        checkGpsDialog(home, home.layNearestCulturalCenters::performClick);
        DefineOrganizationActivity screen = Robolectric.buildActivity(DefineOrganizationActivity.class).setup().get();
        ListView list = drawer(screen);
        // Drawer position 5 is the nearest-centres entry.
        checkGpsDialog(screen, () -> shadowOf(list).performItemClick(5));
    }

    @Test // rule: a screen's location listener is removed when the screen is destroyed
    public void destroyedScreensStopLocationUpdates() {
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Intent centre = new Intent(app, CultureCenterContentActivity.class).putExtra("obj", new CulturalCenterModel());
        ActivityController<?>[] screens = {Robolectric.buildActivity(HomePageActivity.class),
                Robolectric.buildActivity(ContactUsActivity.class), Robolectric.buildActivity(DefineOrganizationActivity.class),
                Robolectric.buildActivity(CultureCenterContentActivity.class, centre),
                Robolectric.buildActivity(NearestCulturalCentersActivity.class)};
        for (ActivityController<?> screen : screens) {
            screen.setup();
            // Each screen registers exactly one location listener during setup and must remove it
            // on destroy, before the next screen is checked.
            assertEquals(1, lm.getLocationUpdateListeners().size());
            screen.pause().stop().destroy();
            assertEquals(0, lm.getLocationUpdateListeners().size());
        }
    }

    @Test
    public void noConnectionScreenRetriesAndBackGoesHome() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        NetworkInfo network = setOnline(null);
        // While offline, this check returns false and starts the no-connection screen.
        assertFalse(home.isNetworkAvailable(true, true));
        assertStarted(home, InternetDisconnectActivity.class);

        InternetDisconnectActivity screen = Robolectric.buildActivity(InternetDisconnectActivity.class).setup().get();
        // Earlier toasts are cleared so the latest toast is the one from the retry.
        ShadowToast.reset();
        screen.layTryAgain.performClick();
        assertEquals(app.getString(R.string.internet_connection_is_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Back starts an intent with the home category, while the screen itself stays open.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent homeIntent = shadowOf(screen).getNextStartedActivity();
        assertTrue(homeIntent.hasCategory(Intent.CATEGORY_HOME));
        setOnline(network);
        // With the network restored, retry finishes the screen.
        screen.layTryAgain.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newVersionShowsMessageAndOpensLink() {
        Intent intent = new Intent(app, NewVersionDownloadActivity.class)
                .putExtra("link", "example.org/lorvetia.apk").putExtra("message", "نسخه ۲");
        NewVersionDownloadActivity screen = Robolectric.buildActivity(NewVersionDownloadActivity.class, intent).setup().get();
        assertEquals("نسخه ۲", text(screen.findViewById(R.id.ly_download_message)));
        screen.lyDownload.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/lorvetia.apk", view.getDataString());
    }
}
