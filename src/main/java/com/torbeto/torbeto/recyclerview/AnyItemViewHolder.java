package com.torbeto.torbeto.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A view holder that binds a single item and cancels pending Picasso requests of its
 * {@link ImageView}s when unbound.
 * @param <ItemType>
 */
public abstract class AnyItemViewHolder<ItemType> extends RecyclerView.ViewHolder {

    public AnyItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ItemType item);

    /**
     * Called when the holder stops showing its item, so image loads still pending don't land in a
     * reused view.
     */
    public void onUnbind() {
        cancelAllPicassoRequests();
    }

    private void cancelAllPicassoRequests() {
        traverseChildViews(itemView, new ViewVisitor() {
            @Override
            public void onViewVisited(View v) {
                if (v instanceof ImageView) {
                    cancelPicassoRequest((ImageView) v);
                }
            }
        });
    }

    private void cancelPicassoRequest(ImageView iv) {
        getPicasso().cancelRequest(iv);
    }

    protected Picasso getPicasso() {
        return Picasso.with(itemView.getContext()); // TODO overload with params for custom CacheKeyer, memory cache, etc
    }

    /**
     * Only leaves are visited: views that aren't groups, and groups with no children.
     */
    private void traverseChildViews(View v, ViewVisitor visitor) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            final int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traverseChildViews(vg.getChildAt(i), visitor);
            }
            if (childCount == 0) {
                visitor.onViewVisited(vg);
            }
        } else {
            visitor.onViewVisited(v);
        }

    }

    /**
     * For now just put the hashcode here.
     */
    @Override
    public String toString() {
        return Integer.toHexString(hashCode());
    }


    private interface ViewVisitor {

        void onViewVisited(View v);
    }
}
