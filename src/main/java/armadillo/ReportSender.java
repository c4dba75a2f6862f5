/*
 * Checks connectivity through canUpload, and sends gzipped bundles through upload or
 * uploadDelayed, each of which ends in one callback with the result. Sending tries the main URL
 * first and the backup URL only if that fails. The callback runs on whichever thread did the
 * sending: the caller's thread when async is false, otherwise a new thread.
 */
package armadillo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends upload bundles over HTTP. */
public class ReportSender {
    private final Context context;
    /** Sends to the test URLs of the remote configuration. */
    public boolean testMode;

    public ReportSender(Context context) {
        this.context = context;
    }

    /** Whether the device is online; category 1 also asks for an unmetered network. */
    public boolean canUpload(int category) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active connected network the result is false. Categories other than 1 accept
        // metered networks such as mobile data, while category 1 needs an unmetered one.
        return network != null && network.isConnected()
                && (category != 1 || !connectivity.isActiveNetworkMetered());
    }

    /**
     * POSTs the bundle to url, or to backupUrl when that fails, and tells callback once whether
     * one of them took it. With async the upload runs on a thread of its own.
     */
    public void upload(int sessionType, UploadBundle bundle, String url, String backupUrl,
                       SendCallback callback, boolean async) {
        // The || stops at the first success, so the backup is posted only when the main POST fails
        // and backupUrl is set. callback gets true if either post got a 2xx response.
        Runnable send = () -> callback.onResult(post(url, bundle) || (backupUrl != null && post(backupUrl, bundle)));
        if (async) {
            new Thread(send).start();
        } else {
            send.run();
        }
    }

    /** As upload, delayMillis from now, on a thread of its own. */
    public void uploadDelayed(int sessionType, UploadBundle bundle, String url, String backupUrl,
                              SendCallback callback, long delayMillis, boolean async) {
        // The wait always runs on a new thread; async then decides whether the send itself gets
        // yet another thread.
        new Thread(() -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // An interrupted wait returns without sending and without calling callback.
                return;
            }
            upload(sessionType, bundle, url, backupUrl, callback, async);
        }).start();
    }

    private static boolean post(String url, UploadBundle bundle) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The Content-Encoding header declares the body as gzip, so bundle.data must already
            // be gzipped, as pack makes it.
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Content-Encoding", "gzip");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bundle.data);
            }
            // getResponseCode completes the request, and only a 2xx code counts as success; for
            // example, 204 gives true, while 404 or 500 give false.
            int code = connection.getResponseCode();
            connection.disconnect();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return false;
        }
    }
}
