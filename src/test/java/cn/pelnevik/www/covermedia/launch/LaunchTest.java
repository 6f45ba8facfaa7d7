package cn.pelnevik.www.covermedia.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.TestServer;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.ChooseRoleActivity;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;
import cn.pelnevik.www.covermedia.ui.activity.FlashActivity;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.RoleHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FMApplication.isLaunched = false;
        ActivityStack.getInstance().getActivityStack().clear();
        CrowdManager.getInstance().clearSelected();
        CrowdManager.getInstance().setGender(-1);
    }

    private Intent next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Intent waitStarted() {
        Intent[] got = new Intent[1];
        TestServer.await(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    private void runStartedService() {
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            if (RecordService.class.getName().equals(s.getComponent().getClassName())) {
                Robolectric.buildService(RecordService.class, s).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void firstLaunchChoosesRoleThenShowsMainScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FlashActivity flash = open(FlashActivity.class, launcher);
        assertEquals(View.VISIBLE, flash.findViewById(R.id.video_view).getVisibility());
        ChooseRoleActivity choose = open(ChooseRoleActivity.class, waitStarted());
        TestServer.idle(100);
        ViewGroup picker = (ViewGroup) choose.findViewById(R.id.picker);
        assertTrue(picker.getChildCount() > 0);
        ((CheckBox) picker.getChildAt(1).findViewById(R.id.tv_role)).performClick();
        choose.findViewById(R.id.next_step_btn).performClick();
        assertEquals(1, ((ViewPager) choose.findViewById(R.id.viewPager)).getCurrentItem());
        choose.findViewById(R.id.male).performClick();
        choose.findViewById(R.id.next_step_btn).performClick();
        ContainerActivity main = open(ContainerActivity.class, waitStarted());
        assertTrue(RoleHelper.isChoosedRole(app));
        assertTrue(FMApplication.isLaunched);
        runStartedService();
        ViewPager home = (ViewPager) main.findViewById(R.id.viewPager);
        TestServer.await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1);
    }
}
