/*
 * Runs a one- or two-page flow where the user picks crowds and, on the second page, a gender, then
 * posts them to the server as "setCrowds". readArguments reads the intent and starts loading
 * crowds through the CrowdManager singleton, whose selection every step reads; initViews builds
 * the pager only once that load is done. next and skip call saveCrowds, and finishIfReady leaves
 * the screen only after the server save succeeded and the countdown ended. In "to_change" mode the
 * pager has just the crowd page, and a successful save restarts ContainerActivity instead.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.fragment.BaseFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ChooseRoleFragment;
import cn.pelnevik.www.covermedia.ui.fragment.ChooseSexFragment;
import cn.pelnevik.www.covermedia.ui.widget2.CoverViewPager;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.NewsNavigator;
import cn.pelnevik.www.covermedia.util.RoleHelper;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class ChooseRoleActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    CoverViewPager mPager;

    @Bind(R.id.next_step_btn)
    TextView nextStepBtn;

    @Bind(R.id.title)
    TextView titleTV;

    @Bind(R.id.sub_title)
    TextView subTitleTV;

    @Bind(R.id.loading)
    FrameLayout loadingLayout;

    @Bind(R.id.back)
    ImageView backBtn;

    @Bind(R.id.skip_btn)
    TextView mSkipBtn;

    private BaseFragment roleFragment;
    private BaseFragment sexFragment;
    private boolean toChange; //是否为选角色功能页面
    /**
     * Set only after the server accepts the save with status 0; finishIfReady needs it together
     * with timerFinished.
     */
    private boolean crowdsSaved = false;

    private NewsListItemEntity newsEntity = null;
    private String url = null;

    private boolean timerFinished = false;
    /**
     * Countdown length in milliseconds. It must stay declared above countDownTimer, because field
     * initializers run in textual order and the timer reads this value when it is built; declared
     * below it, the timer would get 0.
     */
    private int countdownDuration = 2000;

    /**
     * Sets a minimum of 2000 ms between starting a save and leaving the screen; the 100 ms ticks
     * do nothing. If the save finishes first, onFinish here makes the finishIfReady call that
     * passes; if the timer finishes first, the later onSuccess does.
     */
    CountDownTimer countDownTimer = new CountDownTimer(countdownDuration, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            timerFinished = true;
            finishIfReady();
        }
    };

    /**
     * Starts RecordService, then posts the selected crowd ids and the gender. With skip true the
     * selection is cleared first, so an empty crowd list goes out with whatever gender is stored.
     */
    private void saveCrowds(boolean skip) {

        startService(new Intent(this, RecordService.class));

        HashMap<String, Object> params = new HashMap<>();

        if (skip) {
            CrowdManager.getInstance().clearSelected();
        }

        params.put("crowds", CrowdManager.getInstance().getSelectedIds());

        params.put("gender", CrowdManager.getInstance().getGender());

        getDataManager().postRequest(this, "setCrowds", params, new JsonResponseHandler(this) {

            @Override
            public void onStart() {
                super.onStart();
                showSubmitProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity entity) {
                super.onSuccess(statusCode, headers, response, entity);

                // A null entity or any status other than 0 counts as failure: crowdsSaved stays
                // false, the screen stays open, and next is re-enabled if crowds are still
                // selected, so the user can try again.
                if (entity == null || entity.getStatus() != 0) {
                    hideSubmitProgress();
                    return;
                }

                crowdsSaved = true;
                // In change mode any existing ContainerActivity is finished and replaced by a new
                // one. The timer is cancelled because crowdsSaved is now true, and a later
                // onFinish would otherwise reach finishIfReady and open news as well.
                if (toChange) {
                    BaseActivity activity = ActivityStack.getInstance().findActivity(ContainerActivity.class);
                    if (activity != null)
                        activity.finish();
                    startActivity(new Intent(ChooseRoleActivity.this, ContainerActivity.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    // The chosen gender is copied into the logged-in user's data as a string and
                    // saved through the login platform.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        LoginManager.getInstance().getLoginResult().setGender("" + CrowdManager.getInstance().getGender());
                        LoginManager.getInstance().getPlatform().saveUserInfo();
                    }
                    countDownTimer.cancel();
                    ChooseRoleActivity.this.finish();
                } else {
                    finishIfReady();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, HttpResponseEntity entity) {
                super.onFailure(statusCode, headers, throwable, response, entity);
                hideSubmitProgress();
            }
        });
    }

    /**
     * The enabled state and the text colour always change together, so the button's look matches
     * whether taps are accepted.
     */
    private void setNextButtonEnabled(boolean enabled) {
        nextStepBtn.setEnabled(enabled);
        if (enabled) {
            nextStepBtn.setTextColor(getResources().getColor(R.color.bind_enable_text_color));
        } else {
            nextStepBtn.setTextColor(getResources().getColor(R.color.bind_disable_text_color));
        }
    }

    /**
     * Disabling next while the overlay is up stops a second tap from posting setCrowds again
     * during the request.
     */
    private void showSubmitProgress() {
        setNextButtonEnabled(false);

        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideSubmitProgress() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }

        // Re-enables next from the current crowd selection rather than unconditionally; after skip
        // has cleared the selection it stays disabled.
        setNextButtonEnabled(CrowdManager.getInstance().getSelectedCrowds().size() > 0);
    }

    /**
     * Either caller may arrive first, and only the second one passes this check. On success the
     * role-chosen flag is stored, news is opened with the intent's entity and url (each null if
     * the extra was absent), and the activity finishes.
     */
    private void finishIfReady() {
        if (timerFinished && crowdsSaved) {
            RoleHelper.setChoosedRole(this, true);
            NewsNavigator.openNews(this, newsEntity, url);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
        }
    }

    /**
     * Page 0 leaves the activity and page 1 returns to the crowd page. onBackPressed routes here
     * too, so the system back key walks the pages the same way.
     */
    @OnClick(R.id.back)
    public void back() {
        switch (mPager.getCurrentItem()) {
            case 0:
                finish();
                break;
            case 1:
                this.setPage(0);
                break;
        }
    }


    /**
     * Having a click listener makes the loading overlay consume taps, so buttons beneath it cannot
     * be pressed during a save.
     */
    @OnClick(R.id.loading)
    public void clickLoading() {
        // no action when loading
    }


    /**
     * Moves the pager, rewrites the button label, titles and header buttons for that page, then
     * recomputes whether next is enabled. On page 0, change mode shows back and hides skip, while
     * the first-run flow shows skip and removes back. Page 1 always shows back.
     */
    public void setPage(int page) {

        mPager.setCurrentItem(page);

        switch (page) {
            case 0: {

                if (toChange) {
                    nextStepBtn.setText(R.string.text_submit_choice_of_role);
                } else {
                    nextStepBtn.setText(R.string.next_step);
                }


                titleTV.setText(R.string.pick_up_ur_flag);
                subTitleTV.setText(R.string.pick_up_ur_group);

                if (toChange) {
                    backBtn.setVisibility(View.VISIBLE);
                    mSkipBtn.setVisibility(View.INVISIBLE);
                } else {
                    backBtn.setVisibility(View.GONE);
                    mSkipBtn.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 1: {
                nextStepBtn.setText(R.string.text_go_main);

                titleTV.setText(R.string.pick_up_ur_gender);
                subTitleTV.setText(R.string.sub_pick_up_ur_gender);

                backBtn.setVisibility(View.VISIBLE);
                mSkipBtn.setVisibility(View.INVISIBLE);
            }
            break;
        }

        updateNextButton();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_role;
    }

    /**
     * Reads 'url', 'data' and 'to_change' from the intent, and starts the crowd load whose state
     * initViews checks.
     */
    @Override
    protected void readArguments() {
        super.readArguments();

        url = getIntent().getStringExtra("url");
        newsEntity = (NewsListItemEntity) getIntent().getSerializableExtra("data");

        toChange = getIntent().getBooleanExtra("to_change", false);

        CrowdManager.getInstance().loadCrowds(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // If the crowds are not loaded yet, the pager gets no adapter and the page setup is
        // skipped.
        if (CrowdManager.getInstance().isNotLoaded()) {
            // load not finished
            return;
        }

        roleFragment = new ChooseRoleFragment();
        sexFragment = new ChooseSexFragment();

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                Fragment pageFragment = null;

                switch (index) {
                    case 0:
                        pageFragment = roleFragment;
                        break;
                    case 1:
                        pageFragment = sexFragment;
                        break;
                }

                return pageFragment;
            }

            @Override
            public int getCount() {
                // getCount returns 1 in change mode, so the pager never asks for the gender
                // fragment there, although it is still created.
                return toChange ? 1 : 2;
            }
        };

        mPager.setAdapter(pagerAdapter);
        setPage(0);
    }

    /**
     * Requires at least one selected crowd. On page 0 the first-run flow advances to the gender
     * page, while change mode saves at once; on page 1 a gender of 0 or above is required before
     * saving. Each save also starts the countdown.
     */
    @OnClick(R.id.next_step_btn)
    public void next() {

        if (CrowdManager.getInstance().getSelectedCrowds().size() > 0) {

            if (mPager.getCurrentItem() == 0) {
                if (toChange) {
                    // 未选择性别时沿用已登录用户的性别
                    if (CrowdManager.getInstance().getGender() == -1 && LoginManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(LoginManager.getInstance().getLoginResult().gender)) {
                        // A stored gender string that does not parse as an integer is ignored,
                        // leaving the gender at -1 for the save.
                        try {
                            CrowdManager.getInstance().setGender(Integer.parseInt(LoginManager.getInstance().getLoginResult().gender));
                        } catch (Exception e) {
                            //ignore
                        }
                    }

                    saveCrowds(false);
                    countDownTimer.start();
                } else {
                    setPage(1);
                    nextStepBtn.setText(R.string.text_go_main);
                }
            } else {

                if (CrowdManager.getInstance().getGender() < 0) {
                    ToastUtil.showToast(this, R.string.sex_indeed);
                } else {
                    saveCrowds(false);
                    countDownTimer.start();
                }
            }

        } else {
            ToastUtil.showToast(this, R.string.role_indeed);
        }
    }

    /**
     * Marks the timer as already finished, so the screen closes as soon as the save succeeds
     * without the 2000 ms wait. It also records a click event with type 5.
     */
    @OnClick(R.id.skip_btn)
    public void skip() {

        timerFinished = true;
        saveCrowds(true);

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 5);
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_EVENT, map);

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Page 0 enables next when at least one crowd is selected, and page 1 when the gender is 0 or
     * more; any other page leaves the button as it is.
     */
    public void updateNextButton() {
        switch (mPager.getCurrentItem()) {
            case 0:
                setNextButtonEnabled(CrowdManager.getInstance().getSelectedCrowds().size() > 0);
                break;
            case 1:
                setNextButtonEnabled(CrowdManager.getInstance().getGender() >= 0);
                break;
        }
    }
}
