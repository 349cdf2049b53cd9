/*
 * Fetches the body at a URL in a background task and parses it as one JSON object. It then calls
 * the listener on the main thread with the object or, on any failure, with onLoadError. Each
 * runDataLoader call starts its own task.
 */
package jp.welrano.app.livechatapp;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a JSON object over HTTP in the background and reports it on the main thread.
 */
public class JsonLoaderManager {
    private final Context mContext;
    private final JsonLoaderListener mListener;

    public interface JsonLoaderListener {
        void onLoadSuccess(JSONObject json);

        void onLoadError();
    }

    public JsonLoaderManager(Context context, JsonLoaderListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void runDataLoader(String url) {
        new AsyncTask<String, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(String... urls) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Reads in 4 KB chunks until the end of the stream, then decodes the whole
                        // body as UTF-8.
                        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                        return new JSONObject(out.toString("UTF-8"));
                    } finally {
                        // Disconnect runs whether parsing succeeded or not.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad URL, an HTTP error status that makes
                    // getInputStream throw, or a body that is not a JSON object, ends up here as
                    // null.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                // Runs on the main thread, so the listener may touch views.
                if (json != null) mListener.onLoadSuccess(json);
                else mListener.onLoadError();
            }
        }.execute(url);
    }
}
