/*
 * Holds a single is_sensitive flag, read directly or through its getter.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class CheckWordsEntity {
    public boolean is_sensitive;

    public boolean getIs_sensitive() {
        return is_sensitive;
    }
}
