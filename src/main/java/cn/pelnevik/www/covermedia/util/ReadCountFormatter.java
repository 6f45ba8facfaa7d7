/*
 * Turns a read count into display text, with different templates from string resources for each
 * size range.
 */
package cn.pelnevik.www.covermedia.util;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;

public class ReadCountFormatter {
    public static String formatReadCount(long count) {
        // Stays "0" if anything below throws NumberFormatException.
        String result = "0";
        try {
            if (count == 0) {
                result = "0";
            } else if (count < 10000) {
                // 若阅读量<10000，保留具体数字
                result =  count + "";
            } else if (count < 1000000) {
                // 若10000≤阅读量<1000000，按万显示（小数）
                result = String.format(FMApplication.getInstance().getString(R.string.read_count), (double)count/10000);
            } else if (count < 100000000) {
                // 若1000000≤阅读量<100000000，按万显示（取整）
                result = String.format(FMApplication.getInstance().getString(R.string.read_count_million), (int)(count/10000));
            } else {
                // 1亿及以上，按亿显示（小数）
                result = String.format(FMApplication.getInstance().getString(R.string.read_count_big), (double)count/100000000);
            }
        } catch (NumberFormatException e) {

        }
        return result;
    }

    public static String formatReadCount(String count) {
        String result = "0";
        try {
            // Integer.parseInt fails on null, non-numeric text and values above the int range, and
            // each of those gives "0".
            result = formatReadCount(Integer.parseInt(count));
        } catch (NumberFormatException e) {

        }
        return result;
    }
}
