/*
 * Holds one static DefaultHttpClient shared by all instances, created on the first
 * getHttpClientContent call and reused afterwards.
 */
package library.server;

import org.apache.http.impl.client.DefaultHttpClient;

public class ConnectToServer {
    public static DefaultHttpClient httpClient;

    public ConnectToServer() {

    }

    public DefaultHttpClient getHttpClientContent() {
        if (httpClient == null)
            httpClient = new DefaultHttpClient();
        return httpClient;
    }

}
