/*
 * Stores string values under a key as one file per value index, reads whole values into memory,
 * and keeps the total size near maxSize by deleting the files with the oldest modification times.
 * A write is newOutputStream for each index, then closing every stream, then commit; only commit
 * moves the side files into place. get, commit and flush lock on the cache, but newOutputStream
 * does not. get refreshes file timestamps, and trimming reads those timestamps as its record of
 * recent use.
 */
package cn.pelnevik.www.covermedia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Small LRU file cache: value i of an entry is the file "key.i" in the directory. Writes go to a
 * ".tmp" file that commit renames, so readers never see half-written values. Once the entries
 * exceed maxSize, flush and close delete the least recently used ones.
 */
public class DiskCache {
    /**
     * Matches committed value files only. ".tmp" side files and keys containing other characters
     * are neither counted nor trimmed.
     */
    private static final String ENTRY_PATTERN = "[a-z0-9_-]{1,120}\\.\\d+";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Creates the directory when needed; nothing on disk is read or checked at open.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * Reads every value of the entry at once, so the snapshot stays usable after close. Null when
     * any value is missing.
     */
    public synchronized Snapshot get(String key) throws IOException {
        String[] values = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            // Returns null at the first missing index, so an entry that lacks only some of its
            // values reads as absent.
            if (!file.exists()) {
                return null;
            }
            values[i] = readFully(file);
            // Touching each file it reads marks that file as recent for trimToSize.
            file.setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(values);
    }

    public Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized void flush() {
        trimToSize();
    }

    public void close() {
        flush();
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        // listFiles gives null when the directory is missing or unreadable; nothing is trimmed in
        // that case.
        if (files == null) {
            return;
        }
        List<File> entries = new ArrayList<>();
        long size = 0;
        for (File file : files) {
            if (file.getName().matches(ENTRY_PATTERN)) {
                entries.add(file);
                size += file.length();
            }
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes the oldest files until the total is under the limit. For example, with maxSize
        // 100 and files of 60 (oldest), 50 and 30 bytes, the total of 140 drops to 80 after one
        // delete. Files are removed one at a time, so an entry can lose only some of its values.
        for (int i = 0; size > maxSize && i < entries.size(); i++) {
            size -= entries.get(i).length();
            entries.get(i).delete();
        }
    }

    private static String readFully(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Values are decoded as UTF-8, so writers must encode them the same way.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static class Snapshot {
        private final String[] values;

        Snapshot(String[] values) {
            this.values = values;
        }

        public String getString(int index) {
            return values[index];
        }
    }

    public class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        /**
         * The caller must close this stream before commit; the value stays invisible to get until
         * commit runs.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
        }

        /**
         * Publishes every value written through newOutputStream.
         */
        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                // An index with no tmp file is skipped and keeps its old value.
                for (int i = 0; i < valueCount; i++) {
                    File tmp = new File(directory, key + "." + i + ".tmp");
                    File target = valueFile(key, i);
                    if (tmp.exists() && (!target.exists() || target.delete()) && !tmp.renameTo(target)) {
                        throw new IOException("cannot commit " + target);
                    }
                }
            }
        }
    }
}
