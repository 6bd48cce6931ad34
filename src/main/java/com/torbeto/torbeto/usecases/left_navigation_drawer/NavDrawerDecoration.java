/*
 * Draws a pinned section header over the top of the drawer list and forwards taps on it. On each
 * frame, onDrawOver takes the adapter position of the topmost visible child and asks the listener
 * whether it gets a sticky header. If so, it binds one reusable holder to the matching header
 * position, then measures and lays it out at the list's width. It draws the holder at the top, or
 * pushed upward when the next real header touches it. mStickyHeaderHeight is shared with the touch
 * listener: drawing sets it, and the listener uses it to decide whether a tap landed on the
 * header.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;

public class NavDrawerDecoration extends RecyclerView.ItemDecoration{
    private StickyHeaderInterface mListener;
    /**
     * Height of the last measured header. It is reset to zero when the top item has no sticky
     * header, which shrinks the tap zone to the list's top edge.
     */
    private int mStickyHeaderHeight;
    /**
     * A single holder, created lazily and rebound each frame, serves every header position.
     */
    private NavStickyHeaderVh mNavStickyHeaderVh;

    public NavDrawerDecoration(RecyclerView recyclerView,
                               @NonNull StickyHeaderInterface listener) {
        mListener = listener;

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Handle touch event on sticky header
                if (mNavStickyHeaderVh != null && e.getAction() == MotionEvent.ACTION_UP
                        && e.getY() <= mStickyHeaderHeight) {
                    mListener.onStickyHeaderClick(mNavStickyHeaderVh);

                    // Make the effect as if the view for mNavStickyHeaderVh was clicked.
                    mNavStickyHeaderVh.getItemView().performClick();

                    // Returning true intercepts the gesture so the row drawn beneath the header
                    // does not also get the tap.
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The first laid-out child is the top of the visible area; an empty list has none, so
        // nothing is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child with no adapter position, such as one being removed, cannot be mapped to a
        // header, so the frame is skipped.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        if (!mListener.shouldHaveStickyHeader(topChildPosition)) {
            // Zeroing the height keeps taps at the top from being treated as header taps while no
            // header is shown.
            mStickyHeaderHeight = 0;
            return;
        }

        View stickyHeader = getStickyHeaderViewForItemPosition(topChildPosition, parent);
        measureAndLayoutStickyHeader(parent, stickyHeader);

        // The header is laid out with its top at 0, so its bottom equals its height; a 48px header
        // makes 48 the contact line.
        int sectionHeaderHeight = stickyHeader.getBottom();

        View childInContact = getChildInContact(parent, sectionHeaderHeight);

        if (childInContact == null) {
            return;
        }

        // When a real header row crosses the contact line, the sticky copy is shifted up to sit
        // just above it. For a header of height 48 and a next header whose top is 30, the copy is
        // translated by -18.
        if (mListener.isStickyHeader(parent.getChildAdapterPosition(childInContact))) {
            translateAndDrawStickyHeader(c, stickyHeader, childInContact);
            return;
        }

        stickyHeader.draw(c);
    }

    /**
     * Maps the item position to its header position through the listener, then binds the shared
     * holder to that header.
     */
    private View getStickyHeaderViewForItemPosition(int itemPosition, RecyclerView parent) {

        // Figure out which sticky header to use
        int stickyHeaderPosition = mListener.getStickyHeaderPositionForItemPosition(itemPosition);

        if (mNavStickyHeaderVh == null) {
            // Inflated with the list as parent, but not attached, so the view gets layout params
            // to measure against while staying outside the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nav_drawer_item, parent, false);
            mNavStickyHeaderVh = new NavStickyHeaderVh(view);
        }

        mListener.bindStickyHeaderViewHolder(mNavStickyHeaderVh, stickyHeaderPosition);
        return mNavStickyHeaderVh.getItemView();
    }

    private void translateAndDrawStickyHeader(Canvas canvas, View stickyHeader, View childInContact) {

        // save and restore keep the translation from leaking into anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(0, childInContact.getTop() - stickyHeader.getHeight());
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the first child whose vertical span covers the contact point, where top <= point <
     * bottom. A child spanning 40 to 90 matches point 48. It returns null when the point falls in
     * a gap between children.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    private void measureAndLayoutStickyHeader(ViewGroup groupView, View stickyHeader) {
        // Width is forced to the list's width, while height is left unspecified so the header
        // takes its natural height. getChildMeasureSpec then subtracts the list's padding and
        // applies the view's own layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(groupView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(groupView.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                groupView.getPaddingLeft() + groupView.getPaddingRight(),
                stickyHeader.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                groupView.getPaddingTop() + groupView.getPaddingBottom(),
                stickyHeader.getLayoutParams().height);

        stickyHeader.measure(childWidthSpec, childHeightSpec);
        mStickyHeaderHeight = stickyHeader.getMeasuredHeight();
        // Positioning the view at the origin means drawing it needs no offset unless it is being
        // pushed up.
        stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), mStickyHeaderHeight);
    }

    // Implement this interface for the decorator to display the sticky header
    public interface StickyHeaderInterface {

        // return header's adapter position inside adapter
        int getStickyHeaderPositionForItemPosition(int itemPosition);

        // bind sticky header data
        void bindStickyHeaderViewHolder(@NonNull NavStickyHeaderVh navStickyHeaderVh, int stickyHeaderPosition);

        // return true or false if header with adapter position will have a sticky header effect.
        boolean shouldHaveStickyHeader(int headerPosition);

        // return true or false if the item on position is a sticky header
        boolean isStickyHeader(int headerPosition);

        void onStickyHeaderClick(@NonNull NavStickyHeaderVh navStickyHeaderVh);
    }
}
