/*
 * Tests the account screens under Robolectric against TestServer: register, login, password reset,
 * profile edits, phone binding, logout and input checks. setUp starts the server, logs out and
 * routes System.out into a buffer that is also copied to the real stdout; code finds the texted
 * verification code in that buffer. register creates a user and logs out again. login fills the
 * login screen and waits for a toast as the sign that the request answered. tearDown puts the real
 * stdout back.
 */
package cn.pelnevik.www.covermedia.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import cn.pelnevik.www.covermedia.ui.fragment.SetFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Holds everything printed since setUp; code searches only the part added after its own start
     * offset.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream(); // the server "texts" codes to stdout
    /**
     * Saved when the test object is built, so tearDown can restore it.
     */
    private final PrintStream real = System.out;

    @After
    public void tearDown() {
        System.setOut(real);
    }

    @Before
    public void setUp() {
        TestServer.start();
        LoginManager.getInstance().logout();
        // Every byte goes to both the buffer and the real stdout; auto-flush is on.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) { out.write(b); real.write(b); }
        }, true));
    }

    static String phone() { // a fresh number each time: the server keeps its users across tests
        // "139" plus eight zero-padded digits gives 11 digits: nextInt 4207 yields "13900004207".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent()).setup().get();
    }

    /**
     * Each call consumes one started intent of that activity.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.idle(0); // ButterKnife's click debouncing re-arms on the main looper
    }

    /** Clicks the code button and returns the code the server "texted" to the phone. */
    String code(Activity a, String phone) {
        // Marks the buffer's current length, so a code texted earlier to the same phone is not
        // matched.
        int from = out.toString().length();
        click(a, R.id.getCode);
        // The phone is all digits, so it goes into the pattern unescaped; group 1 captures the
        // six-digit code.
        Pattern p = Pattern.compile("\\[sms\\] to " + phone + ": your \\w+ code is (\\d{6})");
        final Matcher[] m = new Matcher[1];
        // The one-slot array carries the matcher out of the lambda. Each poll rescans all output
        // added since from.
        TestServer.await(() -> (m[0] = p.matcher(out.toString().substring(from))).find());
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
        // Registering logs the user in; logging out afterwards lets callers start logged out.
        assertTrue(LoginManager.getInstance().isLoggedIn());
        LoginManager.getInstance().logout();
    }

    LoginActivity login(String phone, String pwd) {
        return login(new Intent(), phone, pwd);
    }

    LoginActivity login(Intent intent, String phone, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(a, R.id.tel, phone);
        type(a, R.id.pass, pwd);
        // Any new toast, success or failure, signals that the login request answered. Callers then
        // check whether the activity is finishing.
        int before = ShadowToast.shownToastCount();
        click(a, R.id.login);
        TestServer.await(() -> ShadowToast.shownToastCount() > before);
        return a;
    }

    @Test
    public void registerThenLogIn() {
        String phone = phone();
        register(phone, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Asks for login on the way to ProfileActivity. After success, LoginActivity must start
        // that activity, as asserted below.
        LoginManager.getInstance().launchLoginForClass(app, ProfileActivity.class);
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        LoginActivity a = login(toLogin, phone, "secret1");
        assertTrue(a.isFinishing());
        assertEquals(phone, LoginManager.getInstance().getLoginResult().getMobile());
        assertEquals(ProfileActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordRefused() {
        String phone = phone();
        register(phone, "secret1");
        LoginActivity a = login(phone, "secret2");
        assertFalse(a.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // The failed login must neither finish the screen nor log in.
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
        // Robolectric does not start activities by itself, so the modify screen is built by hand
        // and the profile's started intent is checked to be for it.
        NicknameModifyActivity n = start(NicknameModifyActivity.class);
        assertEquals(NicknameModifyActivity.class.getName(), next(p).getComponent().getClassName());
        type(n, R.id.nickname, "Reader One");
        click(n, R.id.buttonComplete);
        TestServer.await(n::isFinishing);
        // The profile, which is still open, must show the new nickname once the modify screen
        // finishes.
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
        // The nickname set before the password change must come back with the new login.
        assertEquals("Reader One", LoginManager.getInstance().getLoginResult().getNickname());
    }

    @Test
    public void bindPhoneAfterQuickLogin() {
        // Fakes a QQ quick login with a unique id and token "tok"; the no-op listener takes the
        // helper's callback.
        LoginManager.getInstance().setPlatform(1);
        QQLoginHelper.getInstance().listener = (code, data) -> { };
        QQLoginHelper.getInstance().bindQuickLogin("qq" + phone(), "tok");
        TestServer.await(() -> LoginManager.getInstance().isLoggedIn());
        ProfileActivity p = start(ProfileActivity.class);
        // Right after quick login there is no phone yet, so the profile shows the bind prompt.
        assertEquals(p.getString(R.string.text_profile_phone_bind), ((TextView) p.findViewById(R.id.textView_phone)).getText().toString());
        click(p, R.id.box_phone);
        assertEquals(PhoneBindActivity.class.getName(), next(p).getComponent().getClassName());
        PhoneBindActivity b = start(PhoneBindActivity.class);
        String phone = phone();
        type(b, R.id.tel, phone);
        type(b, R.id.auth_code, code(b, phone));
        click(b, R.id.submit);
        TestServer.await(b::isFinishing);
        // Binding must end by starting LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(b).getComponent().getClassName());
    }

    @Test
    public void logOutResetsMineTab() {
        String phone = phone();
        register(phone, "secret1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SetFragment mine = new SetFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TextView nick = (TextView) mine.getView().findViewById(R.id.textView_nickname);
        assertEquals(host.getString(R.string.text_nickname_default), nick.getText().toString());
        login(phone, "secret1");
        // The default nickname is "User " plus the last four digits: "13900004207".substring(7)
        // gives "4207". The same TextView must update without rebuilding the fragment.
        assertEquals("User " + phone.substring(7), nick.getText().toString());
        SetActivity s = start(SetActivity.class);
        click(s, R.id.button_logout);
        assertTrue(s.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(host.getString(R.string.text_nickname_default), nick.getText().toString());
    }

    void expectToast(Activity a, int button, int text) {
        click(a, button);
        // Compares the latest toast to the string resource.
        assertEquals(a.getString(text), toast());
    }

    @Test
    public void inputChecks() {
        LoginActivity a = start(LoginActivity.class);
        // Checks run in order: "1390000" has seven digits and fails the phone check; then an empty
        // password, five characters (under 6), and 17 characters (over 16).
        type(a, R.id.tel, "1390000");
        expectToast(a, R.id.login, R.string.phone_not_valid);
        type(a, R.id.tel, phone());
        expectToast(a, R.id.login, R.string.password_not_empty);
        type(a, R.id.pass, "12345");
        expectToast(a, R.id.login, R.string.password_less_6);
        type(a, R.id.pass, "12345678901234567");
        expectToast(a, R.id.login, R.string.password_more_16);

        RegisterActivity r = start(RegisterActivity.class);
        type(r, R.id.tel, phone());
        // No code gives the code prompt; with a code and password but the box unticked, the terms
        // prompt shows.
        expectToast(r, R.id.register, R.string.vcode_input_please);
        type(r, R.id.auth_code, "123456");
        type(r, R.id.pass, "secret1");
        expectToast(r, R.id.register, R.string.please_agree_iterms);

        PasswordModifyActivity m = start(PasswordModifyActivity.class);
        type(m, R.id.editText_oldPassword, "secret1");
        type(m, R.id.editText_newPassword, "12345");
        type(m, R.id.editText_confirmPassword, "secret2");
        // A five-character new password keeps the button disabled, so updatePassword is called
        // directly to reach the format message.
        assertFalse(m.findViewById(R.id.buttonComplete).isEnabled());
        m.updatePassword();
        assertEquals(m.getString(R.string.text_password_format), toast());
        // New equal to old gives the same-password message; secret3 against confirm secret2 gives
        // the mismatch message.
        type(m, R.id.editText_newPassword, "secret1");
        expectToast(m, R.id.buttonComplete, R.string.text_same_old_and_new_pwd);
        type(m, R.id.editText_newPassword, "secret3");
        expectToast(m, R.id.buttonComplete, R.string.text_confirm_password_error);
        // None of these checks leave the user logged in.
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
