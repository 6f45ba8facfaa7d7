/*
 * Two channel kinds: NEWS_FLASH and NEWS_SPECIAL.
 */
package cn.pelnevik.www.covermedia.constant;

public enum ChannelType {
    NEWS_FLASH,
    NEWS_SPECIAL
}
