package cn.pelnevik.www.covermedia.callback;

/**
 * Declares no methods, so implementing it adds a type but no behaviour.
 */
public interface Marker {
}
