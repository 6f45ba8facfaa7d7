/*
 * Blurs in plain Java on an int ARGB array. blur copies the pixels out, runs boxBlur along rows
 * and then columns three times, and builds a new ARGB_8888 bitmap. boxBlur keeps a running sum for
 * each channel, so each output pixel costs the same work whatever the radius.
 */
package melneren.com.melneren.image.ext.core.display.blur;

import android.graphics.Bitmap;

/**
 * Blur by three passes of a horizontal and vertical box blur (close to a gaussian). Returns a new
 * bitmap; the source is left untouched.
 */
public class NativeBlurProcess {

    public Bitmap blur(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of 0 or less skips blurring and only copies the pixels.
        if (radius > 0) {
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                // The row pass reads h lines of w pixels (step 1, lines w apart). The column pass
                // swaps these and writes back into pixels, so the next round reads blurred data.
                boxBlur(pixels, tmp, h, w, radius, 1, w);
                boxBlur(tmp, pixels, w, h, radius, w, 1);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blurs each line of src into dst. A line has len pixels spaced step apart; consecutive lines
     * start lineStep apart.
     */
    private static void boxBlur(int[] src, int[] dst, int lines, int len, int r, int step, int lineStep) {
        // The window is 2r+1 wide. clamp repeats the edge pixel, so the divisor never changes;
        // with r = 2, i = 0 sums indices 0, 0, 0, 1, 2 over 5.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[base + clamp(i, len) * step];
                // >>> keeps alpha's top bit from extending the sign into the sum.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // The average is written before sliding. Dropping the pixel at i-r and adding
                // i+r+1 gives the window for i+1.
                dst[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                int out = src[base + clamp(i - r, len) * step];
                int in = src[base + clamp(i + r + 1, len) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
