/*
 * Serializable holder for a ret code, a message, a nickname, a gender and two figure URLs. Every
 * field has a getter, but only the nickname and the first figure URL have setters; unset fields
 * stay null.
 */
package cn.pelnevik.www.covermedia.login.entity;

import java.io.Serializable;

public class UserQQData implements Serializable {

    private String ret;
    private String msg;
    private String nickname;
    private String figureurl_qq_1;
    private String figureurl_qq_2;
    private String gender;

    public String getFigure1() {
        return figureurl_qq_1;
    }

    public String getFigure2() {
        return figureurl_qq_2;
    }

    public String getGender() {
        return gender;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRet() {
        return ret;
    }

    /**
     * Writes only figureurl_qq_1, so getFigure1 changes while getFigure2 keeps its old value.
     */
    public void setAvatar(String url) {
        figureurl_qq_1 = url;
    }

    public void setName(String nick) {
        nickname = nick;
    }
}
