package cn.pelnevik.www.covermedia.callback;

/**
 * Single-method check that answers, as true or false, whether a string passes.
 */
public interface Validator {
    boolean isValid(String text);
}
