/*
 * Fetches a URL off the main thread as a one-shot AsyncTask and passes the body to a callback.
 * Callers take a task from sharedInstance, attach an InnerCallback with setCallBack, then execute
 * it with the URL as the first argument. doInBackground reads the response into one string and
 * sets mFailed on any exception. onPostExecute then runs on the main thread and sends that string
 * to onSuccess or onFailure according to the flag, while cancelling gives a fixed failure instead.
 * The connection, reader and failure flag belong to one task, and a task runs once, so each
 * request needs a fresh instance.
 */
package com.q1.sdk.common.utils;

import android.os.AsyncTask;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.exception.Q1SdkError;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @description 异步向服务器调用url
 */
public class Q1HttpUtils extends AsyncTask<String, Float, String> {

    /**
     * Each method first passes its arguments to PatchProxy with this token; a handled result
     * is returned as is and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as fields so the finally block can close whatever was opened, even when an exception
     * ends the try early.
     */
    private HttpURLConnection connection = null;
    private BufferedReader reader = null;
    private InnerCallback<String> mInnerCallback;
    /**
     * Set only in doInBackground's catch; onPostExecute reads it to tell an error message from a
     * response body.
     */
    private boolean mFailed;
    /**
     * Last task handed out; replaced once it leaves the PENDING state.
     */
    private static Q1HttpUtils sInstance;

    /**
     * The shared task, made anew once the kept one has been executed (a task runs only once),
     * checking again under the class lock so that concurrent callers get the same object.
     */
    public static Q1HttpUtils sharedInstance() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2235, new Class[0], Q1HttpUtils.class);
        if (dispatch.isSupported)
            return (Q1HttpUtils) dispatch.result;
        // The first unlocked check lets the common case, a still-pending task, return without
        // taking the lock.
        if (sInstance == null || sInstance.getStatus() != Status.PENDING) {
            synchronized (Q1HttpUtils.class) {
                if (sInstance == null || sInstance.getStatus() != Status.PENDING) {
                    sInstance = new Q1HttpUtils();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String doInBackground(String... adUrl) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{adUrl}, this, changeQuickRedirect, false, 2236, new Class[]{String[].class}, String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        try {
            // Only the first argument is used. An empty argument array throws here, and the catch
            // turns that into a failure.
            URL url = new URL(adUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Timeouts are in milliseconds: 1 s to connect and 6 s between reads; running past
            // either throws and ends in the catch as a failure.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(6 * 1000);
            // Any status other than 200, other 2xx codes included, is an error; a 404, for
            // example, yields the failure text "http error:404," followed by the server's reason
            // phrase.
            if (connection.getResponseCode() != 200) {
                String errStr = "http error:" + connection.getResponseCode() + "," + connection.getResponseMessage();
                throw new Q1SdkError(errStr, UnknownEnum.OtherModule.Network);
            }
            InputStream in = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // separators.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();

        } catch (Exception e) {
            mFailed = true;
            // The exception message, which may be null, becomes the result that onPostExecute
            // passes to onFailure.
            return e.getMessage();
        } finally {
            // Close errors are swallowed so they cannot replace the value already returned from
            // try or catch.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }

        }

    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(Float... values) {
    }

    @Override
    public void onCancelled() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2238, new Class[0], void.class);
        if (dispatch.isSupported)
            return;

        // Runs in place of onPostExecute when the task is cancelled, so this is the only callback
        // the caller gets then.
        if (mInnerCallback != null) {
            mInnerCallback.onFailure(-1, "请求失败");
        }
    }

    @Override
    public void onPostExecute(String resultString) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{resultString}, this, changeQuickRedirect, false, 2237, new Class[]{String.class}, void.class);
        if (dispatch.isSupported)
            return;

        Q1LogUtils.i(Q1Tag.Q1_UTILS, "Reporter adUrl onPostExecute: " + resultString);

        // With no callback set, the result is only logged.
        if (mInnerCallback != null) {
            if (mFailed) {
                mInnerCallback.onFailure(-1, resultString);
            } else {
                // The second argument is always an empty string here.
                mInnerCallback.onSuccess(resultString, "");
            }
        }
    }

    /**
     * Set this before execute so the callback is in place when onPostExecute reads the field.
     */
    public void setCallBack(InnerCallback<String> callBack) {
        mInnerCallback = callBack;
    }

}
