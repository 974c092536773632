/*
 * Base for fragment-based screens that posts form data to the server and delivers the reply
 * through an overridable callback. It also offers shared helpers for empty-string checks, network
 * checks, a loading dialog and category names. A request starts at sendRequestToServer, which
 * stores the path and checks the network, then goes to sendData, which fills sendList. The inner
 * send task posts on a background thread and calls getResponseFromServer on the main thread with a
 * non-empty reply. onCreate sets context, which the toasts and the dialog rely on, so these
 * helpers need onCreate to have run.
 */
package library.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.lorvetia.R;
import com.lorvetia.activities.InternetDisconnectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.server.HttpConfig;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BaseFragmentActivity extends FragmentActivity {
    public String hostName;
    public Context context;
    public List<NameValuePair> sendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
    }

    /**
     * Empty hook for subclasses; it runs on the main thread from onPostExecute, so it may update
     * views directly.
     */
    public void getResponseFromServer(String response) {
    }

    /**
     * Builds the pairs in the map's key iteration order; the send task made next copies sendList
     * and hostName as they are now.
     */
    public void sendData(Map<String, String> pairs) {

        sendList = new ArrayList<NameValuePair>();
        for (String key : pairs.keySet()) {
            sendList.add(new BasicNameValuePair(key, pairs.get(key)));
        }
        new send().execute();

    }

    /**
     * Posts an empty form body to the current hostName.
     */
    public void sendData() {
        sendList = new ArrayList<NameValuePair>();
        new send().execute();
    }

    class send extends AsyncTask<String, String, Void> {
        public String responseBody;
        // Taken when the task is made, so a request started after it can't change what it posts.
        private final String address = hostName;
        private final List<NameValuePair> pairs = sendList;

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpclient = getThreadSafeClient();
                HttpPost httppost = new HttpPost(HttpConfig.HTTPHost + address);
                HttpParams httpParameters = new BasicHttpParams();
                // The connect and read timeouts are 30000 ms each, i.e. thirty seconds.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                httppost.setParams(httpParameters);

                httppost.setEntity(new UrlEncodedFormEntity(pairs, org.apache.http.protocol.HTTP.UTF_8));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                responseBody = httpclient.execute(httppost, responseHandler);
                // The client is new for each request, so its connection manager is shut down after
                // the reply is read.
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {
                e.printStackTrace();
                // The error text is no JSON, so the screen ends its wait as for a bad reply.
                responseBody = e.toString();
            }

            return null;
        }

        /**
         * Same test as the activity's isEmpty, which it shadows here.
         */
        public boolean isEmpty(String str) {
            if (str == null || str.equals(null)
                    || str.equals("") || str.trim().equals("") || str.equals(" ")
                    || str.trim().equals(" ") || str.length() == 0 || str.trim().length() == 0
                    || str.equals("null"))

                return true;
            else
                return false;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on the main thread after the request; a reply judged empty by isEmpty never reaches
         * getResponseFromServer.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (!isEmpty(responseBody))
                getResponseFromServer(responseBody);

        }


    }

    /**
     * Creates a throwaway default client for its parameters and scheme registry, then a new client
     * backed by a ThreadSafeClientConnManager.
     */
    public static DefaultHttpClient getThreadSafeClient() {

        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                mgr.getSchemeRegistry()), params);
        return client;
    }


    /**
     * hostName is set before sendData so the task built there captures it. When offline, a toast
     * is shown, nothing is sent and the callback is not called.
     */
    public void sendRequestToServer(String address, Map<String, String> map_param) {
        hostName = address;
        if (isNetworkAvailable(true))
            sendData(map_param);
    }

    /**
     * Maps a category id to its display name. Ids 1, 2, 4, 5, 6 and 7 each have their own string,
     * while 3, 8 and every other id, zero and negatives included, get the cultural_home string
     * with one fixed character appended.
     */
    public String getCulturalCenterSingleName(int catId) {
        String name = "";
        switch (catId) {
            case 1: {//sinemama
                name = getResources().getString(R.string.cinema);
                break;
            }
            case 2: {//soragh
                name = getResources().getString(R.string.library);
                break;
            }
            case 3: {//farhangsara
                name = getResources().getString(R.string.cultural_home) + "\u06cc";
                break;
            }
            case 4: {//moozeh
                name = getResources().getString(R.string.museum);
                break;
            }
            case 5: {//madresse
                name = getResources().getString(R.string.school);
                break;
            }
            case 6: {//galery
                name = getResources().getString(R.string.gallery);
                break;
            }
            case 7: {//khane farhang
                name = getResources().getString(R.string.house_of_cultural);
                break;
            }
            case 8: {//farhangsara
                name = getResources().getString(R.string.cultural_home) + "\u06cc";
                break;
            }
            default: {
                name = getResources().getString(R.string.cultural_home) + "\u06cc";
                break;
            }
        }
        return name;
    }

    /**
     * Returns an untitled dialog with the loading layout on a transparent window; it is not shown,
     * so callers call show() and later dismiss it.
     */
    public Dialog createDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    /**
     * True for null, the empty string, whitespace only and the exact text "null". For example, "
     * " trims to "" and is empty, while " null " is not, since only the untrimmed text is compared
     * with "null".
     */
    public boolean isEmpty(String str) {
        if (str == null || str.equals(null)
                || str.equals("") || str.trim().equals("") || str.equals(" ")
                || str.trim().equals(" ") || str.length() == 0 || str.trim().length() == 0
                || str.equals("null"))

            return true;
        else
            return false;

    }


    /**
     * For example, "null" and "  " become "", while "abc" is returned unchanged.
     */
    public String convertNullWithEmpty(String value){

        return isEmpty(value) ? "" : value;
    }

    /**
     * True only when there is an active network that is connected or connecting; a null active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public boolean isNetworkAvailable(boolean showToast) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!isAvailable && showToast)
            Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_LONG).show();
        return isAvailable;
    }

    /**
     * When offline, the toast and the InternetDisconnectActivity launch are independent, so both
     * can happen. The method returns at once without waiting for that screen.
     */
    public boolean isNetworkAvailable(boolean showToast,boolean startNewActivity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!isAvailable && showToast)
            Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_LONG).show();
        if (!isAvailable && startNewActivity){
            Intent intent = new Intent(context, InternetDisconnectActivity.class);
            startActivity(intent);
        }
        return isAvailable;
    }
}
