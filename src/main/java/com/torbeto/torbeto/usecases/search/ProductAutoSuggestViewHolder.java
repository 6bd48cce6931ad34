/*
 * Fills a search-suggestion row from an AutoSuggest: the image through Picasso, an optional
 * seller-count line, the name and a weight-and-price description. bind is the only entry point,
 * and it sets each view from the model on every call.
 */
package com.torbeto.torbeto.usecases.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.AutoSuggest;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;

public class ProductAutoSuggestViewHolder extends AnyItemViewHolder<AutoSuggest> {

    /**
     * Tag attached to this holder's Picasso requests so they can be handled as a group.
     */
    private final static String TAG = "ProductAutoSuggestViewHolder";
	@BindView(R.id.name)			     protected RMTextView name;
    @BindView(R.id.productImage)         protected ImageView productImage;
    @BindView(R.id.description)		     protected RMTextView description;
    @BindView(R.id.autoSellersOtherSellers) protected RMTextView autoSuggestSellerCount;

    public ProductAutoSuggestViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(AutoSuggest model) {
        Context context = itemView.getContext();

        String imageUrl = ApiConstants.getImageUrl(model.getImage(), ApiConstants.CurrentView.GRIDVIEW);
        // An empty URL starts no load, so productImage is left as it was.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context)
                    .load(imageUrl)
                    .tag(TAG)
                    .fit()
                    .centerInside()
                    .into(productImage);
        }

        String sellerCount = null;
        // A seller count of 3 shows "Available from 3 sellers". A count of 0 leaves sellerCount
        // null, and the line is set to GONE so it takes no space.
        if (model.getSellerCount() != 0) {
            sellerCount = "Available from " + model.getSellerCount() + " sellers";
        }

        if (!TextUtils.isEmpty(sellerCount)) {
            autoSuggestSellerCount.setText(sellerCount);
            autoSuggestSellerCount.setVisibility(View.VISIBLE);
        } else {
            autoSuggestSellerCount.setVisibility(View.GONE);
        }


        // A non-zero low selects the "from" string with low as the price; otherwise the plain
        // string uses price. Both formats receive weight first.
        String description = model.getLow() != 0 ?
                                String.format(context.getString(R.string.from_autosuggest_product_description), model.getWeight(), model.getLow()) :
                                String.format(context.getString(R.string.autosuggest_product_description), model.getWeight(), model.getPrice());

        name.setText(model.getName());
        this.description.setText(description);
        this.description.setVisibility(View.VISIBLE);
    }
}
