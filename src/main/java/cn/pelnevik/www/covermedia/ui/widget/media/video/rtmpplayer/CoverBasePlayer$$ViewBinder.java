/*
 * Copies references to the player layout's child views into the fields of a CoverBasePlayer, and
 * later clears them. bind looks up each view by its resource id inside the source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same fields back to null.
 * ButterKnife.bind(this) in CoverBasePlayer.initViews runs this binder after the layout has been
 * inflated, so every id named here must already exist in that view tree when bind runs.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

/**
 * The type bound lets the same binder fill a CoverBasePlayer subclass. Every field written here is
 * declared on CoverBasePlayer with package access, which is why the binder must sit in the same
 * package to assign them directly.
 */
public class CoverBasePlayer$$ViewBinder<T extends CoverBasePlayer> implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls follows one pattern. findRequiredView fails with an error naming the
     * quoted field when the id is absent. castView fails the same way when the view found is not
     * of the field's type. So a layout change that drops or retypes one of these views stops the
     * whole player from binding, instead of leaving one field null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for all twenty-two lookups. Each value is consumed by the cast on
        // the following line before it is overwritten.
        View view;
        view = finder.findRequiredView(source, R.id.player_container, "field 'mPlayerContainer'");
        target.mPlayerContainer = (ViewGroup) finder.castView(view, R.id.player_container, "field 'mPlayerContainer'");
        view = finder.findRequiredView(source, R.id.start, "field 'mStartButton'");
        target.mStartButton = (ImageView) finder.castView(view, R.id.start, "field 'mStartButton'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = (SeekBar) finder.castView(view, R.id.progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.fullscreen, "field 'mFullscreenButton'");
        target.mFullscreenButton = (ImageView) finder.castView(view, R.id.fullscreen, "field 'mFullscreenButton'");
        view = finder.findRequiredView(source, R.id.current, "field 'mCurrentTimeTextView'");
        target.mCurrentTimeTextView = (TextView) finder.castView(view, R.id.current, "field 'mCurrentTimeTextView'");
        view = finder.findRequiredView(source, R.id.surface_container, "field 'mTextureViewContainer'");
        target.mTextureViewContainer = (ViewGroup) finder.castView(view, R.id.surface_container, "field 'mTextureViewContainer'");
        view = finder.findRequiredView(source, R.id.layout_top, "field 'mTopContainer'");
        target.mTopContainer = (ViewGroup) finder.castView(view, R.id.layout_top, "field 'mTopContainer'");
        view = finder.findRequiredView(source, R.id.layout_bottom, "field 'mBottomContainer'");
        target.mBottomContainer = (ViewGroup) finder.castView(view, R.id.layout_bottom, "field 'mBottomContainer'");
        view = finder.findRequiredView(source, R.id.layout_middle, "field 'mMiddleContainer'");
        target.mMiddleContainer = (ViewGroup) finder.castView(view, R.id.layout_middle, "field 'mMiddleContainer'");
        view = finder.findRequiredView(source, R.id.error_desc, "field 'mTextViewErrorDesc'");
        target.mTextViewErrorDesc = (TextView) finder.castView(view, R.id.error_desc, "field 'mTextViewErrorDesc'");
        view = finder.findRequiredView(source, R.id.bottom_progressbar, "field 'mBottomProgressBar'");
        target.mBottomProgressBar = (ProgressBar) finder.castView(view, R.id.bottom_progressbar, "field 'mBottomProgressBar'");
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = (ProgressBar) finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
        view = finder.findRequiredView(source, R.id.thumb, "field 'mThumbImageView'");
        target.mThumbImageView = (ImageView) finder.castView(view, R.id.thumb, "field 'mThumbImageView'");
        view = finder.findRequiredView(source, R.id.video_back, "field 'mBackButton'");
        target.mBackButton = (ImageView) finder.castView(view, R.id.video_back, "field 'mBackButton'");
        view = finder.findRequiredView(source, R.id.video_title, "field 'mTitleTextView'");
        target.mTitleTextView = (TextView) finder.castView(view, R.id.video_title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.watcher_num, "field 'mWatcherNumTextView'");
        target.mWatcherNumTextView = (TextView) finder.castView(view, R.id.watcher_num, "field 'mWatcherNumTextView'");
        view = finder.findRequiredView(source, R.id.controller_container, "field 'mControllerContainer'");
        target.mControllerContainer = (ViewGroup) finder.castView(view, R.id.controller_container, "field 'mControllerContainer'");
        view = finder.findRequiredView(source, R.id.switch_stereo, "field 'mSwitchStereo'");
        target.mSwitchStereo = (ImageView) finder.castView(view, R.id.switch_stereo, "field 'mSwitchStereo'");
        view = finder.findRequiredView(source, R.id.lock_motion, "field 'mLockMotionBtn'");
        target.mLockMotionBtn = (ImageView) finder.castView(view, R.id.lock_motion, "field 'mLockMotionBtn'");
        // The mask field is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mMask = view;
        view = finder.findRequiredView(source, R.id.layout_right, "field 'mRightContainer'");
        target.mRightContainer = (ViewGroup) finder.castView(view, R.id.layout_right, "field 'mRightContainer'");
        view = finder.findRequiredView(source, R.id.vr_stereo_back, "field 'mSterroBackBtn'");
        target.mSterroBackBtn = (ImageView) finder.castView(view, R.id.vr_stereo_back, "field 'mSterroBackBtn'");
    }

    /**
     * Clears exactly the twenty-two fields that bind set, dropping the references into the view
     * tree. After this, any CoverBasePlayer method that dereferences one of them throws a
     * NullPointerException until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mPlayerContainer = null;
        target.mStartButton = null;
        target.mProgressBar = null;
        target.mFullscreenButton = null;
        target.mCurrentTimeTextView = null;
        target.mTextureViewContainer = null;
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mMiddleContainer = null;
        target.mTextViewErrorDesc = null;
        target.mBottomProgressBar = null;
        target.mLoadingProgressBar = null;
        target.mThumbImageView = null;
        target.mBackButton = null;
        target.mTitleTextView = null;
        target.mWatcherNumTextView = null;
        target.mControllerContainer = null;
        target.mSwitchStereo = null;
        target.mLockMotionBtn = null;
        target.mMask = null;
        target.mRightContainer = null;
        target.mSterroBackBtn = null;
    }
}
