/*
 * Decorator view holder that passes binding to a wrapped AnyItemViewHolder and adds click
 * reporting on the same item view. bind stores the item as a keyed view tag and sets this object
 * as both click and touch listener. onTouch records the raw screen position of each ACTION_DOWN.
 * onClick reads the tag back and passes the item and that position to the ItemClickListener.
 * onUnbind clears the listeners and the tag.
 */
package com.torbeto.torbeto.recyclerview;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.torbeto.torbeto.R;

/**
 * This is a {@link View.OnClickListener} that is a decorator over other view holders. Clicks on
 * the item view are reported to the given {@link ItemClickListener}.
 *
 * Example usage:
 * {@snippet :
    ClickListeningViewHolder.wrapViewHolder(
        // the ViewHolder you declare
        AnyItemViewHolder<SaleBanner>,

        // the listener you define (or you get from another object)
        mSaleBannerItemClickListener);
 * }
 * .
 */
public final class ClickListeningViewHolder<ItemType> extends AnyItemViewHolder<ItemType>
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Key under which bind stores the item on the view and onClick reads it back.
     */
    final static private int TAG_KEY = 92874239;
    private final AnyItemViewHolder<ItemType> decoratedViewHolder;
    private final ItemClickListener<ItemType> mItemClickListener;
    private float mLastTouchXPosition;
    private float mLastTouchYPosition;

    private ClickListeningViewHolder(ItemClickListener<ItemType> itemClickListener,
                                     AnyItemViewHolder<ItemType> decorated) {
        // Both holders share one itemView, so listeners and tags set through either apply to the
        // same view.
        super(decorated.itemView);
        mItemClickListener = itemClickListener;
        decoratedViewHolder = decorated;
    }

    public static <ItemType> AnyItemViewHolder<ItemType> wrapViewHolder(
            AnyItemViewHolder<ItemType> decoratedViewHolder,
            @Nullable ItemClickListener<ItemType> itemClickListener) {
        // The listener may be null, in which case clicks report nothing.
        return new ClickListeningViewHolder<>(itemClickListener, decoratedViewHolder);
    }

    public AnyItemViewHolder getDecoratedViewHolder() {
        return decoratedViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Unchecked cast of the tag set by bind; it is null after onUnbind.
            ItemType item = (ItemType) itemView.getTag(TAG_KEY);
            mItemClickListener.onItemClick(item, mLastTouchXPosition, mLastTouchYPosition);
        }
    }

    @Override
    public void bind(ItemType item) {
        decoratedViewHolder.bind(item);

        // The listeners are set again on every bind because onUnbind removes them.
        decoratedViewHolder.itemView.setOnClickListener(this);
        decoratedViewHolder.itemView.setOnTouchListener(this);

        decoratedViewHolder.itemView.setTag(TAG_KEY, item);
    }

    @Override
    public void onUnbind() {
        decoratedViewHolder.onUnbind();

        decoratedViewHolder.itemView.setOnClickListener(null);
        decoratedViewHolder.itemView.setOnTouchListener(null);

        decoratedViewHolder.itemView.setTag(TAG_KEY, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are stored for the click callback. The ripple hotspot below uses
        // view-local getX and getY instead.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouchXPosition = event.getRawX();
            mLastTouchYPosition = event.getRawY();

            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Only a descendant with id rippleBackground that has a background gets its
                // hotspot moved to the touch point.
                View rippleBackgroundView = v.findViewById(R.id.rippleBackground);
                if (rippleBackgroundView != null) {
                    Drawable drawable = rippleBackgroundView.getBackground();
                    if (drawable != null) drawable.setHotspot(event.getX(), event.getY());
                }
            }
        }
        // Returning false leaves the event unconsumed, so the click is still delivered to onClick.
        return false;
    }
}
