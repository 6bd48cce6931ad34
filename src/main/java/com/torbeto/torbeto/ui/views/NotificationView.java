/*
 * Callers first set the text with setLoadingText or setLoadingTextWithProgress, then call
 * show(listener). That method assigns the show listener and enters the private show, which lays
 * out the delivery section and starts a slide down from one bar height above. mShown and mExpanded
 * track the two ends of each animation: mShown covers the whole visible span including motion,
 * while mExpanded covers only the time fully down. The two hide methods install their own listener
 * and slide the layout back up. The progress fill is computed and animated only once the slide-in
 * ends.
 */
package com.torbeto.torbeto.ui.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.utils.Constants;
import com.torbeto.torbeto.utils.StringUtils;

/**
 * Notification View slides in a message bar, optionally showing the progress towards free delivery.
 */
public class NotificationView extends LinearLayout {

    /**
     * Duration in milliseconds of the progress fill animation; the slide itself uses
     * Constants.NOTIFICATION_ANIM_DURATION instead.
     */
    private final static int DELIVERY_PROGRESSBAR_ANIM_DURATION = 300;
    /**
     * When this is null, show hides the delivery section. The two text setters set or clear it,
     * and the show listener reads it again when the slide-in ends.
     */
    private CartPriceDetail mCartPriceDetail;
    private Context mContext;
    private TextView mLoadingText;
    private LinearLayout mNotificationLayout;
    private ProgressBar mDeliveryProgressBar;
    private TextView mDeliveryProgressHint;
    private LinearLayout mDeliveryProgressLayout;
    /**
     * True from the start of the slide-in until the slide-out finishes.
     */
    private boolean mShown = false;
    /**
     * True only between the end of the slide-in and the start of the slide-out.
     */
    private boolean mExpanded = false;
    private Animator.AnimatorListener showAnimatorListener;
    private Animator.AnimatorListener hideAnimatorListener;

    public NotificationView(final Context context) {
        super(context);
        init(context);
    }

    public NotificationView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(final Context context) {
        // Inflating with this view as the root attaches layout_loading as its children, so the
        // lookups below find views inside it.
        final View v = LayoutInflater.from(context).inflate(R.layout.layout_loading, this);
        mDeliveryProgressBar = (ProgressBar) v.findViewById(R.id.freeDeliveryProgress);
        mDeliveryProgressLayout = (LinearLayout) v.findViewById(R.id.deliveryProgressLayout);
        mLoadingText = (TextView) v.findViewById(R.id.loadingText);
        mDeliveryProgressHint = (TextView) v.findViewById(R.id.freeDeliveryHint);
        mNotificationLayout = (LinearLayout) v.findViewById(R.id.notificationLayout);
        mContext = context;
    }

    public void setLoadingText(final String text) {
        mLoadingText.setText(text);
        // Clearing the detail makes the next show display the text alone, with the delivery
        // section gone.
        mCartPriceDetail = null;
    }

    public void setLoadingTextWithProgress(final String text, final CartPriceDetail cartPriceDetail) {
        mLoadingText.setText(text);
        mCartPriceDetail = cartPriceDetail;
    }

    /**
     * With animate set, the bar tweens from its current progress to the target; otherwise the
     * value is applied at once.
     */
    private void setProgress(final int progress, final boolean animate) {
        if (animate) {
            final ProgressBarAnimation anim = new ProgressBarAnimation(mDeliveryProgressBar, mDeliveryProgressBar.getProgress(), progress);
            anim.setDuration(DELIVERY_PROGRESSBAR_ANIM_DURATION);
            anim.setInterpolator(new DecelerateInterpolator());
            mDeliveryProgressBar.startAnimation(anim);
        } else {
            mDeliveryProgressBar.setProgress(progress);
        }

    }

