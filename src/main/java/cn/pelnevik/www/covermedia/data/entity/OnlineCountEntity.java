/*
 * Holds one long count value and nothing else.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class OnlineCountEntity {
    public long count;
}
