/*
 * Shows a two-button dialog whose message layout, with or without a title, is fixed at
 * construction by hasTitle. The day or night look comes from NightModeUtil. Each button wraps the
 * caller's listener: with no listener, a click cancels the dialog; with one, the dialog is
 * dismissed first and the listener runs after. inflateContentLayout can swap the built-in message
 * area for a caller's layout through a ViewStub. setContentText picks left or centered alignment
 * by measuring the text at the dialog's content width.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class MessageDialog extends Dialog {

  private Button cancelButton, confirmButton;
  private LinearLayout buttonBar, noTitleLayout, titleLayout, backgroundLayout, userLayout;
  private TextView titleContent, valueContent, noTitleContent;
  private Context context;
  private boolean hasTitle;

  public MessageDialog(Context context, boolean hasTitle) {
    super(context, R.style.MyTheme_CustomDialog);
    setContentView(R.layout.dialog_common);
    this.context = context;
    this.hasTitle = hasTitle;
    bindViews();
  }

  /**
   * Measures the text with a scratch TextView: the width is capped at parentWidth (AT_MOST) and
   * the height is unbounded, so the result is the wrapped height in pixels.
   */
  private int measureTextHeight(String text, float textSize, int parentWidth) {
    TextView textView = new TextView(getContext());
    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    textView.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return textView.getMeasuredHeight();
  }

  private void adjustTextGravity(TextView textView, String text) {
    float textSize = DensityUtil.dpToPx(context.getResources().getDimension(R.dimen.XL));
    // The content width is the dialog width minus the edge margin on both sides.
    float parentWidth = DensityUtil.dpToPx(context.getResources().getDimension(R.dimen.dialog_width)) - DensityUtil.dpToPx(context.getResources().getDimension(R.dimen.dialog_content_margin_edge)) * 2;
    // A short sample string gives the height of a single line, the unit for the check below.
    int singleLineHeight = measureTextHeight("cover", textSize, (int) parentWidth);
    int textHeight = measureTextHeight(text, textSize, (int) parentWidth);
    // The singleLineHeight > 0 check avoids a modulo by zero. Example: with one line at 40 px, a
    // text of 112 px leaves 112 % 40 = 32 > 1 and is left-aligned. A text of 40 or 80 px leaves 0
    // and is centered.
    if (singleLineHeight > 0 && textHeight % singleLineHeight > 1) {
      textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    } else {
      textView.setGravity(Gravity.CENTER);
    }
  }

  private void bindViews() {
    backgroundLayout = (LinearLayout) findViewById(R.id.layout_background);
    userLayout = (LinearLayout) findViewById(R.id.layout_user);
    buttonBar = (LinearLayout) findViewById(R.id.dialog_button);
    cancelButton = (Button) findViewById(R.id.button_cancel);
    confirmButton = (Button) findViewById(R.id.button_confirm);

    noTitleLayout = (LinearLayout) findViewById(R.id.layout_no_title);
    noTitleContent = (TextView) findViewById(R.id.content_no_title);

    titleLayout = (LinearLayout) findViewById(R.id.layout_with_title);
    titleContent = (TextView) findViewById(R.id.content_title);
    valueContent = (TextView) findViewById(R.id.content_value);
    // Only one of the two message layouts is visible. setTitleText and setContentText use the same
    // flag to pick their target views.
    if (hasTitle) {
      noTitleLayout.setVisibility(View.GONE);
      titleLayout.setVisibility(View.VISIBLE);
    } else {
      noTitleLayout.setVisibility(View.VISIBLE);
      titleLayout.setVisibility(View.GONE);
    }

    applyTheme();
  }

  private void applyTheme() {
    if (NightModeUtil.isNightMode(context)) {
      backgroundLayout.setBackgroundResource(R.drawable.dialog_bg_night);
      Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_night);
      backgroundLayout.setDividerDrawable(dividerDrawable);
      cancelButton.setBackgroundResource(R.drawable.dialog_button_bg_night);
      confirmButton.setBackgroundResource(R.drawable.dialog_button_bg_night);
      buttonBar.setDividerDrawable(dividerDrawable);
    } else {
      backgroundLayout.setBackgroundResource(R.drawable.dialog_bg_day);
      Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_day);
      backgroundLayout.setDividerDrawable(dividerDrawable);
      cancelButton.setBackgroundResource(R.drawable.dialog_button_bg_day);
      confirmButton.setBackgroundResource(R.drawable.dialog_button_bg_day);
      buttonBar.setDividerDrawable(dividerDrawable);
    }
  }

  /**
   * Hides the built-in message area and shows the caller's area. A ViewStub can be inflated only
   * once and leaves the hierarchy when inflated, so later calls find no stub and return the view
   * with id R.id.content_stub_holder; layoutRes is then ignored.
   */
  public View inflateContentLayout(int layoutRes) {
    backgroundLayout.setVisibility(View.GONE);
    userLayout.setVisibility(View.VISIBLE);
    View contentHolder;
    ViewStub viewStub = (ViewStub) findViewById(R.id.content_stub);
    if (viewStub != null) {
      viewStub.setLayoutResource(layoutRes);
      contentHolder = viewStub.inflate();
    } else {
      contentHolder = findViewById(R.id.content_stub_holder);
    }
    return contentHolder;
  }

  public void hideConfirmButton() {
    confirmButton.setVisibility(View.GONE);
  }

  public void setConfirmListener(View.OnClickListener listener) {
    setConfirmButton(null, listener);
  }

  public void setTitleText(String text) {
    // Without a title layout, the text is dropped.
    if (hasTitle) titleContent.setText(text);
  }

  public void setConfirmButton(String text, View.OnClickListener listener) {
    if (listener == null) {
      confirmButton.setOnClickListener(new CancelClickListener());
    } else {
      confirmButton.setOnClickListener(new DismissClickListener(listener));
    }
    // A null or empty text keeps the button's current label.
    if (!TextUtils.isEmpty(text)) confirmButton.setText(text);
  }

  public void setCancelListener(View.OnClickListener listener) {
    setCancelButton(null, listener);
  }

  public void setContentText(String text) {
    TextView tv = hasTitle ? valueContent : noTitleContent;
    tv.setText(text);
    adjustTextGravity(tv, text);
  }

  public void setCancelButton(String text, View.OnClickListener listener) {
    if (listener == null) {
      cancelButton.setOnClickListener(new CancelClickListener());
    } else {
      cancelButton.setOnClickListener(new DismissClickListener(listener));
    }
    if (!TextUtils.isEmpty(text)) cancelButton.setText(text);
  }

  @Override
  public void setTitle(int titleId) {
    setTitleText(context.getString(titleId));
  }

  /**
   * Dismisses the dialog before calling the delegate, so the delegate runs with the dialog already
   * closing.
   */
  private class DismissClickListener implements View.OnClickListener {

    private View.OnClickListener delegate;

    public DismissClickListener(View.OnClickListener delegate) {
      this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
      dismiss();
      delegate.onClick(v);
    }
  }

  private class CancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // cancel() rather than dismiss(), so a Dialog OnCancelListener, if set, also fires.
      cancel();
    }
  }
}
