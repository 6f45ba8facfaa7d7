/*
 * Runs one download on its own thread against state held by DownMojingService. It loads the saved
 * range, requests the rest of the file, and writes the response body into the download file from
 * the range's current position while reporting progress. On success it closes the file, deletes
 * the saved ranges, renames the download to tempFile and posts MSG_DONE. Any exception closes the
 * file and posts MSG_FAILED instead.
 */
package com.mj.sdk.playsdk.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the service's url into its download file, resuming from the saved range. */
public class DownloadThread extends Thread {
    private final DownMojingService service;

    public DownloadThread(DownMojingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            // loadRanges runs first so that downloadRange already reflects any saved progress when
            // it is read and the Range header is built.
            service.loadRanges();
            DownloadRange range = service.downloadRange;
            HttpURLConnection connection = (HttpURLConnection) new URL(service.url).openConnection();
            connection.setRequestProperty("User-Agent", service.userAgent);
            String rangeHeader = service.buildRangeHeader(range);
            // With a null header no Range is sent, and the request asks for the whole file.
            if (rangeHeader != null) {
                connection.setRequestProperty("Range", rangeHeader);
            }
            // A server that ignores the range sends the whole file again.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // Example: a full 1000-byte reply sets the range to 0..999 with currentPos at 0,
                // so the file is rewritten from its first byte.
                range = new DownloadRange(0, connection.getContentLength() - 1);
                service.downloadRange = range;
            }
            in = connection.getInputStream();
            service.randomAccessFile = new RandomAccessFile(service.downloadFile, "rw");
            // Seeking to currentPos lets a resumed download append after the bytes already on disk
            // instead of writing over them.
            service.randomAccessFile.seek(range.getCurrentPos());
            byte[] buffer = new byte[service.bufferSize];
            int count;
            while ((count = in.read(buffer)) != -1) {
                service.randomAccessFile.write(buffer, 0, count);
                // The range advances before updateProgress, so the progress reported includes the
                // bytes just written.
                range.advance(count);
                service.updateProgress(range);
            }
            service.closeFile();
            // The ranges file is deleted once the body is complete, so a later run does not try to
            // resume a finished download.
            service.rangesFile.delete();
            service.downloadFile.renameTo(service.tempFile);
            service.downloadHandler.obtainMessage(DownloadHandler.MSG_DONE, service.tempFile).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            service.closeFile();
            service.downloadHandler.obtainMessage(DownloadHandler.MSG_FAILED).sendToTarget();
        } finally {
            // The stream is closed on both paths. in is still null if the failure came before the
            // connection returned its stream.
            service.closeStream(in);
        }
    }
}
