package cn.pelnevik.www.covermedia.util;

import java.util.List;

public class ListUtils {

    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        } else if (s.matches("\\s*")) {

            return true;
        } else if (s.length() == 0) {
            return true;
        } else if ("null".equalsIgnoreCase(s)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param list list
     * @return true if the list is empty or null
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
