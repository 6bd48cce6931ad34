/*
 * Shows one product description entry as a name and a body that collapses to a few lines with a
 * coloured ellipsis string appended. The expanded flag lives on the ProductDescription model, so
 * the state follows the data when the holder is recycled. Tapping the body flips that flag and
 * calls bindContent again. Collapsing works through a pre-draw listener that keeps trimming the
 * text and re-measuring until the line count fits, and only then removes itself.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.ProductDescription;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

public class ProductDetailExtraDescViewHolder extends AnyItemViewHolder<ProductDescription> {

    /**
     * customEllipsis trims only when there are more than MAX_LINE + 1 lines, and its first cut
     * ends at line index MAX_LINE. With 2, text of up to three lines is left alone, and longer
     * text is cut back toward three lines.
     */
    private static final int MAX_LINE = 2;

    @BindView(R.id.title)
    protected RMTextView mTitle;

    @BindView(R.id.content)
    protected RMTextView mContent;

    public ProductDetailExtraDescViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ProductDescription productDesc) {
        bindTitle(productDesc);
        bindContent(productDesc);
    }

    private void bindTitle(ProductDescription productDesc) {
        mTitle.setText(productDesc.getName());
    }

    private void bindContent(final ProductDescription productDesc) {

        String descText = productDesc.getContent();

        // The full text is set first even when collapsed, so the layout can measure it before the
        // pre-draw listener shortens it.
        mContent.setText(descText);

        if (!productDesc.isExpanded())
            customEllipsis(mContent, MAX_LINE, itemView.getContext().getString(R.string.custom_ellipsis));

        // Each bind replaces the listener. A toggle resets the full text, and when the new state
        // is collapsed it registers a fresh trimming listener.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productDesc.setExpanded(!productDesc.isExpanded());
                bindContent(productDesc);
            }
        });
    }

    private void customEllipsis(final RMTextView tv, final int maxLine, final String ellipsisText) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Worked case: line index 2 ends at 120 and the ellipsis is 6 chars, so the first pass
            // keeps 114 chars plus a space and the ellipsis (121). If that is still too long, the
            // next pass keeps 121 - 6 - 3 = 112 chars and appends again.
            boolean hasPassOnce = false;

            @Override
            public boolean onPreDraw() {

                final ViewTreeObserver obs = tv.getViewTreeObserver();

                int charCountPerLoop = 3;

                if (tv.getLineCount() > maxLine + 1) {

                    if (hasPassOnce) {
                        // strip the ellipsis plus a few more characters on each pass
                        appendEllipsis(tv.getText().subSequence(0,
                                tv.getText().length() - ellipsisText.length() - charCountPerLoop)
                                .toString());
                    } else {
                        int lineEndIndex = tv.getLayout().getLineEnd(maxLine);
                        String text = "" + tv.getText().subSequence(0, lineEndIndex - ellipsisText.length());
                        appendEllipsis(text);
                    }

                    hasPassOnce = true;
                    // re-measure so the line count reflects the shortened text
                    tv.measure(View.MeasureSpec.makeMeasureSpec(tv.getMeasuredWidth(), View.MeasureSpec.EXACTLY)
                            , View.MeasureSpec.makeMeasureSpec(tv.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
                } else {
                    // The listener stays across frames until the text fits; returning true lets
                    // every frame draw.
                    obs.removeOnPreDrawListener(this);
                }
                return true;
            }

            // Prefixes a space and styles the ellipsis semibold in the baseOne colour at the
            // default text size, then sets it after the text as a spannable.
            private void appendEllipsis(String text) {
                SpannableString blueEllipsis = StringUtils.coloredSemiBoldString(
                        " " + ellipsisText,
                        R.dimen.text_size_default,
                        ContextCompat.getColor(getContext(), R.color.baseOne),
                        getContext());

                tv.setText(TextUtils.concat(text, blueEllipsis), TextView.BufferType.SPANNABLE);
            }
        });
    }

    private Context getContext() {
        return itemView.getContext();
    }

}
