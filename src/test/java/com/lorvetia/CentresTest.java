/*
 * Robolectric tests of the cultural-centre screens, each with StubServer set up in @Before.
 * Several tests replace AsyncTask's executor with held::add, so queued tasks are collected instead
 * of run. The test then checks what the screen shows from stored rows, runs held.get(0), and waits
 * with StubServer.waitFor until the progress dialog closes. Helpers seed centre rows, build a
 * category intent, open a centre from a list row, read library names, and take the next started
 * activity.
 */
package com.lorvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.lorvetia.activities.CultureCenterContentActivity;
import com.lorvetia.activities.CulturalCentersCatsActivity;
import com.lorvetia.activities.CulturalCentersListActivity;
import com.lorvetia.activities.LibrariesListActivity;
import com.lorvetia.activities.NearestCulturalCentersActivity;
import com.lorvetia.db.CulturalCenterCatDataSource;
import com.lorvetia.db.CulturalCenterDataSource;
import com.lorvetia.model.CulturalCenterModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Centre categories, centre lists, one centre, libraries, nearest centres. */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {
    /**
     * Application context used both to build data sources and to read strings for toast
     * comparisons.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Receives every task handed to the overridden AsyncTask executor. Index 0 is the first one
     * queued.
     */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void server() throws Exception {
        StubServer.use();
    }

    // Category 2 -> libraries, 5 -> browser, others -> centre list with id, name, icon.
    @Test
    public void categoriesRouteById() {
        CulturalCentersCatsActivity cats = Robolectric.buildActivity(CulturalCentersCatsActivity.class).setup().get();
        GridView grid = cats.grdCulturalCentersCats;
        // The grid must list eight categories, so positions 1, 3 and 4 clicked below exist.
        assertEquals(8, grid.getAdapter().getCount());
        // Position 1 is category 2 here, and positions run one below ids: position 3 gives cat_id
        // 4 further down.
        grid.performItemClick(null, 1, 1);
        assertEquals(LibrariesListActivity.class.getName(), next(cats).getComponent().getClassName());
        // Position 4, category 5, opens a view intent whose data is the screen's own url field.
        grid.performItemClick(null, 4, 4);
        assertEquals(cats.url, next(cats).getDataString());
        grid.performItemClick(null, 3, 3);
        Intent list = next(cats);
        assertEquals(CulturalCentersListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra("cat_id", 0));
        assertEquals("موزه‌ها", list.getStringExtra("cat_name"));
        assertEquals("cultural_centers_museum_icon", list.getStringExtra("cat_icon"));
        // The data source returns the same name for id 4 as the intent extra carries.
        assertEquals("موزه‌ها", new CulturalCenterCatDataSource(app).getCulturalCenterName(4));
    }

    // A category whose icon name matches no drawable is listed without an icon.
    @Test
    public void categoryWithoutIconDrawableShowsNoIcon() {
        // The insert names no columns, so it relies on cultural_centers_cats having exactly the
        // columns id, name and icon name in that order.
        new CulturalCenterDataSource(app).getWritableDatabase().execSQL("INSERT INTO cultural_centers_cats VALUES (9, 'x', 'none')");
        GridView grid = Robolectric.buildActivity(CulturalCentersCatsActivity.class).setup().get().grdCulturalCentersCats;
        // Position 8 is the row just inserted, the ninth. Its view is built directly, with no
        // click.
        assertNull(((ImageView) grid.getAdapter().getView(8, null, grid).findViewById(R.id.img_cultural_center_icon)).getDrawable());
    }

    // Stored rows without an ordering value come after the ordered ones.
    @Test
    public void storedRowsWithoutOrderingComeLast() {
        store(96, 1);
        store(95, 1);
        // Only row 95 gets an ordering value; 96 keeps none and must follow it.
        new CulturalCenterDataSource(app).getWritableDatabase().execSQL("UPDATE cultural_center SET ordering = 1 WHERE id = 95");
        // With the executor held, no server reply can overwrite the two stored rows before the
        // adapter is read.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        CulturalCentersListActivity list = Robolectric.buildActivity(CulturalCentersListActivity.class, catIntent(1)).setup().get();
        assertEquals(95, list.adapter.getItem(0).id);
        assertEquals(96, list.adapter.getItem(1).id);
    }

    // Stored rows first, then the server's rows replace them (row 99 gone); tap opens the centre.
    @Test
    public void centreListReplacesStoredRowsAndOpensCentre() throws Exception {
        store(99, 1);
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        CulturalCentersListActivity list = Robolectric.buildActivity(CulturalCentersListActivity.class, catIntent(1)).setup().get();
        // Before the held task runs, the list shows only the stored row 99.
        assertEquals(99, list.adapter.getItem(0).id);
        // Runs the first queued task on this thread. The wait below ends once the dialog is
        // closed.
        held.get(0).run();
        StubServer.waitFor(() -> !list.dialog.isShowing());
        assertEquals(2, list.adapter.getCount());
        // The database now holds exactly the two rows from the reply, so row 99 was removed, not
        // kept beside them.
        assertEquals(2, new CulturalCenterDataSource(app).getAllCulturalCenters().size());
        assertEquals(View.VISIBLE, list.layListHeader.getVisibility());
        assertEquals("فرهنگسرای نیاوران / منطقه 3", ((TextView) list.adapter.getView(1, null, null).findViewById(R.id.txt_cultural_center_name)).getText().toString());
        list.lstCulturalCenters.performItemClick(null, 2, 2);
        Intent open = next(list);
        assertEquals(CultureCenterContentActivity.class.getName(), open.getComponent().getClassName());
        // The opened centre arrives as a parcelable CulturalCenterModel under "obj".
        assertEquals(2, ((CulturalCenterModel) open.getParcelableExtra("obj")).id);
    }

    // Rule: an empty server list deletes the category's stored rows and hides the header.
    @Test
    public void emptyCategoryDeletesStoredRowsAndHidesHeader() throws Exception {
        store(98, 8);
        store(97, 1);
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        CulturalCentersListActivity list = Robolectric.buildActivity(CulturalCentersListActivity.class, catIntent(8)).setup().get();
        // The header is visible first because a stored row for category 8 exists.
        assertEquals(View.VISIBLE, list.layListHeader.getVisibility());
        held.get(0).run();
        StubServer.waitFor(() -> !list.dialog.isShowing());
        assertEquals(0, list.adapter.getCount());
        assertEquals(View.GONE, list.layListHeader.getVisibility());
        // Row 97 belongs to category 1 and survives, so the deletion is limited to the category
        // whose list came back empty.
        assertEquals(97, new CulturalCenterDataSource(app).getAllCulturalCenters().get(0).id);
    }

    // Labelled details, marker, mail / website intents; centre 6 has neither (toasts); own drawer.
    @Test
    public void centreShowsDetailsMarkerLinksAndDrawer() throws Exception {
        CulturalCentersListActivity list = Robolectric.buildActivity(CulturalCentersListActivity.class, catIntent(2)).setup().get();
        // No executor override here, so the request runs on the normal executor and the test waits
        // for its reply.
        StubServer.waitFor(() -> !list.dialog.isShowing());
        CultureCenterContentActivity centre = openCentre(list, 1);
        assertEquals("تلفن: 021-66400030", centre.txtPhone.getText().toString());
        assertEquals("منطقه: 1", centre.txtArea.getText().toString());
        assertEquals(35.7010, centre.map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(51.3900, centre.map.getMarkers().get(0).getPosition().longitude, 1e-9);
        centre.txtEmail.performClick();
        // The email click starts a chooser. The wrapped mailto intent sits in EXTRA_INTENT, and
        // its scheme-specific part is the address.
        assertEquals("lib@central-lib.example", next(centre).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().getSchemeSpecificPart());
        centre.txtWebsite.performClick();
        assertEquals("http://central-lib.example", next(centre).getDataString());
        ViewGroup drawerLayout = (ViewGroup) centre.findViewById(R.id.drawer_layout);
        // The drawer list is taken as the last child of drawer_layout.
        ListView drawer = (ListView) drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
        assertEquals(8, drawer.getAdapter().getCount());
        drawer.performItemClick(null, 4, 4);
        assertEquals(CulturalCentersCatsActivity.class.getName(), next(centre).getComponent().getClassName());
        // List row 4 opens the centre that has neither email nor website.
        CultureCenterContentActivity none = openCentre(list, 4);
        none.txtEmail.performClick();
        assertEquals(app.getString(R.string.not_exist_email), ShadowToast.getTextOfLatestToast());
        none.txtWebsite.performClick();
        assertEquals(app.getString(R.string.not_exist_websit), ShadowToast.getTextOfLatestToast());
        // Neither click on this centre started an activity; both only toasted.
        assertNull(shadowOf(none).getNextStartedActivity());
        Intent bare = new Intent(app, CultureCenterContentActivity.class).putExtra("obj", new CulturalCenterModel());
        // A model with no fields set also toasts on the email click.
        Robolectric.buildActivity(CultureCenterContentActivity.class, bare).setup().get().txtEmail.performClick();
        assertEquals(app.getString(R.string.not_exist_email), ShadowToast.getTextOfLatestToast());
    }

    // Region 1 from the database, refreshed from the server; region picker; library site link.
    @Test
    public void librariesByRegionWithPickerAndSiteLink() throws Exception {
        LibrariesListActivity libs = Robolectric.buildActivity(LibrariesListActivity.class).setup().get();
        StubServer.waitFor(() -> !libs.dialog.isShowing());
        // Region 1 lists two libraries after the server refresh.
        assertEquals(2, libs.layLibraryList.getChildCount());
        assertEquals("کتابخانه مرکزی شهر / منطقه 1", name(libs, 0));
        libs.layRegion.performClick();
        // The region picker is the latest dialog shown. Its list holds two regions, with "2" at
        // position 1.
        ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lst_regions);
        assertEquals(2, regions.getAdapter().getCount());
        assertEquals("2", regions.getAdapter().getItem(1));
        // Picking region 2 reloads the list and changes the region label.
        regions.performItemClick(null, 1, 1);
        assertEquals("کتابخانه امید / منطقه 2", name(libs, 0));
        assertEquals("کتابخانه دانش / منطقه 2", name(libs, 1));
        assertEquals("منطقه 2", libs.txtRegion.getText().toString());
        libs.layLibrarySite.performClick();
        assertEquals(libs.url, next(libs).getDataString());
    }

    // Location -> POST /culturalcenter/near -> current-location marker + one marker per centre; tap: popup.
    @Test
    public void nearestCentresMarkedWithPopup() throws Exception {
        NearestCulturalCentersActivity near = openNearest();
        List<Marker> markers = near.map.getMarkers();
        // Eleven markers: index 0 is the current location (longitude 51.34 from openNearest),
        // followed by ten centres.
        assertEquals(11, markers.size());
        assertEquals(51.34, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(35.7300, markers.get(2).getPosition().latitude, 1e-9);
        String[] icons = {"library", "library", "library", "library", "cultural_house", "museum", "house_of_culture", "gallery", "cinema", "cinema"};
        for (int i = 0; i < icons.length; i++) {
            // Marker i + 1 is checked because marker 0 is the current location. Robolectric's
            // bitmap description names the drawable, so the resource name is matched by substring.
            assertTrue(shadowOf(markers.get(i + 1).getIcon().getBitmap()).getDescription().contains("centers_" + icons[i] + "_icon"));
        }
        // The click listener is called directly because there is no real map to tap.
        near.map.getOnMarkerClickListener().onMarkerClick(markers.get(2));
        View popup = near.pw.getContentView();
        assertTrue(near.pw.isShowing());
        assertEquals("کتابخانه دانش", ((TextView) popup.findViewById(R.id.txt_cultural_center_name)).getText().toString());
        assertEquals("تلفن: 021-44000060", ((TextView) popup.findViewById(R.id.txt_phone)).getText().toString());
    }

    // Rule: the current-location marker opens no popup, after the reply and before it.
    @Test
    public void currentLocationMarkerOpensNoPopup() throws Exception {
        NearestCulturalCentersActivity near = openNearest();
        near.map.getOnMarkerClickListener().onMarkerClick(near.map.getMarkers().get(0));
        // No popup was ever created, so pw stays null.
        assertNull(near.pw);
        // With the executor held, the second screen never gets its reply and only its
        // current-location marker exists.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        NearestCulturalCentersActivity early = Robolectric.buildActivity(NearestCulturalCentersActivity.class).setup().get();
        early.map.getOnMarkerClickListener().onMarkerClick(early.map.getMarkers().get(0));
        assertNull(early.pw);
    }

    // Rule: a reply without data changes nothing; bad JSON shows the server-problem toast (list, nearest);
    // no centres near: only the current-location marker; libraries close their dialog either way.
    @Test
    public void replyWithoutDataOrBadJson() throws Exception {
        CulturalCentersListActivity list = Robolectric.buildActivity(CulturalCentersListActivity.class, catIntent(1)).setup().get();
        StubServer.waitFor(() -> !list.dialog.isShowing());
        // A reply without "data" leaves the two listed centres and shows no toast.
        list.getResponseFromServer("{\"count\":0}");
        assertEquals(2, list.adapter.getCount());
        assertEquals(0, ShadowToast.shownToastCount());
        list.getResponseFromServer("<html>");
        assertEquals(app.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        NearestCulturalCentersActivity near = openNearest();
        // A reply without "data" leaves all eleven markers.
        near.getResponseFromServer("{\"count\":0}");
        assertEquals(11, near.map.getMarkers().size());
        near.getResponseFromServer("<html>");
        // Two toasts in total, one from the list screen and one from the nearest screen, for the
        // two non-JSON replies.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        // An empty data array clears every centre marker and keeps only the current location.
        near.getResponseFromServer("{\"data\":[]}");
        assertEquals(1, near.map.getMarkers().size());
        // With the executor held, the libraries screen's own request never replies, so only the
        // direct calls below act on its dialog.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        LibrariesListActivity libs = Robolectric.buildActivity(LibrariesListActivity.class).setup().get();
        libs.getResponseFromServer("{\"count\":0}");
        assertFalse(libs.dialog.isShowing());
        // The dialog is reopened so that the next assert proves bad JSON closes it as well.
        libs.dialog.show();
        libs.getResponseFromServer("<html>");
        assertFalse(libs.dialog.isShowing());
    }

    private NearestCulturalCentersActivity openNearest() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.70);
        here.setLongitude(51.34);
        // The last known location is set before the screen is built, so the screen can read it
        // during setup.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        NearestCulturalCentersActivity near = Robolectric.buildActivity(NearestCulturalCentersActivity.class).setup().get();
        StubServer.waitFor(() -> !near.dialog.isShowing());
        return near;
    }

    private static String name(LibrariesListActivity libs, int row) {
        return ((TextView) libs.layLibraryList.getChildAt(row).findViewById(R.id.txt_library_name)).getText().toString();
    }

    /**
     * Clicks the row, then builds the centre screen from the intent that the list started.
     */
    private static CultureCenterContentActivity openCentre(CulturalCentersListActivity list, int row) {
        list.lstCulturalCenters.performItemClick(null, row, row);
        return Robolectric.buildActivity(CultureCenterContentActivity.class, next(list)).setup().get();
    }

    /**
     * Name and icon extras are the same for every category; only cat_id varies.
     */
    private static Intent catIntent(int cat) {
        return new Intent(RuntimeEnvironment.getApplication(), CulturalCentersListActivity.class).putExtra("cat_id", cat)
                .putExtra("cat_name", "c").putExtra("cat_icon", "cultural_centers_cinema_icon");
    }

    /**
     * Saves one centre with only id, category and name set, through the same replace call the
     * screens use.
     */
    private void store(int id, int cat) {
        CulturalCenterModel old = new CulturalCenterModel();
        old.id = id;
        old.catId = cat;
        old.name = "old";
        ArrayList<CulturalCenterModel> rows = new ArrayList<>();
        rows.add(old);
        new CulturalCenterDataSource(app).replaceCulturalCenters(rows);
    }

    /**
     * Each call consumes one started intent, so tests read intents in the order they were started.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
