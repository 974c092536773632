/*
 * Drives the news screens under Robolectric against the stub server and checks their results on
 * screen and in the news table. The tests cover the paged list, the category grid and category
 * list, the item and picture screens, offline fallback to stored rows, and bad or failed replies.
 * Each test seeds or reads the database through NewsDataSource using the helpers at the bottom. It
 * moves the main looper forward with tick, touch and pinch, and switches to offline with
 * offline(). StubServer.use() comes before any activity that fetches.
 */
package com.lorvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetia.activities.NewsCatsActivity;
import com.lorvetia.activities.NewsContentActivity;
import com.lorvetia.activities.NewsImageActivity;
import com.lorvetia.activities.NewsListActivity;
import com.lorvetia.activities.NewsListWithSelectedCatActivity;
import com.lorvetia.db.NewsDataSource;
import com.lorvetia.model.NewsModel;

import java.time.Duration;

import library.server.HttpConfig;
import library.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** News list, news by category, news item, news picture; news upsert, pruning, bad replies. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    // News list, with the upsert and pruning of replaceNews / deleteOldNews
    @Test
    public void newsListShowsStoredThenPagesRefreshesWorksOfflineAndOpensItem() throws Exception {
        // Two rows are stored before the activity exists, so create() can only show what is on
        // disk. Id 13 comes first even though it was inserted first, and its stale title is
        // overwritten once the server reply arrives.
        StubServer.use();
        store(13, "کهنه", "");
        store(1, "قدیمی", "");
        ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class).create();
        NewsListActivity a = controller.get();
        assertEquals(2, a.adapter.getCount());
        assertEquals("کهنه", a.adapter.getItem(0).title);
        controller.start().resume().visible();
        // The reply reports 23 items in total, but a page holds 10, so the adapter holds ids 22
        // down to 13 and row 13's stored title now matches item 9.
        StubServer.waitFor(() -> a.count == 23);
        assertEquals(10, a.adapter.getCount());
        assertEquals(22, a.adapter.getItem(0).id);
        assertEquals(a.adapter.getItem(9).title, title(13));
        // Selecting position 10 reaches the end of page one and pulls page two, which ends at id
        // 3.
        a.lstNews.setSelection(10);
        StubServer.waitFor(() -> a.adapter.getCount() == 20);
        assertEquals(3, a.adapter.getItem(19).id);
        // After two pages the table no longer has ids 1, 3 and 7 but keeps 22, 10 and 8. Id 3 is
        // listed on screen yet is not in the table.
        assertNull(title(1));
        assertNull(title(3));
        assertNull(title(7));
        assertTrue(title(22) != null && title(10) != null && title(8) != null);
        a.lstNews.smoothScrollToPosition(0);
        // Idling five seconds lets the smooth scroll reach the top, which the pull gesture below
        // needs before it can start a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A down at y=10 and an up at y=200 form a 190-pixel downward drag on the list. It must
        // reset to a single page with currentPage back at 1.
        touch(a.lstNews, MotionEvent.ACTION_DOWN, 10);
        touch(a.lstNews, MotionEvent.ACTION_UP, 200);
        StubServer.waitFor(() -> a.adapter.getCount() == 10 && a.currentPage == 1);
        // The clicked position is one above the adapter index: position 1 opens getItem(0), id 22.
        a.lstNews.performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(22, open.<NewsModel>getParcelableExtra("obj").id);
        a.lstNews.setSelection(10);
        StubServer.waitFor(() -> a.adapter.getCount() == 20);
        // Two pages are loaded again before going offline, so the stored rows rebuilt offline run
        // from 22, with index 10 holding id 12.
        offline();
        NewsListActivity stored = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        assertEquals(22, stored.adapter.getItem(0).id);
        assertEquals(12, stored.adapter.getItem(10).id);
    }

    /**
     * The grid lists 4 categories, and position 1 carries cat_id 2. The category list then reports
     * a count of 6, yet shows the 5 ids listed in descending order under a visible header.
     */
    @Test
    public void categoryGridOpensListOfThatCategory() throws Exception {
        StubServer.use();
        NewsCatsActivity cats = Robolectric.buildActivity(NewsCatsActivity.class).setup().get();
        assertEquals(4, cats.grdNewsCat.getAdapter().getCount());
        cats.grdNewsCat.performItemClick(null, 1, 1);
        Intent intent = shadowOf(cats).getNextStartedActivity();
        assertEquals(NewsListWithSelectedCatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("cat_id", 0));
        NewsListWithSelectedCatActivity a =
                Robolectric.buildActivity(NewsListWithSelectedCatActivity.class, intent).setup().get();
        StubServer.waitFor(() -> a.count == 6);
        assertEquals("اخبار هنری", a.txtSelectedCatName.getText().toString());
        assertEquals(View.VISIBLE, a.layListHeader.getVisibility());
        int[] ids = {16, 13, 10, 6, 2};
        assertEquals(ids.length, a.adapter.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], a.adapter.getItem(i).id);
        }
        // Built with no cat extras; this passes as long as setup throws nothing.
        Robolectric.buildActivity(NewsListWithSelectedCatActivity.class).setup();
    }

    // A stored row with a null title, in a category whose icon matches no drawable
    @Test
    public void nullTitleAndCategoryWithoutIconDrawable() {
        // The test runs offline so that only the seeded rows are shown. The category with icon
        // 'none' becomes the fifth grid cell, index 4, after the four existing ones.
        offline();
        store(5, null, "");
        SQLiteDatabase db = new NewsDataSource(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO news_cats VALUES (5, 'x', 'none')");
        db.execSQL("UPDATE news SET cat_id = 5");
        GridView grid = Robolectric.buildActivity(NewsCatsActivity.class).setup().get().grdNewsCat;
        // An icon name that matches no drawable leaves the cell's ImageView empty rather than
        // failing.
        assertNull(((ImageView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.img_news_cat_icon)).getDrawable());
        NewsListActivity all = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // A null title in the table is shown as an empty string in both lists. The category list
        // is also rendered with a null parent.
        assertEquals("", rowTitle(all.adapter.getView(0, null, all.lstNews)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListWithSelectedCatActivity.class)
                .putExtra("cat_id", 5).putExtra("cat_name", "x").putExtra("cat_icon", "news_cats_social_icon");
        NewsListWithSelectedCatActivity one = Robolectric.buildActivity(NewsListWithSelectedCatActivity.class, intent).setup().get();
        assertEquals("", rowTitle(one.adapter.getView(0, null, null)));
    }

    // Texts, picture downloaded and stored, then from the stored base64 offline; tap opens the picture
    @Test
    public void newsItemShowsTextsAndStoresItsPicture() throws Exception {
        StubServer.use();
        // The image link points at the stub host, so opening the item starts a download whose
        // base64 result is written to image_base.
        store(22, "بزرگداشت حافظ", HttpConfig.HTTPHost + "/images/news22.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                .putExtra("obj", new NewsDataSource(RuntimeEnvironment.getApplication()).getAllNews().get(0));
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        assertEquals("بزرگداشت حافظ", a.txtTitle.getText().toString());
        assertEquals("متن خبر", a.txtContent.getText().toString().trim());
        // The date line is the fixed prefix followed by publish_date exactly as stored.
        assertEquals("تاریخ انتشار: 1403/06/22", a.txtCodeAndDate.getText().toString());
        // tick() runs first on every poll so the main looper can deliver the download callback.
        // The wait ends once image_base holds text, and the model's imageBase must equal that
        // stored value.
        StubServer.waitFor(() -> tick() && !a.isEmpty(stored(22)));
        assertEquals(stored(22), a.news.imageBase);
        assertEquals(16, ((BitmapDrawable) a.imgNews.getDrawable()).getBitmap().getWidth());
        a.imgNews.performClick();
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(stored(22), image.getStringExtra("image"));
        offline();
        // The model is read again from the table so that, offline, the picture comes from the
        // stored base64 and the image holder stays visible.
        intent.putExtra("obj", new NewsDataSource(RuntimeEnvironment.getApplication()).getAllNews().get(0));
        NewsContentActivity b = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        assertEquals(16, ((BitmapDrawable) b.imgNews.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, b.layImageHolder.getVisibility());
    }

    /**
     * A blank 16×16 bitmap is encoded with BaseActivity.encodeTobase64 and passed as the image
     * extra. The screen must decode it back to width 16.
     */
    @Test
    public void newsImageShowsPictureAndPinchZooms() {
        String base64 = BaseActivity.encodeTobase64(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsImageActivity.class)
                .putExtra("image", base64);
        NewsImageActivity a = Robolectric.buildActivity(NewsImageActivity.class, intent).setup().get();
        assertEquals(16, ((BitmapDrawable) a.imgNews.getDrawable()).getBitmap().getWidth());
        pinch(a.imgNews, MotionEvent.ACTION_DOWN, 100);
        // The second finger goes down at y=300, and its pointer index 1 is shifted into the action
        // bits. The two fingers start 200 px apart, then move to 300 and 400 px apart, so the
        // spread doubles. The matrix's x scale must end above 1.2.
        pinch(a.imgNews, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
        pinch(a.imgNews, MotionEvent.ACTION_MOVE, 50, 350);
        pinch(a.imgNews, MotionEvent.ACTION_MOVE, 0, 400);
        float[] values = new float[9];
        a.imgNews.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.2f);
    }

    // Rule: a news reply without data or with bad JSON leaves the list as it was; bad JSON toasts
    @Test
    public void badNewsRepliesLeaveListUnchanged() throws Exception {
        StubServer.use();
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        StubServer.waitFor(() -> a.count == 23);
        Object adapter = a.adapter;
        // A reply with error set and count "3" shows no toast and leaves count at 23. Non-JSON
        // text shows the server-problem toast. In both cases the adapter object and its 10 rows
        // stay the same.
        a.getResponseFromServer("{\"count\":\"3\",\"error\":1}");
        assertNull(ShadowToast.getTextOfLatestToast());
        a.getResponseFromServer("<html>error</html>");
        assertEquals(a.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        assertSame(adapter, a.adapter);
        assertEquals(10, a.adapter.getCount());
        assertEquals(23, a.count);
    }

    // Rule: a failed news request reaches the screen: server-problem toast
    @Test
    public void failedNewsRequestToasts() throws Exception {
        // Port 1 on localhost refuses the connection, so the request fails and the toast is the
        // only signal. The test ends with StubServer.use(), the same call the other tests start
        // with.
        HttpConfig.HTTPHost = "http://127.0.0.1:1";
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.problem_to_connect_to_server_try_later), ShadowToast.getTextOfLatestToast());
        StubServer.use();
    }

    private static String rowTitle(View row) {
        return ((TextView) row.findViewById(R.id.txt_news_title)).getText().toString();
    }

    /**
     * Returns true so it can sit in front of a waitFor condition with && and advance the looper
     * 100 ms on each check.
     */
    static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event at x=100. Both timestamps are now, so down and up count as
        // separate moments only through their y values.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    /**
     * Builds one finger per y value, with pointer id equal to its index and x fixed at 150, so
     * only the vertical spread between fingers changes.
     */
    private static void pinch(ImageView view, int action, float... ys) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 150;
            coords[i].y = ys[i];
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the screens treat as offline here, so they read stored
        // rows instead of requesting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String title(int id) {
        return column("title", id);
    }

    private static String stored(int id) {
        return column("image_base", id);
    }

    /**
     * The id is bound as a parameter, while the column name is joined into the SQL. The method
     * returns null when no row has that id.
     */
    private static String column(String name, int id) {
        Cursor c = new NewsDataSource(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + name + " FROM news WHERE id = ?", new String[] {String.valueOf(id)});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * Fills every column the screens read, with category 1, fixed content and date, and an empty
     * image_base. An empty image_base is what the picture test waits to see filled.
     */
    private static void store(int id, String title, String imageLink) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("cat_id", 1);
        cv.put("title", title);
        cv.put("short_content", "");
        cv.put("content", "متن خبر");
        cv.put("publish_date", "1403/06/22");
        cv.put("image_link", imageLink);
        cv.put("image_base", "");
        cv.put("timestamp", "2024-01-01T00:00:00");
        new NewsDataSource(RuntimeEnvironment.getApplication()).insertRow(cv, "news");
    }
}
