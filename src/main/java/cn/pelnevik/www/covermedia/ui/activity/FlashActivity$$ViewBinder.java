/*
 * Wires FlashActivity's splash views to their layout ids through ButterKnife. bind looks up each
 * required view in source, casts it into the matching target field and hooks the skip button's
 * click to target.skipAd(). unbind clears every field that bind set, so the activity no longer
 * holds these view references.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class FlashActivity$$ViewBinder<T extends FlashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.flash_img, "field 'img'");
    target.img = finder.castView(view, R.id.flash_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.ad_remain_time, "field 'remainTime'");
    target.remainTime = finder.castView(view, R.id.ad_remain_time, "field 'remainTime'");
    // The skip button is stored in a field and also gets a debouncing click listener, which
    // filters rapid repeated taps before calling skipAd().
    view = finder.findRequiredView(source, R.id.skip_ad, "field 'skipAd' and method 'skipAd'");
    target.skipAd = finder.castView(view, R.id.skip_ad, "field 'skipAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skipAd();
      }
    });
    view = finder.findRequiredView(source, R.id.ad, "field 'ad'");
    target.adImage = finder.castView(view, R.id.ad, "field 'ad'");
    view = finder.findRequiredView(source, R.id.ad_view, "field 'adView'");
    target.adView = finder.castView(view, R.id.ad_view, "field 'adView'");
    view = finder.findRequiredView(source, R.id.bottom_img, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_img, "field 'bottomBar'");
  }

  /**
   * Nulls the same seven fields that bind sets; the click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.img = null;
    target.remainTime = null;
    target.skipAd = null;
    target.adImage = null;
    target.adView = null;
    target.bottomBar = null;
  }
}
