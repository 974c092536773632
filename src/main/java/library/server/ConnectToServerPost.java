/*
 * Posts form data to a server path from a background AsyncTask and hands the reply to the calling
 * screen. A sendData variant turns a map into name-value pairs in sendList. The inner send task
 * posts them UTF-8 form-encoded to HTTPHost plus hostName. onPostExecute then passes a non-empty
 * reply to the BaseActivity given as context, so the context passed to the constructor must be a
 * BaseActivity.
 */
package library.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import library.config.Config;
import library.view.BaseActivity;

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
import org.json.JSONObject;

public class ConnectToServerPost extends ConnectToServer {
    public Context context;
    public String hostName;
    public String[] params;
    public List<NameValuePair> sendList;
    public JSONObject jObject;
    public String sendType = "";


    /**
     * hostAddress is a path appended to HttpConfig.HTTPHost, not a full URL.
     */
    public ConnectToServerPost(Context context, String hostAddress) {
        super();
        this.context = context;
        hostName = hostAddress;
    }

    /**
     * Pairs are added in the map's key iteration order, which sets their order in the posted body.
     */
    public void sendData(Map<String, String> pairs) {
        sendList = new ArrayList<NameValuePair>();
        // Iterate through all the keys
        for (String key : pairs.keySet()) {
            sendList.add(new BasicNameValuePair(key, pairs.get(key)));
        }

        new send().execute();

    }

    // Same as sendData but blocks the calling thread until the request finishes
    public void sendDataAsStopMainThread(Map<String, String> pairs) {
        sendList = new ArrayList<NameValuePair>();
        // Iterate through all the keys
        for (String key : pairs.keySet()) {
            sendList.add(new BasicNameValuePair(key, pairs.get(key)));
        }

        try {
            send task = new send();
            // get() waits for doInBackground to finish; an interruption or a failure inside the
            // task is only printed, and the caller continues.
            task.execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts an empty form body to hostName.
     */
    public void sendData() {
        sendList = new ArrayList<NameValuePair>();
        new send().execute();

    }

    public class send extends AsyncTask<String, String, Void> {
        public String responseBody;


        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {

            Log.d(Config.LOG_TAG, " url address: " + HttpConfig.HTTPHost + hostName);
            try {

                HttpClient httpclient = getThreadSafeClient();
                HttpPost httppost = new HttpPost(HttpConfig.HTTPHost + hostName);
                HttpParams httpParameters = new BasicHttpParams();
                // Both the connect and the read timeout are 300000 ms, i.e. five minutes.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 300000);
                HttpConnectionParams.setSoTimeout(httpParameters, 300000);
                httppost.setParams(httpParameters);

                // The list is read from the shared field when the task runs, so the list in place
                // at that moment is the one posted.
                List<NameValuePair> dataList = sendList;
                httppost.setEntity(new UrlEncodedFormEntity(dataList, org.apache.http.protocol.HTTP.UTF_8));
                for (int i = 0; i < dataList.size(); i++) {
                    Log.d(Config.LOG_TAG, dataList.get(i).getName() + " : " + dataList.get(i).getValue());
                }
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                responseBody = httpclient.execute(httppost, responseHandler);
                // Each request uses a fresh client, so its connection manager is shut down once
                // the body has been read.
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {
                e.printStackTrace();
                // The error text is no JSON, so the screen ends its wait as for a bad reply.
                responseBody = e.toString();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            // Runs on the main thread. The cast throws ClassCastException if context is not a
            // BaseActivity, and a reply that BaseActivity.isEmpty judges empty reaches no
            // callback.
            BaseActivity baseActivity = (BaseActivity) context;
            if(!baseActivity.isEmpty(responseBody))
                baseActivity.getResponseFromServer(responseBody);

        }


    }

    /**
     * Builds a plain client only to borrow its parameters and scheme registry, then returns a new
     * client on a ThreadSafeClientConnManager with them.
     */
    public static DefaultHttpClient getThreadSafeClient() {

        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                mgr.getSchemeRegistry()), params);
        return client;
    }

}
