/*
 * Downloads one URL to a local file on a new background thread, optionally unzips it into a folder
 * and deletes the archive, and reports each stage to a listener. DownloadRequest holds the paths
 * and options, and FileDownloader runs one request. download() creates a Handler on the main
 * looper and posts every listener call through it, so callbacks arrive on the main thread in the
 * order started, progress, then completed or failed.
 */
package com.telmelor.telmelor.utils;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a file off the main thread and, when asked, unzips it into a folder. The listener is
 * called on the main thread.
 */
public class FileDownloadService {

    /**
     * Every method is invoked through the main-thread Handler, never on the download thread.
     */
    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadCompleted();

        void onDownloadFailed();

        void onDownloadProgress(int currentProgress);
    }

    public static class DownloadRequest {
        private final String serverFilePath;
        private final String localFilePath;
        /**
         * Read only when requiresUnzip is true; it names the folder the entries are extracted
         * into.
         */
        private String unzipAtFilePath;
        private boolean requiresUnzip = false;
        private boolean deleteZipAfterExtract = false;

        public DownloadRequest(String serverFilePath, String localFilePath) {
            this.serverFilePath = serverFilePath;
            this.localFilePath = localFilePath;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    public static class FileDownloader {
        private final DownloadRequest request;
        private final OnDownloadStatusListener listener;
        private Handler handler;

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        public void download(Context context) {
            handler = new Handler(context.getMainLooper());
            new Thread(() -> {
                // Posted before any network work, so it always comes before the other callbacks.
                handler.post(listener::onDownloadStarted);
                try {
                    File zip = new File(request.localFilePath);
                    downloadFile(zip);
                    if (request.requiresUnzip) {
                        unzip(zip, new File(request.unzipAtFilePath));
                        // Deletion happens only after a full extraction; an IOException earlier
                        // leaves the archive in place.
                        if (request.deleteZipAfterExtract) {
                            zip.delete();
                        }
                    }
                    handler.post(listener::onDownloadCompleted);
                } catch (IOException e) {
                    // Any IOException from connecting, copying or unzipping ends here, and
                    // completed is then never posted.
                    handler.post(listener::onDownloadFailed);
                }
            }).start();
        }

        private void downloadFile(File file) throws IOException {
            URLConnection connection = new URL(request.serverFilePath).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // -1 when the server sends no length, which keeps progress at 0 below.
            long total = connection.getContentLengthLong();
            long read = 0;
            int lastProgress = -1;
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    // Whole percent of bytes read so far, e.g. 4096 of 8192 bytes gives 50; a
                    // total of 0 or -1 gives 0.
                    int progress = total > 0 ? (int) (read * 100 / total) : 0;
                    // Posts only when the percentage changes, so a file of known length sends at
                    // most 101 progress callbacks instead of one per buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.post(() -> listener.onDownloadProgress(progress));
                    }
                }
            }
        }

        private void unzip(File zip, File folder) throws IOException {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    File target = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // Creates parent folders for files whose directory entries are absent or come
                    // later in the archive.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        int count;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies one entry.
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                }
            }
        }
    }
}
