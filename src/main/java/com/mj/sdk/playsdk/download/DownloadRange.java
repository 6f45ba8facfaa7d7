/*
 * Tracks progress through one byte range. The start and end stay fixed, and advance moves
 * currentPos forward as bytes are written. Example: new DownloadRange(0, 999) covers 1000 bytes,
 * and after advance(400), getResumePos() returns 400.
 */
package com.mj.sdk.playsdk.download;

import org.json.JSONException;
import org.json.JSONObject;

/** Byte range of a resumable download, startPos to endPos inclusive; currentPos is the next byte. */
public class DownloadRange {
    private final long startPos;
    private long currentPos;
    private final long endPos;

    public DownloadRange(long startPos, long endPos) {
        this.startPos = startPos;
        // A new range has nothing fetched yet, so it begins at its start.
        this.currentPos = startPos;
        this.endPos = endPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public long getEndPos() {
        return endPos;
    }

    /** The first byte still to fetch. */
    public long getResumePos() {
        return currentPos;
    }

    void advance(long bytes) {
        // Package-private: only code in the download package moves the position, one write's byte
        // count at a time.
        currentPos += bytes;
    }

    /** The JSON form DownMojingService saves and reads back in loadRanges. */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("startPos", startPos).put("currentPos", currentPos)
                    .put("endPos", endPos).toString();
        } catch (JSONException e) {
            // A JSONException yields an empty string instead of propagating out of toString.
            return "";
        }
    }
}
