package cn.pelnevik.www.covermedia.daily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void up() throws Exception {
        TestServer.start();
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[]{1,2,3}); }
        final boolean[] done = {false};
        HttpManager.getInstance().postFile(RuntimeEnvironment.getApplication(), "uploadImg", null, f, new JsonResponseHandler<Object>(RuntimeEnvironment.getApplication()) {
            @Override public void onSuccess(int s, Header[] h, String r, HttpResponseEntity<Object> e) { System.out.println("DBG ok " + r); done[0] = true; }
            @Override public void onFailure(int s, Header[] h, Throwable t, String r, HttpResponseEntity<Object> e) { System.out.println("DBG fail " + s + " " + r); if (t != null) t.printStackTrace(System.out); done[0] = true; }
        });
        TestServer.await(() -> done[0]);
    }
}
