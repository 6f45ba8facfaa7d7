package cn.pelnevik.www.covermedia.login;

import cn.pelnevik.www.covermedia.login.thirdparty.LoginListener;

/**
 * A screen that hears the result codes of LoginManager.login.
 */
public interface LoginCallback2 extends LoginListener {
}
