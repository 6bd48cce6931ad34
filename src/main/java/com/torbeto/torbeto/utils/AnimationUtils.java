/*
 * Fades views in and out and runs a circular-reveal transition in front of fragment swaps. Both
 * fragment entry points first call startRevealAnimation. When a reveal runs, it gets half the
 * reveal length as a delay, and the transaction is then posted to the caller's Handler after that
 * delay, so the swap happens while the reveal view is still spreading over the screen. For product
 * detail fragments, showFragment names back stack entries so that detail screens stack at most two
 * levels deep. The shared instance is created on the first getInstance call.
 */
package com.torbeto.torbeto.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.product_details.ProductDetailFragment;

public final class AnimationUtils {
    private static final String LOG_TAG = "AnimationUtils";

    /**
     * Back stack names used only for product detail entries; handleProductDetailsFragmentBackstack
     * reads and writes them through the top entry of the stack.
     */
    private static final String FIRST_PRODUCT_DETAILS_INSTANCE_STACK_NAME = "FIRST_PRODUCT_DETAILS_INSTANCE_STACK_NAME";
    private static final String SECOND_LEVEL_PRODUCT_DETAILS_INSTANCE_STACK_NAME = "SECOND_LEVEL_PRODUCT_DETAILS_INSTANCE_STACK_NAME";

    private static AnimationUtils mAnimationUtils;

    private static final int REVEAL_DURATION = 500;
    /**
     * 500 / 2 = 250, so the fragment transaction is posted while the reveal is halfway through its
     * 500 ms run.
     */
    private static final int REVEAL_FRAGMENT_DELAY = REVEAL_DURATION / 2;

    private AnimationUtils() {}

    public static AnimationUtils getInstance() {
        if (mAnimationUtils == null) {
            mAnimationUtils = new AnimationUtils();
        }

        return mAnimationUtils;
    }

