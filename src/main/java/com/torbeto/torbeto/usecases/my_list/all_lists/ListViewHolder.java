/*
 * Renders one list row: title, description, a product count, up to four product thumbnails and a
 * menu button that is hidden for the default list. The menu opens a ListPopupWindow backed by
 * PopupMenuAdapter. Choosing position 0 posts a ListDeleteEvent on the bus, and any other position
 * posts a ListEditEvent; AllListsView handles both. mList holds the list from the latest bind, so
 * the menu acts on whatever the row currently shows.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Holder for a list item.
 */
public class ListViewHolder extends AnyItemViewHolder<ListCollectionItems> implements AdapterView.OnItemClickListener {

    @BindView(R.id.rippleBackground)
    protected View                  mRippleBackground;
    @BindView(R.id.title)
    protected RMTextView            mTitle;
    @BindView(R.id.description)
    protected RMTextView            mDescription;
    @BindView(R.id.numProducts)
    protected RMTextView            mNumProducts;
    @BindView(R.id.more_button)
    protected View                  mMoreButton;
    /**
     * Four slots, in the order image1 to image4; bindImages fills at most this many.
     */
    @BindViews({ R.id.image1, R.id.image2, R.id.image3, R.id.image4 })
    protected List<ImageView>       mImages;

    /**
     * Replaced on every bind, because holders are reused for other lists.
     */
    private ListCollectionItems     mList;

    /**
     * Kept so onItemClick can dismiss the popup that moreClicked opened.
     */
    private ListPopupWindow         mPopupWindow;

    public ListViewHolder(final View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(final ListCollectionItems list) {

        mList = list;

        RmBackgroundDrawableFactory.createSelectableDrawable(mRippleBackground);

        bindImages(list);

        final String title = list.getTitle();
        mTitle.setText(title);

        final String description = list.getDescription();
        mDescription.setText(description);

        String tempDisplayText;
        // A count of zero shows the "empty" string. Otherwise a plural string is used with the
        // count as its argument, for example 5 gives the plural form with 5 filled in.
        if (list.getTotalItemCount() == 0) {
            tempDisplayText = itemView.getContext().getString(R.string.empty);
        } else {
            tempDisplayText = itemView.getContext().getResources().getQuantityString(
                    R.plurals.products, list.getTotalItemCount(), list.getTotalItemCount());
        }
        mNumProducts.setText(tempDisplayText);

        // The default list gets no menu, so it can't be renamed or deleted from this row.
        if (mList.isDefault()) {
            mMoreButton.setVisibility(View.GONE);
        } else {
            mMoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first loop covers the smaller of the product count and four slots; the second loop
     * clears the rest. With two products, slots 0 and 1 load images and slots 2 and 3 show the
     * placeholder.
     */
    private void bindImages(final ListCollectionItems list) {

        int i = 0;
        while (i < list.getItems().size() && i < mImages.size()) {

            final Product product = list.getItems().get(i);
            ImageView imageView = mImages.get(i);

            // A product with no list view image gets the placeholder in its slot.
            if (product.getListViewImage() != null) {

                int width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.list_product_thumbnail_width);
                int height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.list_product_thumbnail_height);
                // Scales the image to the thumbnail dimensions and clips it at the bottom.
                final BottomClipAndScaleTransformation transformation = new BottomClipAndScaleTransformation(width, height);

                Picasso.with(itemView.getContext())
                        .load(
                                ApiConstants.getImageUrl(
                                        product.getListViewImage().getName(),
                                        ApiConstants.CurrentView.GRIDVIEW
                                )
                        )
                        .transform(
                                transformation
                        )
                        .into(imageView);
                // A white background replaces the placeholder behind the loaded image.
                mImages.get(i).setBackgroundResource(android.R.color.white);
            } else {
                clearImageView(i);
            }
            ++i;
        }
        while (i < mImages.size()) {
            clearImageView(i);
            i++;
        }
    }

    private void clearImageView(int position) {
        // Cancels any pending load, so a late image from an earlier bind can't land in a reused
        // slot.
        Picasso.with(itemView.getContext()).cancelRequest(mImages.get(position));
        mImages.get(position).setImageDrawable(null);
        mImages.get(position).setBackgroundResource(R.drawable.my_list_product_placeholder);
    }

    @OnClick(R.id.more_button)
    public void moreClicked() {

        // Create drop down functionality
        mPopupWindow = new ListPopupWindow(itemView.getContext());
        mPopupWindow.setAnchorView(mMoreButton);
        // A negative offset equal to the button height moves the popup up over the button.
        mPopupWindow.setVerticalOffset(-mMoreButton.getHeight());

        final PopupMenuAdapter adapter = new PopupMenuAdapter(itemView.getContext(), mList);
        mPopupWindow.setAdapter(adapter);

        // Set fixed width
        mPopupWindow.setContentWidth(adapter.measureContentWidth());

        // This holder receives the clicks on the popup's rows.
        mPopupWindow.setOnItemClickListener(this);

        // Make the listView modal so that we can get dismiss behaviour by touching outside the list
        mPopupWindow.setModal(true);

        // Add white background. This gets rid of the default transparent background
        Drawable background = getPopupWindowBackground();
        mPopupWindow.setBackgroundDrawable(background);

        // Show the popup menu
        mPopupWindow.show();
    }

    private Drawable getPopupWindowBackground() {
        return ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_rectangle_white);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Position 0 is delete; every other position is treated as edit.
        if (position == 0) {
            BusProvider.getInstance().post(new ListDeleteEvent(mList));
        } else {
            BusProvider.getInstance().post(new ListEditEvent(mList));
        }

        // Closes the popup after either event is posted.
        mPopupWindow.dismiss();
    }
}
