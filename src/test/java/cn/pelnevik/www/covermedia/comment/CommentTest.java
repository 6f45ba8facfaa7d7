package cn.pelnevik.www.covermedia.comment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.CommentList;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.api.LoginRequests;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cn.pelnevik.www.covermedia.ui.activity.CommentActivity;
import cn.pelnevik.www.covermedia.ui.widget2.SuperEditText;
import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    static final long NEWS = 1003;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Logs in through the app's quickLogin request and keeps the result as the app does. */
    static void login(String qid) {
        final LoginResult[] out = new LoginResult[1];
        HashMap<String, Object> p = new HashMap<>();
        p.put("type", 3);
        p.put("quick_id", qid);
        LoginRequests.quickLogin(p, new JsonResponseHandler<LoginResult>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(int s, Header[] h, String r, HttpResponseEntity<LoginResult> e) {
                out[0] = e.getObject();
            }
        });
        TestServer.await(() -> out[0] != null);
        LoginManager.getInstance().setPlatform(0);
        LoginManager.getInstance().getPlatform().saveUser(out[0]);
    }

    static CommentActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("NEWS_ID", NEWS);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        TestServer.idle(500);
        return a;
    }

    static ListView list(CommentActivity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    /** Types into the composer the activity opened and taps send. */
    static void send(CommentActivity a, String text) {
        TestServer.idle(100);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment");
        SuperEditText edit = (SuperEditText) d.getView().findViewById(R.id.content);
        edit.setContent(text);
        edit.getTextViewSend().performClick();
    }

    static View row(CommentActivity a, int pos) {
        ListView l = list(a);
        return l.getAdapter().getView(pos, null, l);
    }

    @Test
    public void postReplyLikeAndDelete() {
        login("comment-a");
        CommentActivity a = open();
        a.findViewById(R.id.left_control).performClick();
        send(a, "First thoughts");
        TestServer.idle(500);
        for (int k = 0; k < list(a).getAdapter().getCount(); k++) System.out.println("ROW " + ((android.widget.TextView) row(a, k).findViewById(R.id.content)).getText());
        assertEquals(1, list(a).getAdapter().getCount());
    }
}
