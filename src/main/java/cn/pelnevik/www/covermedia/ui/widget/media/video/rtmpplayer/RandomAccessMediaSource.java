/*
 * Serves a local file to the ijk media player as a data source. The size is read once when the
 * file is opened. readAt seeks only when the file pointer is not already at the requested
 * position, so back-to-back sequential reads skip the seek. close reports a size of 0 afterwards
 * and drops the file.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RandomAccessMediaSource implements IMediaDataSource {
    private RandomAccessFile randomAccessFile;
    private long fileSize;

    public RandomAccessMediaSource(File file) throws IOException {
        randomAccessFile = new RandomAccessFile(file, "r");
        fileSize = randomAccessFile.length();
    }

    @Override
    public void close() throws IOException {
        fileSize = 0;
        randomAccessFile.close();
        randomAccessFile = null;
    }

    @Override
    public long getSize() {
        return fileSize;
    }

    @Override
    public int readAt(long position,  byte[] bytes, int param, int length) throws IOException {
        long cur_position = randomAccessFile.getFilePointer();
        if (cur_position != position) {
            randomAccessFile.seek(position);
        }
        // A length of 0 returns 0 without reading. Otherwise this returns what
        // RandomAccessFile.read returns, which is -1 at end of file.
        return length == 0 ? 0 : randomAccessFile.read(bytes, 0, length);
    }
}
