/*
 * Event holding an int hashCode, a callback string and a result string, all three set in its only
 * constructor.
 */
package cn.pelnevik.www.covermedia.event;

public class PayResultEvent extends BaseEvent<Object> {

    public int hashCode;
    public String callback;
    public String result;

    public PayResultEvent(int hashCode, String callback, String result) {
        this.hashCode = hashCode;
        this.callback = callback;
        this.result = result;
    }
}
