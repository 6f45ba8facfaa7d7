/*
 * Lets the user change their nickname. initViews fills the text field with the logged-in user's
 * current nickname and styles the toolbar. The complete button sends the typed text to
 * ProfileUpdater together with a loading overlay, and the screen closes when a ProfileUpdateEvent
 * arrives.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.action.ProfileUpdater;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;

public class NicknameModifyActivity extends BaseActivity {
    @Bind(R.id.nickname)
    EditText et_nickname;

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    /**
     * Created in readArguments and handed to ProfileUpdater.updateNickname as its progress
     * display.
     */
    private LoadingDialog profileRequest;

    @OnClick(R.id.buttonComplete)
    public void complete() {
        // Sends the text exactly as typed.
        ProfileUpdater.updateNickname(this, profileRequest, et_nickname.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname_modify;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        profileRequest = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                // This screen has nothing to retry
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Needs a logged-in session: getLoginResult() is dereferenced without a null check.
        et_nickname.setText(LoginManager.getInstance().getLoginResult().nickname);
        myToolBarLayout.setBackgroundColor(getResources().getColor(R.color.tablayout_bg));
        myToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
    }

    /**
     * Any ProfileUpdateEvent closes the screen, whatever it contains.
     */
    public void onEvent(ProfileUpdateEvent ev) {
        finish();
    }
}
