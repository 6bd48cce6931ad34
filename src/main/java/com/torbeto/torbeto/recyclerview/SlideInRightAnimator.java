/*
 * Gives RecyclerView additions a horizontal slide, and leaves removals, moves and changes to
 * DefaultItemAnimator.
 */
package com.torbeto.torbeto.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Added items slide in from the right edge of the list; other changes animate as by default.
 */
public class SlideInRightAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Stops any animation still running on a recycled view, then places it one parent width to
        // the right: in a 1080 px wide list the row starts at translationX 1080 and slides to 0.
        view.animate().cancel();
        View parent = (View) view.getParent();
        view.setTranslationX(parent != null ? parent.getWidth() : view.getWidth());
        dispatchAddStarting(holder);
        view.animate().translationX(0).setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the listener stops it from firing again for later animations of
                        // this view.
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // The animation is already started here, so false tells RecyclerView that nothing is
        // pending for it.
        return false;
    }
}
