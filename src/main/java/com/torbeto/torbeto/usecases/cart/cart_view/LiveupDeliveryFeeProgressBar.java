/*
 * Custom LinearLayout that inflates a progress bar with a caption, showing how far the cart is
 * from free liveup delivery. Every constructor calls init, which inflates the layout into this
 * view, binds the two children and sets the bar's maximum. updateView reads a
 * LiveupDeliveryFeeProgressBarUiModel, toggles visibility and scales its fraction onto the bar,
 * animating only when the bar is visible. It rewrites the caption only when an amount is present.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.utils.StringUtils;

public class LiveupDeliveryFeeProgressBar extends LinearLayout {

  /**
   * This is the scale for progress: a fraction is multiplied by it, so 0.4567 becomes 4567,
   * keeping four decimal places of the fraction.
   */
  private static final int MAX_VALUE = 10000;
  @BindView(R.id.delivery_fee_progress_bar) protected ProgressBar progressBar;
  @BindView(R.id.delivery_fee_progress_bar_text) protected TextView progressBarText;

  public LiveupDeliveryFeeProgressBar(Context context) {
    super(context);
    init();
  }

  public LiveupDeliveryFeeProgressBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LiveupDeliveryFeeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public LiveupDeliveryFeeProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // Inflating with this view as the parent attaches the layout's children to it, so rootView is
    // this view.
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_cart_progress_bar, this);
    ButterKnife.bind(this, rootView);
    // This must follow binding, because progressBar is null until ButterKnife assigns it.
    progressBar.setMax(MAX_VALUE);
  }

  public void updateView(@NonNull LiveupDeliveryFeeProgressBarUiModel uiModel) {
    if (uiModel.getShouldShow()) {
      setVisibility(View.VISIBLE);
      // Visible updates animate from the current progress, while hidden ones set the value
      // directly, so the bar is already correct when it next appears.
      updateProgress(uiModel.getCurrentProgressFraction(), uiModel.getAmountToFreeDelivery(), true);
    } else {
      setVisibility(View.GONE);
      updateProgress(uiModel.getCurrentProgressFraction(), uiModel.getAmountToFreeDelivery(), false);
    }
  }

  private void updateProgress(double currentProgress, Money amountToFreeDelivery, boolean animate) {
    int oldProgress = progressBar.getProgress();
    // The cast truncates: a fraction of 0.33335 gives 3333.5, which becomes 3333.
    int newProgress = (int) (currentProgress * MAX_VALUE);

    if (animate) {
      // The animation starts from the bar's current progress, so a new update continues from
      // wherever the bar stands.
      ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, oldProgress, newProgress);
      progressBar.startAnimation(anim);
    } else {
      progressBar.setProgress(newProgress);
    }

    // An amount without a value leaves the caption holding its previous text.
    if (amountToFreeDelivery.hasValue()) {
      String progressBarTextResource = getContext().getString(R.string.delivery_fee_progressbar_text, amountToFreeDelivery.getFormattedValue());
      SpannableString deliveryFeeProgressBarPlaceholderSpanned = new SpannableString(progressBarTextResource);
      // The caption, which holds the formatted amount, is passed through
      // StringUtils.replaceTextWithImage together with the ic_liveup_text drawable and the word
      // "LiveUp".
      Spanned progressBarTextSpanned = StringUtils.replaceTextWithImage(
          getContext(), deliveryFeeProgressBarPlaceholderSpanned,
          progressBarText, R.drawable.ic_liveup_text, 0, "LiveUp");

      progressBarText.setText(progressBarTextSpanned);
    }
  }


  /**
   * Drives the bar's progress over time instead of transforming the view; from and to are floats,
   * so rounding to an int happens only when each frame sets the progress.
   */
  private static class ProgressBarAnimation extends Animation {

    private static final int ANIMATION_DURATION_MS = 600;

    private ProgressBar progressBar;
    private float from;
    private float to;

    ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
      super();
      this.progressBar = progressBar;
      this.from = from;
      this.to = to;
      setDuration(ANIMATION_DURATION_MS);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      super.applyTransformation(interpolatedTime, t);

      // The value is a linear blend by interpolated time: from 1000 to 3000 at 0.25 gives 1500.
      float value = from + (to - from) * interpolatedTime;
      progressBar.setProgress((int) value);
    }
  }

}
