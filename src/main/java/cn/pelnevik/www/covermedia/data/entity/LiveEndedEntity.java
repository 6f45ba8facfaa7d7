/*
 * Type with no fields, usable only as a marker or type argument.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class LiveEndedEntity {
}
