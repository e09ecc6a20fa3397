/*
 * Loads bitmaps from URLs with a cache shared by every caller. Each request first checks a map of
 * soft references keyed by URL. On a miss, a new thread downloads the bytes through
 * HttpUtils.readBody and decodes them. A successful decode is cached, and the raw bytes are
 * optionally written to disk. The result is then posted to the callback through a Handler on the
 * main looper. Both public loadDrawable overloads funnel into the private one.
 */
package com.belletra.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads bitmaps on a background thread with an in-memory cache; results are handed to the
 * callback on the main thread.
 */
public class AsyncImageLoader {

    private static final String TAG = "AsyncImageLoader";

    /**
     * Download threads write this map while callers read it, so every access synchronizes on the
     * map itself. Soft references let the VM clear a bitmap under memory pressure, after which
     * getCached gives null and the URL is fetched again.
     */
    private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public interface ImageCallback {
        void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

    /**
     * Returns the cached bitmap for imageUrl, or null after starting a download whose result
     * (null on failure) goes to callback on the main thread.
     */
    public static Bitmap loadDrawable(String imageUrl, ImageCallback callback) {
        // A null fileName means the download thread skips save, so nothing is written to disk.
        return loadDrawable(imageUrl, callback, null, null);
    }

    /**
     * Like loadDrawable(String, ImageCallback), and also saves the downloaded image as fileName
     * in the cover picture folder: "max/" (high resolution) when isMax, otherwise "min/".
     */
    public static Bitmap loadDrawable(String imageUrl, ImageCallback callback, boolean isMax, String fileName) {
        // The trailing slash matters because save appends the folder directly to the base cache
        // paths.
        return loadDrawable(imageUrl, callback, isMax ? "max/" : "min/", fileName);
    }

    private static Bitmap loadDrawable(final String imageUrl, final ImageCallback callback,
            final String saveDir, final String fileName) {
        // A null URL returns null and never calls the callback.
        if (imageUrl == null) {
            return null;
        }
        Bitmap cached = getCached(imageUrl);
        // On a cache hit the callback is not called, so callers must use the return value.
        if (cached != null) {
            return cached;
        }
        // Each miss starts its own thread, so two requests for one URL made before the first
        // finishes both download, and the later put replaces the earlier entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = download(imageUrl);
                    // decodeByteArray gives null for bytes that are not an image; then nothing is
                    // cached or saved, but the callback still runs with null.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        synchronized (imageCache) {
                            imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                        }
                        if (fileName != null) {
                            save(data, saveDir, fileName);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, imageUrl + ": " + e.getMessage());
                }
                // The reassigned local cannot be captured by the inner Runnable, hence this final
                // copy.
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(result, imageUrl);
                    }
                });
            }
        }).start();
        return null;
    }

    private static Bitmap getCached(String imageUrl) {
        synchronized (imageCache) {
            SoftReference<Bitmap> ref = imageCache.get(imageUrl);
            return ref == null ? null : ref.get();
        }
    }

    private static byte[] download(String imageUrl) throws IOException {
        // The URL is not passed through HttpUtils.deviceUrl here. The connect timeout is 10 s and
        // the read timeout 30 s.
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        conn.setConnectTimeout(HttpUtils.TIMEOUT);
        conn.setReadTimeout(HttpUtils.LONG_TIMEOUT);
        return HttpUtils.readBody(conn);
    }

    /**
     * Writes the image under Constants.imageCachePath (external storage); when that cannot be
     * written, under the app's data folder (Constants.imageCachePath_data + APP_FILE_PATH).
     */
    private static void save(byte[] data, String dir, String fileName) {
        // writeFile returns false when the folder cannot be made or the write fails, which
        // triggers the app-data fallback.
        if (!writeFile(new File(Constants.imageCachePath + dir), fileName, data)) {
            writeFile(new File(Constants.imageCachePath_data + Constants.APP_FILE_PATH + dir), fileName, data);
        }
    }

    private static boolean writeFile(File dir, String fileName, byte[] data) {
        // mkdirs also creates missing parent folders.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot save " + fileName + " in " + dir + ": " + e.getMessage());
            return false;
        } finally {
            // Closing in finally frees the stream even when write throws; a close failure is only
            // logged and does not change the value already returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }
}
