/*
 * File helpers: download streams a URL to disk on its own thread and reports on the main thread,
 * while copy reuses the same write loop synchronously. deleteFile resolves bare names against the
 * temp directory.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import main.LiApp;

public class FileUtils {

    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Downloads url into LiApp.podCastDirectory/fileName on a worker thread and reports on the UI
     * thread. A failed download leaves no partial file behind.
     */
    public static void download(final String url, final String fileName, final DownloadCallback callback) {
        // Bound to the main looper, so callbacks run on the UI thread whichever thread called
        // download.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File directory = new File(LiApp.podCastDirectory);
                // The result is not checked; an existing directory is fine, and a failure surfaces
                // when the file is opened.
                directory.mkdirs();
                File target = new File(directory, fileName);
                // Bytes go to name.part and are renamed only after a full read, so the target
                // never holds a half file.
                File partFile = new File(directory, fileName + ".part");
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Any 2xx counts, e.g. 206/100 is 2; a 304 or 404 writes nothing and ends
                        // in onFailure.
                        if (connection.getResponseCode() / 100 == 2) {
                            InputStream in = connection.getInputStream();
                            try {
                                write(in, partFile);
                            } finally {
                                in.close();
                            }
                            // A failed rename also counts as failure.
                            success = partFile.renameTo(target);
                        }
                    } finally {
                        // Runs after success or exception, so the connection is released either
                        // way.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!success) {
                    // Also runs for non-2xx answers, where no part file exists and delete just
                    // returns false.
                    partFile.delete();
                }
                // A final copy, since the posted Runnable cannot read the non-final success.
                final boolean result = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    public static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            write(in, target);
        } finally {
            in.close();
        }
    }

    private static void write(InputStream in, File target) throws IOException {
        // FileOutputStream truncates an existing target.
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Deletes a file given by full path, or by bare name (e.g. "temp.mp3") in the temp directory.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(LiApp.getTempDirectory(), path);
        }
        file.delete();
    }
}
