/*
 * Draws a filled triangle in the baseOne colour, pointing down from under a product cell toward
 * the promo-groups row that belongs to it. Each pass scans the visible children in order. For the
 * first PromoGroupsViewHolder whose product id matches an earlier visible ProductViewHolder, it
 * draws the arrow centred under that product cell and stops. Each non-null holder is cast to
 * ClickListeningViewHolder, so every row must be wrapped that way. The triangle path is built once
 * from promo_arrow_length and then reused.
 */
package com.torbeto.torbeto.usecases.browsing.promo_groups_preview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.ClickListeningViewHolder;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolder;

public class ArrowItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setStyle(Paint.Style.FILL);
    }};

    private Path path;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The colour is looked up on every pass from the parent's resources, with no theme.
        int color = ResourcesCompat.getColor(parent.getResources(), R.color.baseOne, null);
        mPaint.setColor(color);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View cellView = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(cellView);
            if (viewHolder != null) {
                ClickListeningViewHolder clickListeningViewHolder = (ClickListeningViewHolder) viewHolder;
                AnyItemViewHolder itemViewHolder = clickListeningViewHolder.getDecoratedViewHolder();
                if (itemViewHolder instanceof PromoGroupsViewHolder) {
                    PromoGroupsViewHolder promoGroupsViewHolder = (PromoGroupsViewHolder) itemViewHolder;
                    View arrowAnchorView = findAnchorItem(parent, i, promoGroupsViewHolder);
                    if (arrowAnchorView != null) {
                        drawArrow(c, parent, arrowAnchorView);
                        // Only one arrow is drawn per pass, even when several promo rows are
                        // visible.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Searches backwards from the child just before startPos, because the matching product sits
     * earlier in the list. It returns null when that product cell is not among the visible
     * children.
     */
    private View findAnchorItem(RecyclerView parent, int startPos, PromoGroupsViewHolder viewHolder) {
        long matchProductId = viewHolder.getProductId();
        for (int i = startPos - 1; i >= 0; i--) {
            View cellView = parent.getChildAt(i);
            ClickListeningViewHolder clickListeningViewHolder = (ClickListeningViewHolder) parent.findContainingViewHolder(cellView);
            if (clickListeningViewHolder != null) {
                AnyItemViewHolder itemViewHolder = clickListeningViewHolder.getDecoratedViewHolder();
                if (itemViewHolder instanceof ProductViewHolder) {
                    ProductViewHolder anchorItem = (ProductViewHolder) itemViewHolder;
                    if (anchorItem.getProduct().getId() == matchProductId) {
                        return cellView;
                    }
                }
            }
        }
        return null;
    }

    private void drawArrow(Canvas c, RecyclerView parent, View arrowAnchorView) {
        // Horizontal centre of the anchor cell; for example, left 100 and right 300 give 200.
        int xPos = (arrowAnchorView.getLeft() + arrowAnchorView.getRight()) / 2;
        Path path = getPathForTriangle(parent.getResources());
        // Moves the origin to the anchor's bottom centre, where the path is drawn around (0,0).
        // The loop stops right after this call, so nothing else in this decoration draws on the
        // shifted canvas.
        c.translate(xPos, arrowAnchorView.getBottom());
        c.drawPath(path, mPaint);
    }

    /**
     * Built on the first call and kept afterwards. With arrowLength 10, the points are (-10,0),
     * (10,0) and (0,10): a flat edge 20 wide on top and a tip 10 below it.
     */
    private Path getPathForTriangle(Resources resources) {
        if (path == null) {
            int arrowLength = resources.getDimensionPixelSize(R.dimen.promo_arrow_length);
            path = new Path();
            path.moveTo(-arrowLength, 0f);
            path.lineTo(arrowLength, 0f);
            path.lineTo(0f, arrowLength);
            path.close();
        }
        return path;
    }
}
