/*
 * Runs a two-step résumé import from a job site. create fixes the site's base URL,
 * refreshValidCode fetches the verification image, and login posts the credentials. Both requests
 * run asynchronously on the shared HttpClient, so every result arrives through the Callback rather
 * than as a return value. A failed login always starts a new valid-code fetch, so the caller first
 * sees onFailure and then either onValidCode or a second onFailure. A successful login binds the
 * parsed résumé to the current app user before handing it over.
 */
package com.syrera.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syrera.app.AppContext;
import com.syrera.app.bean.Resume;
import com.syrera.app.net.HttpClient;

import cz.msebera.android.httpclient.Header;

/**
 * Logs into a job website (SelectList.getJobWebsiteList) to import the résumé kept there. A site is
 * reached at its base URL: GET base/validcode answers the valid-code image (empty when none is
 * asked); POST base/login with type, username, password and validCode answers the résumé as JSON.
 */
public class LoginHelper {

    public interface Callback {
        /** The valid-code image to show, or null when the site asks none. */
        void onValidCode(Bitmap image);

        void onSuccess(Resume resume);

        void onFailure(String message);
    }

    /**
     * Prefix for both endpoints, fixed for the life of the instance by create.
     */
    private final String baseUrl;
    private final Callback callback;

    private LoginHelper(String baseUrl, Callback callback) {
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    /**
     * Only one site key is recognised; any other key, null included, throws
     * IllegalArgumentException, so callers must pass a key from the supported list.
     */
    public static LoginHelper create(String jobWebsite, Context context, Callback callback) {
        if ("51job".equals(jobWebsite)) {
            return new LoginHelper("http://m.51job.com/resume", callback);
        }
        throw new IllegalArgumentException("unknown job website: " + jobWebsite);
    }

    public void refreshValidCode() {
        // The current time as a query parameter gives each request a distinct URL, so a caching
        // layer cannot hand back an old code image.
        HttpClient.get(baseUrl + "/validcode?t=" + System.currentTimeMillis(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // An empty or missing body means the site asks no code and maps to null;
                // decodeByteArray also returns null for bytes it cannot decode, so
                // onValidCode(null) covers both cases.
                callback.onValidCode(body == null || body.length == 0 ? null
                        : BitmapFactory.decodeByteArray(body, 0, body.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onFailure("验证码获取失败" + statusCode);
            }
        });
    }

    public void login(int type, String username, String password, String validCode) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("username", username);
        params.put("password", password);
        params.put("validCode", validCode);
        HttpClient.post(baseUrl + "/login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Resume resume = null;
                try {
                    // A null body or malformed JSON throws and leaves resume null, and an empty
                    // string parses to null as well; all of these are reported below as an import
                    // failure.
                    resume = new Gson().fromJson(new String(body, "utf-8"), Resume.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resume == null) {
                    callback.onFailure("简历导入失败");
                } else {
                    // The résumé is tied to the logged-in app user, not to the site account,
                    // before the caller receives it.
                    resume.userId = AppContext.getInstance().getLoginUid();
                    callback.onSuccess(resume);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // The failure is reported before the code refresh starts, so the caller handles it
                // before any new image arrives.
                callback.onFailure("登录失败" + statusCode);
                // A refused site may now ask a valid code; its answer shows or hides the code row.
                refreshValidCode();
            }
        });
    }
}
