package library.newVersion;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP GET of one url: Execute() fetches it, getResponse() gives the body.
 */
public class GetService {
    private String url;
    private String response;

    public GetService(String url) {
        this.url = url;
    }

    public void Execute() throws Exception {
        response = new DefaultHttpClient().execute(new HttpGet(url), new BasicResponseHandler());
    }

    public String getResponse() {
        return response;
    }
}
