package library.view;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorvetia.adapter.NewsListAdapter;

import java.util.Map;

import library.db.DatabaseHelper;
import library.server.ConnectToServerPost;

/**
 * Activity base whose context ConnectToServerPost casts back to deliver replies to
 * getResponseFromServer. sendRequestToServer and the helpers are inherited.
 */
public class BaseActivity extends BaseFragmentActivity {
    public ConnectToServerPost sendPost;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public static String encodeTobase64(Bitmap image) {
        return NewsListAdapter.encodeTobase64(image);
    }

    public ContentValues createContentValues(Map<String, String> map) {
        return DatabaseHelper.createContentValues(map);
    }
}
