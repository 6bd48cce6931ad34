/*
 * List adapter that shows out-of-stock products followed by the other products, copied into its
 * own list when constructed. getView inflates a row or reuses a recycled one through a holder
 * stored in the view tag, then fills in the name, size, image and stock label. The notify button
 * is shown only when the allotted quantity is exactly zero, and clicking it posts a
 * NotifyMeInOOSEvent on the bus.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.NotifyMeInOOSEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter that shows out of stock product items
 */
public class OOSAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Holds out-of-stock products first, then the others. Later changes to the caller's lists do
     * not change this list.
     */
    private final ArrayList<Product> mProducts = new ArrayList<>();

    public OOSAdapter(Context context, ArrayList<Product> products, ArrayList<Product> oosProducts) {
        this.mContext = context;
        TorbetoApp.get().getTorbetoComponent().inject(this);
        // Null lists are skipped, so passing two nulls gives an empty adapter.
        if(oosProducts != null) {
            this.mProducts.addAll(oosProducts);
        }
        if(products != null) {
            this.mProducts.addAll(products);
        }
    }

    @Override
    public int getCount() {
        return this.mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the product id, so duplicate products share an id.
        return mProducts.get(position).getId();
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    class OOSItemViewHolder {
        TextView productName;
        TextView productSize;
        TextView productLabel;
        ImageView imageView;
        ImageButton notifyMe;
        ProgressWheel imgProgress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OOSItemViewHolder productItemViewHolder;

        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_layout_oos, parent, false);

            productItemViewHolder = new OOSItemViewHolder();

            if(convertView != null){

                productItemViewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
                productItemViewHolder.productSize = (TextView) convertView.findViewById(R.id.product_size);
                productItemViewHolder.productLabel = (TextView) convertView.findViewById(R.id.product_price);
                productItemViewHolder.imageView = (ImageView) convertView.findViewById(R.id.product_image);
                productItemViewHolder.imgProgress = (ProgressWheel) convertView.findViewById(R.id.imgProgress);
                productItemViewHolder.notifyMe = (ImageButton) convertView.findViewById(R.id.notifyMe);

                productItemViewHolder.imageView.setImageBitmap(null);

                convertView.setTag(productItemViewHolder);
            }


        } else {
            productItemViewHolder = (OOSItemViewHolder) convertView.getTag();
        }

        // Final copies let the anonymous callbacks below capture the holder and the product.
        final OOSItemViewHolder viewHolder = productItemViewHolder;
        final Product product = mProducts.get(position);
        productItemViewHolder.productName.setText(product.getTitle());
        productItemViewHolder.productSize.setText(product.getWeightVolume());

        // With no list image, the row's picture is cleared so a recycled row shows none.
        if (product.getListViewImage() != null) {
            Picasso.with(mContext)
                    .load(ApiConstants.getImageUrl(product.getListViewImage().getName(), ApiConstants.CurrentView.PRODUCT_CELL))
                    .into(productItemViewHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // On error the progress wheel is hidden; success changes nothing.
                            viewHolder.imgProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            Picasso.with(mContext).cancelRequest(productItemViewHolder.imageView);
            productItemViewHolder.imageView.setImageBitmap(null);
        }

        // A quantity of zero or less shows "sold out". A quantity of 3 formats part_oos_left with
        // 3.
        productItemViewHolder.productLabel.setText((product.getQuantityAllotted()) <= 0
                ? mContext.getString(R.string.sold_out) :
                (String.format(mContext.getString(R.string.part_oos_left), product.getQuantityAllotted())));

        // Exactly zero shows the button, so a quantity of -1 reads "sold out" but shows no notify
        // button.
        productItemViewHolder.notifyMe.setVisibility(
                product.getQuantityAllotted() == 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on every call, so a recycled row posts its current product rather
        // than an old one.
        productItemViewHolder.notifyMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.getInstance().post(new NotifyMeInOOSEvent(product));
            }
        });

        return convertView;
    }
}
