/*
 * Carries a code: LoginManager posts 2 on logout, and LoginBase posts 0.
 */
package cn.pelnevik.www.covermedia.event;

public class LoginStateChangeEvent extends BaseEvent<Object> {

    public LoginStateChangeEvent(int code) {
        event_code = code;
    }
}