    public void showView(final View view) {
        view.clearAnimation();

        // Only a GONE view is faded in: a VISIBLE or INVISIBLE view keeps its current state, and
        // the fade always restarts alpha from 0 with the animator's default duration.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);

            animator.start();
        }
    }

    public void hideView(final View view) {
        // Acts only on a VISIBLE view. Both end and cancel set GONE, so an interrupted fade never
        // leaves a transparent view that still takes up layout space.
        if (view.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });

            animator.start();
        }
    }

    /**
     * Unlike hideView, this neither checks visibility nor starts the animator; the caller must
     * start it. On cancel the view stays visible at whatever alpha it had reached.
     */
    public ObjectAnimator getHideAnimatorForView(final View view) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        return animator;
    }

    public void showFragment(
            final BaseActivity context,
            final BaseFragment fragment,
            final View revealView,
            final String backstackName,
            final Handler handler,
            @Nullable final int[] revealCenter) {

        // The delay is 0 when no reveal ran, so the transaction still goes through the Handler, on
        // its next turn.
        final int startRevealDelay = startRevealAnimation(context, revealView, revealCenter);

        Runnable reveal = new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = context.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Before Lollipop no circular reveal exists, so XML fades stand in for it on the
                // transaction itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                }
                transaction.replace(R.id.fragment_container, fragment);

                // Product detail fragments ignore backstackName and get one of the two level names
                // instead.
                if (fragment instanceof ProductDetailFragment) {
                    handleProductDetailsFragmentBackstack(transaction, context);
                }
                else {
                    transaction.addToBackStack(backstackName);
                }

                try {
                    transaction.commit();
                    // Runs the replace at once instead of on a later main-thread pass. If commit
                    // throws IllegalStateException, for example after the activity state was
                    // saved, the error is only printed and the fragment is not shown.
                    fragmentManager.executePendingTransactions();
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(reveal, startRevealDelay);
    }

    private void handleProductDetailsFragmentBackstack(FragmentTransaction transaction, BaseActivity activity) {
        // Keep at most two product details levels on the back stack
        popLastBackStackIfNameMatches(activity, SECOND_LEVEL_PRODUCT_DETAILS_INSTANCE_STACK_NAME);

        // Only the top entry is checked. Example: for [list, FIRST, SECOND], SECOND was already
        // popped, FIRST is on top, and the new entry becomes SECOND again. For [list], the new
        // entry becomes FIRST.
        if (isStackNameExisted(activity, FIRST_PRODUCT_DETAILS_INSTANCE_STACK_NAME)) {
            transaction.addToBackStack(SECOND_LEVEL_PRODUCT_DETAILS_INSTANCE_STACK_NAME);
        }
        else {
            transaction.addToBackStack(FIRST_PRODUCT_DETAILS_INSTANCE_STACK_NAME);
        }
    }

    /**
     * Static counterpart for a transaction the caller has already filled in with replace and back
     * stack calls. Here only commit is called, with no executePendingTransactions, so the swap
     * runs later on the main thread.
     */
    public static void commitFragmentWithCircularRevealAnimation(final Activity activity, final View revealView, final FragmentTransaction ft,
                                                                 @Nullable final int[] revealCenter, final Handler handler) {
        final int commitFragmentDelay = startRevealAnimation(activity, revealView, revealCenter);

        Runnable commitFragment = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                }
                try {
                    ft.commit();
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(commitFragment, commitFragmentDelay);
    }

    private static int startRevealAnimation(Context context, final View revealView, @Nullable final int[] revealCenter) {
        int startRevealDelay = 0;

        // A reveal needs a view that has already been laid out with a size and screen position.
        // Otherwise no reveal runs, and 0 is returned so callers commit with no delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && revealView.isLaidOut()) {
            startRevealDelay = REVEAL_FRAGMENT_DELAY;

            // A non-null revealCenter must hold at least two entries, read as x then y.
            int x = revealCenter != null ? revealCenter[0] : revealView.getWidth() / 2;
            int y = revealCenter != null ? revealCenter[1] : revealView.getHeight() / 2;

            // Gets the relative translation position from current position.
            int[] parentLocation = new int[] { 0, 0 };
            revealView.getLocationOnScreen(parentLocation);

            // Shifts the point by the view's screen position. For example, a point at (540, 900)
            // on a view whose top-left corner is at (0, 200) gives (540, 700) inside the view.
            x -= parentLocation[0];
            y -= parentLocation[1];

            // Uses the diagonal length of the display as the expand radius.
            int radius = (int) Math.hypot(AppUtils.getInstance(context.getApplicationContext()).getDisplayWidth(),
                    AppUtils.getInstance(context.getApplicationContext()).getDisplayHeight());

            // Starts the circular reveal animation.
            final Animator reveal = ViewAnimationUtils.createCircularReveal(revealView, x, y, 0, radius);
            // On a 1080 x 1920 display the radius is hypot(1080, 1920) ≈ 2202 px, so the circle
            // reaches the farthest corner from any start point on screen.
            reveal.setInterpolator(new DecelerateInterpolator());
            reveal.setDuration(REVEAL_DURATION);
            reveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) { }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once fully revealed, the view becomes INVISIBLE and stops taking touches,
                    // leaving the newly committed fragment interactive.
                    revealView.setVisibility(View.INVISIBLE);
                    revealView.setClickable(false);
                    reveal.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animator) { }

                @Override
                public void onAnimationRepeat(Animator animator) { }
            });

            revealView.setVisibility(View.VISIBLE);
            // Clickable while the reveal runs, so taps land on the reveal view and not on the
            // content being replaced underneath.
            revealView.setClickable(true);

            reveal.start();
        }

        return startRevealDelay;
    }

    private boolean isStackNameExisted(BaseActivity activity, String backstackName) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            int backstackCount = fragmentManager.getBackStackEntryCount();
            // An empty back stack gives -1 here and returns false. An entry with a null name never
            // equals backstackName.
            if (backstackCount - 1 >= 0) {
                String name = fragmentManager.getBackStackEntryAt(backstackCount - 1).getName();
                if (backstackName.equals(name)) {
                    return true;
                }
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void popLastBackStackIfNameMatches(final BaseActivity activity, String backstackName) {
        try {
            if (isStackNameExisted(activity, backstackName)) {
                // The pop is immediate so that the next isStackNameExisted check in
                // handleProductDetailsFragmentBackstack sees the stack without the popped entry.
                // Exceptions here are dropped without any logging.
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
        catch (IllegalStateException e) { }
    }
}
