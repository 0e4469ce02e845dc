/*
 * Performs a blocking HTTP GET against Appcon.BASE_URL and reports through a three-method
 * callback. read drains the reply body fully into a UTF-8 string and turns a missing stream into
 * "". Because the call blocks on network I/O, it cannot run on Android's main thread.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET of Appcon.BASE_URL + path on the calling thread. A 2xx reply goes to onSuccess,
 * any other reply to onFailure with its code, and an I/O failure to onFailure with code -1.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int code, String response);

        void onFailure(int code, String errorResponse);

        /**
         * callGet itself never calls onCancelled.
         */
        void onCancelled();
    }

    /**
     * path is appended as it is; BASE_URL already ends in "/", so a path starting with "/" gives a
     * double slash.
     */
    public static void callGet(String token, String path, boolean withToken, ResultCallBack callBack) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Appcon.BASE_URL + path).openConnection();
            if (withToken) {
                connection.setRequestProperty("Authorization", token);
            }
            // getResponseCode sends the request and waits for the status; for example, 404 goes to
            // onFailure(404, error body).
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                callBack.onSuccess(code, read(connection.getInputStream()));
            } else {
                // getErrorStream can be null when the server sent no body; read then gives "".
                callBack.onFailure(code, read(connection.getErrorStream()));
            }
        } catch (IOException e) {
            // -1 marks a failure that has no HTTP status; the message may be null.
            callBack.onFailure(-1, e.getMessage());
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
