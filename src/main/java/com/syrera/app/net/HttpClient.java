/*
 * Static gateway to one shared AsyncHttpClient. setClient must run before setAgent, get or post,
 * because all of them use the stored client.
 */
package com.syrera.app.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Holds the shared AsyncHttpClient that AppContext hands over. The system property "syrera.proxy"
 * (host:port) routes its requests through that proxy.
 */
public class HttpClient {
    private static AsyncHttpClient client;

    public static void setClient(AsyncHttpClient c) {
        client = c;
        // The property is read only here, so changing it later has no effect until setClient runs
        // again.
        String proxy = System.getProperty("syrera.proxy");
        // indexOf > 0 requires at least one host character before a colon. The split uses the last
        // colon, so "proxyhost:8888" gives host "proxyhost" and port 8888, and ":8888" is ignored.
        if (proxy != null && proxy.indexOf(':') > 0) {
            int i = proxy.lastIndexOf(':');
            client.setProxy(proxy.substring(0, i), Integer.parseInt(proxy.substring(i + 1)));
        }
    }

    public static void setAgent(String agent) {
        client.setUserAgent(agent);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
