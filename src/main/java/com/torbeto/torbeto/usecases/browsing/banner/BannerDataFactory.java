/*
 * Source of BannerData: one overload builds it from a context alone, the other from loaded
 * collection items.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.content.Context;
import android.os.Parcelable;

import com.torbeto.torbeto.models.CollectionItems;

public interface BannerDataFactory extends Parcelable {

    BannerData createBannerData(final Context context);

    BannerData createBannerData(final Context context, final CollectionItems collectionItems);
}
