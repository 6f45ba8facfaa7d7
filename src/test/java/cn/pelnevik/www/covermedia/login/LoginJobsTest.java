package cn.pelnevik.www.covermedia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.login.thirdparty.QQLoginHelper;
import cn.pelnevik.www.covermedia.ui.activity.ForgetPasswordActivity;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;
import cn.pelnevik.www.covermedia.ui.activity.NicknameModifyActivity;
import cn.pelnevik.www.covermedia.ui.activity.PasswordModifyActivity;
import cn.pelnevik.www.covermedia.ui.activity.PhoneBindActivity;
import cn.pelnevik.www.covermedia.ui.activity.ProfileActivity;
import cn.pelnevik.www.covermedia.ui.activity.RegisterActivity;
import cn.pelnevik.www.covermedia.ui.activity.SetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.getInstance().logout();
        final PrintStream real = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) { out.write(b); real.write(b); }
        }, true));
    }

    static String phone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent()).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks the code button and returns the code the server "texted" to the phone. */
    String code(Activity a, String phone) {
        click(a, R.id.getCode);
        Pattern p = Pattern.compile("\\[sms\\] to " + phone + ": your \\w+ code is (\\d{6})");
        final Matcher[] m = new Matcher[1];
        TestServer.await(() -> (m[0] = p.matcher(out.toString())).find());
        return m[0].group(1);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void register(String phone, String pwd) {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.tel, phone);
        type(reg, R.id.auth_code, code(reg, phone));
        type(reg, R.id.pass, pwd);
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.register);
        TestServer.await(() -> reg.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        LoginManager.getInstance().logout();
    }

    LoginActivity login(String phone, String pwd) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.tel, phone);
        type(a, R.id.pass, pwd);
        int before = ShadowToast.shownToastCount();
        click(a, R.id.login);
        TestServer.await(() -> ShadowToast.shownToastCount() > before);
        return a;
    }

    @Test
    public void registerThenLogIn() {
        String phone = phone();
        register(phone, "secret1");
        assertTrue(login(phone, "secret1").isFinishing());
        assertEquals(phone, LoginManager.getInstance().getLoginResult().getMobile());
    }

    @Test
    public void wrongPasswordRefused() {
        String phone = phone();
        register(phone, "secret1");
        LoginActivity a = login(phone, "secret2");
        assertFalse(a.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals("Wrong phone number or password", toast());
    }

    @Test
    public void resetPassword() {
        String phone = phone();
        register(phone, "secret1");
        ForgetPasswordActivity f = start(ForgetPasswordActivity.class);
        type(f, R.id.tel, phone);
        type(f, R.id.auth_code, code(f, phone));
        type(f, R.id.pass, "newpass1");
        assertTrue(f.findViewById(R.id.submit).isEnabled());
        click(f, R.id.submit);
        TestServer.await(f::isFinishing);
        assertTrue(login(phone, "newpass1").isFinishing());
    }

    @Test
    public void changeNicknameAndPassword() {
        String phone = phone();
        register(phone, "secret1");
        login(phone, "secret1");
        ProfileActivity p = start(ProfileActivity.class);
        click(p, R.id.box_nickname);
        NicknameModifyActivity n = start(NicknameModifyActivity.class);
        assertEquals(NicknameModifyActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        type(n, R.id.nickname, "Reader One");
        click(n, R.id.buttonComplete);
        TestServer.await(n::isFinishing);
        assertEquals("Reader One", ((TextView) p.findViewById(R.id.textView_nickname)).getText().toString());

        click(p, R.id.box_password_modify);
        PasswordModifyActivity m = start(PasswordModifyActivity.class);
        type(m, R.id.editText_oldPassword, "secret1");
        type(m, R.id.editText_newPassword, "secret2");
        type(m, R.id.editText_confirmPassword, "secret2");
        click(m, R.id.buttonComplete);
        TestServer.await(m::isFinishing);
        LoginManager.getInstance().logout();
        assertTrue(login(phone, "secret2").isFinishing());
        assertEquals("Reader One", LoginManager.getInstance().getLoginResult().getNickname());
    }

    @Test
    public void bindPhoneAfterQuickLogin() {
        LoginManager.getInstance().setPlatform(1);
        QQLoginHelper.getInstance().listener = (code, data) -> { };
        QQLoginHelper.getInstance().bindQuickLogin("qq" + phone(), "tok");
        TestServer.await(() -> LoginManager.getInstance().isLoggedIn());
        ProfileActivity p = start(ProfileActivity.class);
        assertEquals(p.getString(R.string.text_profile_phone_bind), ((TextView) p.findViewById(R.id.textView_phone)).getText().toString());
        click(p, R.id.box_phone);
        assertEquals(PhoneBindActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        PhoneBindActivity b = start(PhoneBindActivity.class);
        String phone = phone();
        type(b, R.id.tel, phone);
        type(b, R.id.auth_code, code(b, phone));
        click(b, R.id.submit);
        TestServer.await(b::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOut() {
        String phone = phone();
        register(phone, "secret1");
        login(phone, "secret1");
        SetActivity s = start(SetActivity.class);
        click(s, R.id.button_logout);
        assertTrue(s.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(LoginManager.getInstance().getLoginResult());
    }
}
