// Stand-in for the KJFrame library's HttpCallBack, as a loopj handler (the app hands it to ServerApi): a reply's body text goes to onSuccess(String).
package org.kymjs.kjframe.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * Unlike KJFrame's own HttpCallBack, this one extends loopj's AsyncHttpResponseHandler, so its
 * hooks are loopj's.
 */
public abstract class HttpCallBack extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(responseBody == null ? "" : new String(responseBody, Charset.forName("UTF-8")));
    }

    /** Failures reach the callers silently; they are only logged. */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        KJLoger.debug("HttpCallBack: failed " + statusCode + ": " + error);
    }

    public void onSuccess(String content) {
        KJLoger.debug("HttpCallBack: " + content);
    }
}
