// Stand-in for the Firebase Realtime Database SDK: a location in the database. A value listener
// reads <database>/<path>.json with an HTTP GET on a worker thread, then keeps polling it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    /** How long after a read the next read of a listened location starts. */
    private static final long POLL_MILLIS = 3000;

    /** Listeners added and not removed yet. */
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** The location at a path below this one ("a" or "a/b"). */
    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * The listener gets the current value on the main thread, then each changed value, until it
     * is removed. A failed read calls onCancelled once and ends the listening.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.add(registration);
        }
        registration.run();
        return listener;
    }

    /** After this the listener gets nothing more for this location. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (REGISTRATIONS) {
            for (Registration registration : new ArrayList<>(REGISTRATIONS)) {
                if (registration.listener == listener && registration.path.equals(path)) {
                    registration.active = false;
                    REGISTRATIONS.remove(registration);
                }
            }
        }
    }

    /**
     * One added listener. run() starts a read on a worker thread; the result is handed to the
     * main thread, which schedules the next run() there and delivers the value if the listener is
     * still added and the value changed. So reads follow the main looper's clock, one at a time.
     */
    private static final class Registration implements Runnable {
        final String path;
        final ValueEventListener listener;
        volatile boolean active = true;
        /** The body last delivered (read and written on the main thread only). */
        private String delivered;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (!active) {
                return;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "firebase-read " + path);
            worker.setDaemon(true);
            worker.start();
        }

        /** Worker thread: one GET, then hands the outcome to the main thread. */
        private void read() {
            String body = null;
            Object value = null;
            String error = null;
            try {
                body = get(FirebaseDatabase.DATABASE_URL + "/" + path + ".json");
                value = DataSnapshot.fromJson(new JSONTokener(body).nextValue());
            } catch (Exception e) {
                error = e.toString();
            }
            final String readBody = body;
            final Object readValue = value;
            final String readError = error;
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!active) {
                        return;
                    }
                    if (readError != null) {
                        active = false;
                        synchronized (REGISTRATIONS) {
                            REGISTRATIONS.remove(Registration.this);
                        }
                        listener.onCancelled(new DatabaseError(readError));
                        return;
                    }
                    // Scheduled first, so a listener that throws does not end the polling.
                    main.postDelayed(Registration.this, POLL_MILLIS);
                    if (!readBody.equals(delivered)) {
                        delivered = readBody;
                        listener.onDataChange(new DataSnapshot(readValue));
                    }
                }
            });
        }

        private static String get(String address) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + address);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
