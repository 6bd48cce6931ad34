/*
 * Adds a fade-in for the rows of a freshly expanded group on top of the standard
 * ExpandableListView. expandGroupWithAnimation expands at once and queues a Runnable that, after
 * the next layout, finds the visible rows of that group and fades each one in. The nested adapter
 * passes child views and counts from getRealChildView and getRealChildrenCount to the list.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can be opened with their rows fading in. Its adapters extend
 * {@link AnimatedExpandableListAdapter} and supply the real child rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION_MS = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expands the group; its rows fade in once they are laid out.
     *
     * @return true if the group was expanded, false if it already was
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        boolean expanded = expandGroup(groupPos);
        // Posting waits until the expansion has been laid out, so the new child rows exist as
        // views when the loop looks for them.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    // getChildAt indexes only the visible rows, so the flat position is the first
                    // visible position plus i. With first visible 5 and i 2, flat position 7 is
                    // unpacked to see whether it is a child row of groupPos.
                    long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
                    if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                            && getPackedPositionGroup(packed) == groupPos) {
                        // Each matching row gets its own 300 ms fade from transparent to opaque;
                        // rows scrolled out of view are not animated.
                        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(ANIMATION_DURATION_MS);
                        getChildAt(i).startAnimation(fadeIn);
                    }
                }
            }
        });
        return expanded;
    }

    /**
     * @return true if the group was collapsed, false if it already was
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * Adapter whose subclasses give their child rows through getRealChildView and
     * getRealChildrenCount.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * The list calls these standard methods, and they delegate to the real ones unchanged.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
