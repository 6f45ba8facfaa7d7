/*
 * Invite screen: initViews hides the share button and requests getInviteInfo, and a successful
 * response reaches showInviteInfo, which stores the entity, fills the picture and texts, and only
 * then reveals the button. share builds its SocialShareEntity from the stored entity, so the
 * button must stay hidden whenever that entity is null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.InviteInfoEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;

/**
 * Invite friends: the invite picture, the activation condition and state, and a share button
 * that shares the invite link. The share button stays hidden until the invite info has loaded.
 */
public class InviteActivity extends BaseActivity {

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    @Bind(R.id.invite_image)
    ImageView inviteImage;

    @Bind(R.id.invite_info)
    TextView inviteInfo;

    @Bind(R.id.invite_state)
    TextView inviteState;

    @Bind(R.id.invite_share)
    TextView inviteShare;

    private InviteInfoEntity inviteInfoEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initViews() {
        super.initViews();
        myToolBarLayout.setMyTitle(getString(R.string.invite_title));
        // Hidden before the request goes out, so share cannot run while inviteInfoEntity is still
        // null.
        inviteShare.setVisibility(View.GONE);
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        sendRequest(this, "getInviteInfo", null, new JsonResponseHandler<InviteInfoEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<InviteInfoEntity> entity) {
                super.onSuccess(statusCode, headers, response, entity);
                // The inviteInfo check skips the update once unbind has nulled the views; a
                // missing entity or object leaves the button hidden.
                if (entity != null && entity.getObject() != null && inviteInfo != null) {
                    showInviteInfo(entity.getObject());
                }
            }
        });
    }

    private void showInviteInfo(InviteInfoEntity info) {
        inviteInfoEntity = info;
        ImageLoader.getInstance().displayImage(this, inviteImage, info.img_url, ImageOptionsFactory.builder().build());
        inviteInfo.setText(info.invite_code_info);
        // When have_activate is true a fixed text is shown; otherwise invite_code_share is
        // formatted into the not-activated string.
        if (info.have_activate) {
            inviteState.setText(R.string.invite_activated);
        } else {
            inviteState.setText(getString(R.string.invite_not_activated, info.invite_code_share));
        }
        // Revealed last, after the entity is stored and every view is filled.
        inviteShare.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.invite_share)
    public void share() {
        SocialShareEntity shareEntity = new SocialShareEntity(inviteInfoEntity.share_url, inviteInfoEntity.share_pic,
                inviteInfoEntity.share_title, inviteInfoEntity.share_content);
        // No ShareCallback is passed, so no caller hears what was shared; ACTIVITY is the share
        // type recorded.
        onShare(shareEntity, null, RecordManager.ShareType.ACTIVITY);
    }
}
