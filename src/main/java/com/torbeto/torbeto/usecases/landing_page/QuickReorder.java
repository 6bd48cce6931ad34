/*
 * Immutable snapshot of one order for the landing page's quick reorder card: its public id, date
 * string, price detail, delivery, timeline status and amendable flag, any of which may be null.
 * QuickReorderViewHolder reads these getters to pick what the card shows.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.UniqueModel;

public class QuickReorder implements UniqueModel {
  private static final long RANDOM_ID = -99999l;
  private final String mOrderPublicId;
  private final Delivery mDeliveryInfo;
  private final OrderItem.TimelineStatus mTimelineStatus;
  private final CartPriceDetail mCartPriceDetail;
  private final String mOrderDate;
  /**
   * Boxed so that an unknown amendable state stays null; callers must null-check before unboxing.
   */
  private final Boolean mIsAmendable;

  QuickReorder(@Nullable String orderPublicId, @Nullable String orderDate, @Nullable CartPriceDetail cartPriceDetail, @Nullable Delivery deliveryInfo, @Nullable OrderItem.TimelineStatus timelineStatus, @Nullable Boolean isAmendable) {
    mOrderPublicId = orderPublicId;
    mOrderDate = orderDate;
    mCartPriceDetail = cartPriceDetail;
    mDeliveryInfo = deliveryInfo;
    mTimelineStatus = timelineStatus;
    mIsAmendable = isAmendable;
  }

  @Nullable
  public String getOrderPublicId() {
    return mOrderPublicId;
  }

  @Nullable
  String getOrderDate() {
    return mOrderDate;
  }

  @Nullable
  public CartPriceDetail getCartPriceDetail() {
    return mCartPriceDetail;
  }

  @Nullable
  public Delivery getDeliveryInfo() {
    return mDeliveryInfo;
  }

  public Boolean getIsAmendable() {
    return mIsAmendable;
  }

  @Nullable
  public OrderItem.TimelineStatus getTimelineStatus() {
    return mTimelineStatus;
  }

  @Override
  public long getId() {
    // Returns the same constant for every instance, so any two QuickReorder objects share one id.
    return RANDOM_ID;
  }
}
