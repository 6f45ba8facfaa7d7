/*
 * Wires the image-picking fragment's two picker buttons and its clip-choose view to fields and
 * click handlers, and clears those fields again on unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class DailyEventImageFragment$$ViewBinder<T extends DailyEventImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The camera button is required, so a missing btn_pick_image_camera view fails here instead of
    // leaving the field null. The same view gets both the field assignment and a debouncing click
    // listener that calls getImageFromCamera.
    view = finder.findRequiredView(source, R.id.btn_pick_image_camera, "field 'mImageCamera' and method 'getImageFromCamera'");
    target.mImageCamera = finder.castView(view, R.id.btn_pick_image_camera, "field 'mImageCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getImageFromCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pick_image_gallery, "field 'mImageGallery' and method 'getImageFromGallery'");
    target.mImageGallery = finder.castView(view, R.id.btn_pick_image_gallery, "field 'mImageGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getImageFromGallery();
      }
    });
    // img_clip_choose is bound only for its click, so no field is stored for it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_clip_choose, "method 'onChooseClipImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseClipImage();
      }
    });
  }

  /**
   * Only the two button fields are nulled; the click listeners stay on the views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.mImageCamera = null;
    target.mImageGallery = null;
  }
}
