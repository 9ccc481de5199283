/*
 * Runs the blocking request wherever run() is called, then posts one runnable to the handler, so
 * both callbacks run on the handler's thread rather than the one that did the network work.
 */
package app.box.base.net;

import android.os.Handler;
import android.util.Log;

import org.json.JSONException;

/**
 * Runs a request on the current thread and hands its reply to the callback through the handler.
 */
public class RequestTask implements Runnable {
    public final HttpRequest request;
    public final Handler handler;
    public final HttpRequest.HttpCallback callback;

    public RequestTask(HttpRequest request, Handler handler, HttpRequest.HttpCallback callback) {
        this.request = request;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null body marks a failed request, and request.error is then the text onError receives.
        final String body = request.execute();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (body == null) {
                    callback.onError(request.error);
                    return;
                }
                // If the callback cannot read the reply, the exception is logged and its message
                // goes to onError.
                try {
                    callback.onSuccess(body);
                } catch (JSONException e) {
                    Log.e("RequestTask", "reply not understood", e);
                    callback.onError(e.getMessage());
                }
            }
        });
    }
}
