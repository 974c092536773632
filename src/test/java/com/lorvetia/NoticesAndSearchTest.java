/*
 * Checks the notices list and the search screen under Robolectric, against the stub server and
 * against rows stored directly through DatabaseHelper. Online tests wait for the fetch and then
 * compare screen contents with the ids left in each table via ids(). The offline test goes offline
 * with NewsTest.offline(), seeds rows, and runs searches through search(), which types the text
 * and taps the search icon. Results are read back as child counts of the centre and news holders
 * and as toasts.
 */
package com.lorvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvetia.activities.AdvertisingContentActivity;
import com.lorvetia.activities.AdvertisingListActivity;
import com.lorvetia.activities.CultureCenterContentActivity;
import com.lorvetia.activities.NewsContentActivity;
import com.lorvetia.activities.SearchActivity;
import com.lorvetia.model.CulturalCenterModel;
import com.lorvetia.model.NewsModel;

import library.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Notices and search; offline LIKE searches; bad notice replies. */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndSearchTest {

    @Test
    public void noticesReplaceStoredRowsKeepPicturesAndOpenRenderedText() throws Exception {
        StubServer.use();
        // Id 9 is stored before the fetch and must be gone afterwards: the table ends as exactly
        // 1,2,3,4.
        insert("advertisings", row("id", "9", "title", "کهنه", "ordering", "0"));
        AdvertisingListActivity a = Robolectric.buildActivity(AdvertisingListActivity.class).setup().get();
        // pic_base first holds the /images/ path from the reply. The wait ends once the download
        // has replaced it for row 1, so the offline list below can decode a 16-pixel picture from
        // the table.
        StubServer.waitFor(() -> NewsTest.tick() && a.adapter != null && !picture(1).startsWith("/images/"));
        assertEquals("1,2,3,4", ids("advertisings"));
        a.lstAdvertising.performItemClick(null, 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AdvertisingContentActivity.class.getName(), intent.getComponent().getClassName());
        AdvertisingContentActivity c = Robolectric.buildActivity(AdvertisingContentActivity.class, intent).setup().get();
        assertEquals("فراخوان جشنواره تئاتر", c.txtTitle.getText().toString());
        assertEquals("مهلت ارسال آثار تا پایان آبان است.", c.txtContent.getText().toString());
        NewsTest.offline();
        AdvertisingListActivity stored = Robolectric.buildActivity(AdvertisingListActivity.class).setup().get();
        assertEquals(4, stored.adapter.getCount());
        assertEquals("فراخوان جشنواره تئاتر", stored.adapter.getItem(0).title);
        // Child 0 of the list is read directly, so it needs the layout done by setup() to already
        // have a row view.
        ImageView picture = stored.lstAdvertising.getChildAt(0).findViewById(R.id.img_advertising_pic);
        assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    // Rule: a notice reply without data or with bad JSON leaves list and table as they were; bad JSON toasts
    @Test
    public void badNoticeRepliesLeaveListUnchanged() throws Exception {
        StubServer.use();
        AdvertisingListActivity a = Robolectric.buildActivity(AdvertisingListActivity.class).setup().get();
        StubServer.waitFor(() -> a.adapter != null);
        Object adapter = a.adapter;
        // Only the non-JSON reply toasts, so exactly one toast appears across both calls. The
        // adapter object, its 4 rows and the table all stay unchanged.
        a.getResponseFromServer("{\"error\":1}");
        a.getResponseFromServer("<html>error</html>");
        assertEquals(a.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertSame(adapter, a.adapter);
        assertEquals(4, a.adapter.getCount());
        assertEquals("1,2,3,4", ids("advertisings"));
    }

    // Online search lists and stores centres and news, taps open them; nothing found toasts
    @Test
    public void searchListsStoresAndOpensResults() throws Exception {
        StubServer.use();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout centres = a.findViewById(R.id.lin_cultural_centers_holder);
        LinearLayout news = a.findViewById(R.id.lin_news_holder);
        search(a, "کتاب");
        StubServer.waitFor(() -> news.getChildCount() > 0);
        // The holders have 7 and 11 children for 4 stored centres and 6 stored news rows, which is
        // 2n−1 in each case.
        assertEquals(7, centres.getChildCount());
        assertEquals(11, news.getChildCount());
        assertEquals("3,4,5,6", ids("cultural_center"));
        assertEquals("2,6,10,13,16,17", ids("news"));
        // The first news child opens id 17, the highest stored news id, while the first centre
        // child opens id 3, the lowest centre id.
        news.getChildAt(0).performClick();
        Intent item = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(17, item.<NewsModel>getParcelableExtra("obj").id);
        centres.getChildAt(0).performClick();
        Intent centre = shadowOf(a).getNextStartedActivity();
        assertEquals(CultureCenterContentActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(3, centre.<CulturalCenterModel>getParcelableExtra("obj").id);
        // A search with no match toasts not_found_any_item. It also hides the news header and
        // leaves both holders empty.
        search(a, "zzz");
        String none = a.getString(R.string.not_found_any_item);
        StubServer.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.lay_news_list_header).getVisibility());
        assertEquals(0, centres.getChildCount() + news.getChildCount());
    }

    // Rule: offline search runs LIKE over the stored centres' and news' text fields; blank text and no match toast
    @Test
    public void offlineSearchLooksInStoredTextFields() {
        NewsTest.offline();
        insert("cultural_center", row("id", "3", "cat_id", "2", "name", "کتابخانه مرکزی", "phone", "021-66400030",
                "latitude", "35.7010"));
        // The news title does not contain the word, so this row can only be found through its
        // keywords column.
        insert("news", row("id", "17", "cat_id", "1", "title", "جشن", "short_content", "", "publish_date", "",
                "keywords", "خبر، کتاب", "image_link", "/images/news17.png"));
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout centres = a.findViewById(R.id.lin_cultural_centers_holder);
        LinearLayout news = a.findViewById(R.id.lin_news_holder);
        search(a, "کتاب");
        assertEquals(1, centres.getChildCount());
        assertEquals(1, news.getChildCount());
        // "6640" matches only the centre's phone, so it finds one centre and no news.
        search(a, "6640");
        assertEquals(1, centres.getChildCount());
        assertEquals(0, news.getChildCount());
        // Whitespace-only text counts as blank. "images" occurs only in image_link and "35.70"
        // only in latitude, so both find nothing. That gives 3 toasts in total: blank, then two
        // not-found.
        search(a, "   ");
        assertEquals(a.getString(R.string.enter_value_to_search), ShadowToast.getTextOfLatestToast());
        search(a, "images");
        search(a, "35.70");
        assertEquals(a.getString(R.string.not_found_any_item), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(centres.getChildCount() + news.getChildCount() == 0);
    }

    private static void search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.txt_search)).setText(text);
        a.findViewById(R.id.img_search).performClick();
    }

    /**
     * Takes alternating column and value arguments, and every value is stored as a string. An odd
     * count throws on the missing value.
     */
    private static ContentValues row(String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            cv.put(pairs[i], pairs[i + 1]);
        }
        return cv;
    }

    private static void insert(String table, ContentValues cv) {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertRow(cv, table);
    }

    /**
     * Calls moveToFirst without checking its result, so the row must already exist.
     */
    private static String picture(int id) {
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT pic_base FROM advertisings WHERE id = ?", new String[] {String.valueOf(id)});
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    /**
     * Returns the table's ids in ascending order joined by commas, or an empty string for an empty
     * table.
     */
    private static String ids(String table) {
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id FROM " + table + " ORDER BY id", null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) {
            b.append(b.length() > 0 ? "," : "").append(c.getInt(0));
        }
        c.close();
        return b.toString();
    }
}
