/*
 * An immutable list item that pairs a product with a promo and a show-label flag for a
 * promo-groups row. Its id is the negated product id, so for any non-zero id it differs from an
 * item keyed by the product's own id. equals and hashCode use only that id, so two models for the
 * same product are equal whatever their promo or flag. As a Parcelable it writes the product, the
 * promo and then the flag as a byte, and reads them back in the same order.
 */
package com.torbeto.torbeto.usecases.browsing.promo_groups_preview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.UniqueModel;

public class PromoGroupsModel implements UniqueModel, Parcelable {

    private final Product mProduct;

    private final Promo mPromo;

    private final boolean mShowLabel;

    public PromoGroupsModel(@NonNull Product product, @NonNull Promo promo, boolean showLabel) {
        mProduct = product;
        mPromo = promo;
        mShowLabel = showLabel;
    }

    @Override
    public long getId() {
        // For example, product 57 gives id -57.
        return -mProduct.getId();
    }

    public String getTitle() {
        return mPromo.getSavingsText();
    }

    public Promo getPromo() {
        return mPromo;
    }

    public boolean showLabel() {
        return mShowLabel;
    }

    public Product getProduct() {
        return mProduct;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PromoGroupsModel
                && ((PromoGroupsModel) other).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    private PromoGroupsModel(Parcel in) {
        mProduct = (Product) in.readValue(Product.class.getClassLoader());
        mPromo = (Promo) in.readValue(Promo.class.getClassLoader());
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        mShowLabel = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mProduct);
        dest.writeValue(mPromo);
        dest.writeByte((byte) (mShowLabel ? 1 : 0));
    }

    public static final Parcelable.Creator<PromoGroupsModel> CREATOR = new Parcelable.Creator<PromoGroupsModel>() {
        @Override
        public PromoGroupsModel createFromParcel(Parcel in) {
            return new PromoGroupsModel(in);
        }

        @Override
        public PromoGroupsModel[] newArray(int size) {
            return new PromoGroupsModel[size];
        }
    };

    /**
     * Returns the product id without negation; PromoGroupsViewHolder uses it to find the matching
     * product cell.
     */
    long getProductId() {
        return mProduct.getId();
    }
}
