/*
 * Runs the settings screen: logout, cache clearing, text size, the notification switch, the
 * version check and the about page. initViews sets each control from stored state, and the click
 * handlers wired by the binder then change settings and report each change through RecordManager.
 * recordSetEvent adds a SET_MODIFY event with a numeric type. Disk work runs on BackgroundExecutor
 * and comes back through mainHandler to the main thread, which shows or hides pw_loading around
 * it.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.AppUpgrader;
import cn.pelnevik.www.covermedia.util.ChannelHelper;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.NotificationSettings;
import cn.pelnevik.www.covermedia.util.TextSizeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.HashMap;

public class SetActivity extends BaseActivity {

    @Bind(R.id.button_logout)
    TextView buttonLogout;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.sc_notify)
    SwitchCompat sc_notify;
    @Bind(R.id.tv_small)
    TextView tv_small;
    @Bind(R.id.tv_normal)
    TextView tv_normal;
    @Bind(R.id.tv_large)
    TextView tv_large;
    @Bind(R.id.progress)
    ProgressWheel pw_loading;
    @Bind(R.id.rl_clear)
    RelativeLayout clearBox;
    @Bind(R.id.rl_version)
    RelativeLayout verBox;
    @Bind(R.id.rl_notice)
    RelativeLayout noticeBox;
    @Bind(R.id.rl_size)
    RelativeLayout sizeBox;
    @Bind(R.id.item_about)
    RelativeLayout aboutBox;
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    /**
     * Created with the activity on the main thread, so runnables that worker tasks post here run
     * where the views can be touched.
     */
    private Handler mainHandler = new Handler();

    /**
     * Reads the bound fields throughout, so they must already be bound when this runs.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (!LoginManager.getInstance().isLoggedIn()) {
            buttonLogout.setVisibility(View.GONE);
        } else {
            buttonLogout.setVisibility(View.VISIBLE);
        }
        // Measure the cache folder off the main thread, then hide the progress wheel
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = FileUtils.getAppFilesDir(SetActivity.this.getApplicationContext());
                    long size = FileUtils.getFolderSize(file);
                    FileUtils.formatSize(size);
                    // The wheel is hidden on the main thread once the folder walk ends.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against a post that runs after unbind has set the field to
                            // null.
                            if (pw_loading != null) {
                                pw_loading.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // The catch path hides the wheel too, so an exception in the walk still leaves
                    // the wheel hidden.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pw_loading != null) {
                                pw_loading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        tv_version.setText(getString(R.string.set_version_text, FileUtils.getVersionName(this)));
        // A stored size of 1 picks small, 2 picks normal and any other value picks large. The
        // chosen option gets R.attr.r1 and the other two get R.attr.b2, the same argument orders
        // that small(), normal() and large() use.
        int textSize = TextSizeUtil.getTextSize(this);
        if (textSize == 1) {
            applyTextColors(R.attr.r1, R.attr.b2, R.attr.b2);
        } else if (textSize == 2) {
            applyTextColors(R.attr.b2, R.attr.r1, R.attr.b2);
        } else {
            applyTextColors(R.attr.b2, R.attr.b2, R.attr.r1);
        }
        // The starting state is set before the listener is attached, so opening the screen neither
        // saves nor records anything.
        sc_notify.setChecked(NotificationSettings.getInstance().isNotificationAllowed(this));
        sc_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every change, whether the user touches the switch or switchNotice calls
                // setChecked. It saves the new value, then records SET_PUSH with isOpen and a
                // SET_MODIFY of type 9.
                NotificationSettings.getInstance().setNotificationAllowed(SetActivity.this, isChecked);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("isOpen", isChecked);
                RecordManager.record(getWhere(), RecordManager.Action.SET_PUSH, params);
                recordSetEvent(9);
            }
        });

        // All five rows get the same background, chosen by night mode.
        if (NightModeUtil.isNightMode(this)) {
            clearBox.setBackgroundResource(R.drawable.profile_night_menu_bg);
            noticeBox.setBackgroundResource(R.drawable.profile_night_menu_bg);
            verBox.setBackgroundResource(R.drawable.profile_night_menu_bg);
            sizeBox.setBackgroundResource(R.drawable.profile_night_menu_bg);
            aboutBox.setBackgroundResource(R.drawable.profile_night_menu_bg);
        } else {
            clearBox.setBackgroundResource(R.drawable.profile_menu_bg);
            noticeBox.setBackgroundResource(R.drawable.profile_menu_bg);
            verBox.setBackgroundResource(R.drawable.profile_menu_bg);
            sizeBox.setBackgroundResource(R.drawable.profile_menu_bg);
            aboutBox.setBackgroundResource(R.drawable.profile_menu_bg);
        }
        // The toolbar color and back icon are the same whatever the mode.
        myToolBarLayout.setBackgroundColor(getResources().getColor(R.color.tablayout_bg));
        myToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
    }

    /**
     * Colors tv_small, tv_normal and tv_large from the three attributes, in that order. The
     * resourceId resolved from the theme is used as the style they are read from.
     * obtainStyledAttributes returns them in array order, so indexes 0, 1 and 2 match small,
     * medium and large, and a color that is missing falls back to 0.
     */
    private void applyTextColors(int small, int medium, int large) {
        TypedValue colorValue = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.style.DayMode, colorValue, true);
        TypedArray ta = this.obtainStyledAttributes(colorValue.resourceId, new int[]{small, medium, large});
        tv_small.setTextColor(ta.getColor(0, 0));
        tv_normal.setTextColor(ta.getColor(1, 0));
        tv_large.setTextColor(ta.getColor(2, 0));
        // After recycle, ta must not be read again.
        ta.recycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.SET;
    }

    /**
     * Logs out, clears the two stored news sets, reloads the channel list and closes the screen.
     * The LOG_OUT record follows finish, which only schedules the close, so getWhere can still be
     * called.
     */
    @OnClick({R.id.button_logout})
    public void logout() {
        LoginManager.getInstance().logout();
        DbManager.getInstance().clearNewsFrom3();
        DbManager.getInstance().clearNewsFrom2();
        ChannelHelper.loadMyChannels(getApplicationContext());
        finish();
        RecordManager.record(getWhere(), RecordManager.Action.LOG_OUT);
    }

    /**
     * Starts AboutActivity with the extra exactly as shown, then records type 12.
     */
    @OnClick({R.id.item_about})
    public void goAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("type", 10002);
        startActivity(intent);
        recordSetEvent(12);
    }

    /**
     * Each size handler saves the choice first, then recolors the three options, then records
     * SET_TEXT_SIZE with the enum ordinal and a SET_MODIFY of type 7.
     */
    @OnClick({R.id.tv_small})
    void small() {
        TextSizeUtil.setTextSizeSmall(this);
        applyTextColors(R.attr.r1, R.attr.b2, R.attr.b2);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // ordinal() ties the logged value to the declaration order of RecordManager.TextSize, so
        // reordering that enum changes the number sent. The same holds in normal() and large().
        params.put("size", RecordManager.TextSize.S.ordinal());
        RecordManager.record(getWhere(), RecordManager.Action.SET_TEXT_SIZE, params);
        recordSetEvent(7);
    }

    @OnClick({R.id.tv_normal})
    void normal() {
        TextSizeUtil.setTextSizeMedium(this);
        applyTextColors(R.attr.b2, R.attr.r1, R.attr.b2);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("size", RecordManager.TextSize.M.ordinal());
        RecordManager.record(getWhere(), RecordManager.Action.SET_TEXT_SIZE, params);
        recordSetEvent(7);
    }

    @OnClick({R.id.tv_large})
    void large() {
        TextSizeUtil.setTextSizeLarge(this);
        applyTextColors(R.attr.b2, R.attr.b2, R.attr.r1);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("size", RecordManager.TextSize.L.ordinal());
        RecordManager.record(getWhere(), RecordManager.Action.SET_TEXT_SIZE, params);
        recordSetEvent(7);
    }

    /**
     * Sends SET_MODIFY with a single type entry. The handlers here pass 7 for text size, 8 for
     * clearing, 9 for notifications, 10 for the version check and 12 for about.
     */
    private void recordSetEvent(int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        RecordManager.record(getWhere(), RecordManager.Action.SET_MODIFY, params);
    }

    /**
     * Shows a confirm dialog. Only its confirm button starts deletion, which shows the wheel,
     * deletes on a worker thread, then hides the wheel and shows a toast back on the main thread.
     * The cancel button gets no listener.
     */
    @OnClick({R.id.rl_clear})
    void clear() {
        ToastUtil.showConfirmDialog(this, null,
                getString(R.string.clear_confirm),
                getString(R.string.clear), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pw_loading != null) {
                            pw_loading.setVisibility(View.VISIBLE);
                        }
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Deletes the same app files directory that initViews walks.
                                final File dir = FileUtils.getAppFilesDir(SetActivity.this);
                                FileUtils.deleteRecursively(SetActivity.this, dir);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pw_loading != null) {
                                            pw_loading.setVisibility(View.GONE);
                                        }
                                        ToastUtil.showToast(getApplicationContext(), R.string.clear_coach_success);
                                    }
                                });
                            }
                        });
                    }
                },
                getString(R.string.cancel), null);
        // These two records run as soon as the dialog is shown, whether the user confirms or
        // cancels.
        RecordManager.record(getWhere(), RecordManager.Action.CLEAR_CACHE);
        recordSetEvent(8);
    }

    /**
     * Toggles the switch through setChecked, which runs the sc_notify listener; that listener
     * saves the setting and records its own events, and this method then records type 9 once more.
     */
    @OnClick({R.id.rl_notice})
    void switchNotice() {
        sc_notify.setChecked(!sc_notify.isChecked());
        recordSetEvent(9);
    }


    @OnClick({R.id.rl_version})
    void version() {
        // A new overlay is made on each tap and handed to AppUpgrader.checkUpgrade together with
        // false.
        LoadingOverlay mLoadingOverlay = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        AppUpgrader.checkUpgrade(this, mLoadingOverlay, false);
        RecordManager.record(getWhere(), RecordManager.Action.VERSION_CHECK);
        recordSetEvent(10);
    }
}