    public boolean isShowing(){
        return mShown;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private void show() {
        if (mCartPriceDetail != null) {
            mDeliveryProgressLayout.setVisibility(View.VISIBLE);

            final SpannableString dollarHint = StringUtils.boldString(mCartPriceDetail.getDollarsToFreeDelivery().getFormattedValue(), mContext);
            final SpannableString dollarToFreeDelHint = new SpannableString(mContext.getString(R.string.more_to_free_delivery).toUpperCase());

            // A positive remaining amount means free delivery is not yet reached. In that case the
            // hint pairs the bold amount with the upper-cased more_to_free_delivery text and the
            // bar shows. Otherwise the hint is the bold free_delivery text and the bar is hidden.
            final boolean isPendingFreeDelivery = (mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue() > 0);
            if (isPendingFreeDelivery) {
                mDeliveryProgressHint.setText(
                        TextUtils.concat(dollarHint, " ", dollarToFreeDelHint), TextView.BufferType.SPANNABLE);
            } else {
                mDeliveryProgressHint.setText(StringUtils.boldString(mContext.getString(R.string.free_delivery).toUpperCase(),
                        mContext), TextView.BufferType.SPANNABLE);
            }
            if (isPendingFreeDelivery) {
                mDeliveryProgressBar.setVisibility(View.VISIBLE);
            } else {
                mDeliveryProgressBar.setVisibility(View.GONE);
            }
            if (mCartPriceDetail.getDollarsToFreeDelivery().isZero()) {
                // At exactly zero, the bar is set straight to the digit_hundreds value without
                // animating.
                mDeliveryProgressBar.setProgress(getResources().getInteger(R.integer.digit_hundreds));
            }
        } else {
            mDeliveryProgressLayout.setVisibility(View.GONE);
        }

        mNotificationLayout.setVisibility(View.VISIBLE);

        // A default listener is built only when none has been assigned. show(listener) assigns one
        // before calling here, and the assigned listener stays in the field afterwards.
        if (showAnimatorListener == null) {
            showAnimatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    mExpanded = true;

                    if (mCartPriceDetail != null && mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue() > 0) {
                        // The fill is H minus the remaining share of the goal, where H is the
                        // digit_hundreds integer and the goal is the remaining amount plus the
                        // subtotal. The cast truncates the scaled share. For example, with
                        // remaining 20, subtotal 60 and H = 100, the share is 0.25, so 25 is
                        // removed and the bar animates to 75.
                        final int progress = (mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue()) > 0 ?
                                getResources().getInteger(R.integer.digit_hundreds) - (int) (mCartPriceDetail
                                        .getDollarsToFreeDelivery().getDoubleValue()
                                        / (mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue()
                                        + mCartPriceDetail.getSubTotal().getDoubleValue())
                                        * getResources().getInteger(R.integer.digit_hundreds)) :
                                getResources().getInteger(R.integer.digit_hundreds);
                        setProgress(progress, true);
                    }
                }

                @Override
                public void onAnimationCancel(final Animator animation) {

                }

                @Override
                public void onAnimationRepeat(final Animator animation) {

                }
            };
        }

        startShowAnimation();
    }

    public void show(final LoadingViewShownListener loadingViewShownListener) {
        // Replaces any earlier show listener, so the callback passed here is the one attached to
        // this show's animator.
        showAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                mExpanded = true;

                // The callback runs after mExpanded is set, so isExpanded already returns true
                // inside it; a null listener is skipped.
                if (loadingViewShownListener != null && mContext != null) {
                    loadingViewShownListener.onLoadingViewShown();
                }

                if (mCartPriceDetail != null && mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue() > 0) {
                    // Same fill computation as the default listener in show().
                    final int progress = (mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue()) > 0 ?
                            getResources().getInteger(R.integer.digit_hundreds) - (int) (mCartPriceDetail
                                    .getDollarsToFreeDelivery().getDoubleValue()
                                    / (mCartPriceDetail.getDollarsToFreeDelivery().getDoubleValue()
                                    + mCartPriceDetail.getSubTotal().getDoubleValue())
                                    * getResources().getInteger(R.integer.digit_hundreds)) :
                            getResources().getInteger(R.integer.digit_hundreds);
                    setProgress(progress, true);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        };

        show();
    }

    private void startShowAnimation() {
        // Set before the animation starts, so isShowing returns true during the slide-in as well.
        mShown = true;
        final int multiBuyBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.multi_buy_bar_height);
        // Animates the layout's y property from minus the multi_buy_bar_height dimension to 0. The
        // layout therefore starts one bar height above its parent's top and decelerates into
        // place.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mNotificationLayout, "y", -multiBuyBarHeight, 0)
                .setDuration(Constants.NOTIFICATION_ANIM_DURATION);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        // Each call creates a new animator, and it gets whichever listener the field holds at that
        // moment.
        objectAnimator.addListener(showAnimatorListener);
        objectAnimator.start();
    }

    public void hide() {
        // Plain hide installs a listener with no callback, replacing any listener left by an
        // earlier hide(listener).
        hideAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // mExpanded drops as soon as the slide-out begins, while mShown stays true until
                // it ends.
                mExpanded = false;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                mShown = false;

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        };

        startHideAnimation();
    }

    public void hide(final LoadingViewHiddenListener loadingViewHiddenListener) {
        hideAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                mExpanded = false;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // The callback fires before mShown is cleared, so isShowing still returns true
                // inside it.
                if (loadingViewHiddenListener != null && mContext != null) {
                    loadingViewHiddenListener.onLoadingViewHidden();
                }
                mShown = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        };

        startHideAnimation();
    }

    private void startHideAnimation() {
        final int multiBuyBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.multi_buy_bar_height);
        // Reverses the show slide: y goes from 0 to minus the bar height, accelerating as it
        // leaves.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mNotificationLayout, "y", 0, -multiBuyBarHeight)
                .setDuration(Constants.NOTIFICATION_ANIM_DURATION);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(hideAnimatorListener);
        objectAnimator.start();
    }

    /**
     * A private marker interface with no methods; the two public callback types extend it.
     */
    private interface LoadingViewListener {
    }

    public interface LoadingViewShownListener extends LoadingViewListener {
        void onLoadingViewShown();
    }

    public interface LoadingViewHiddenListener extends LoadingViewListener {
        void onLoadingViewHidden();
    }

    /**
     * An inner Animation that drives the progress bar through applyTransformation on each frame.
     */
    class ProgressBarAnimation extends Animation {
        private final ProgressBar progressBar;
        private final float from;
        private final float to;

        public ProgressBarAnimation(final ProgressBar progressBar, final float from, final float to) {
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Blends linearly between the endpoints by interpolated time, so from 40 to 80 a time
            // of 0.5 gives 60. The result is truncated to an int for setProgress.
            final float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }
}
