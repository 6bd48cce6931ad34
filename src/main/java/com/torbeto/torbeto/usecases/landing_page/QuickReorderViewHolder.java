/*
 * Renders a QuickReorder into the landing page's reorder card, choosing the title, description,
 * date and price text by the order's timeline status. The constructor binds the card's views by id
 * and then has the app's dependency component inject the feature flag, so both are ready before
 * bind runs. bind treats a missing status as UNKNOWN. Scheduled and preparing orders show an
 * upcoming delivery time and a timeline step label, while any other status shows the order date
 * and the grand total.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.OrderInfoFormatter;
import com.torbeto.torbeto.utils.StringUtils;

import javax.inject.Inject;

public class QuickReorderViewHolder extends AnyItemViewHolder<QuickReorder> {
  private static final String TAG = QuickReorderViewHolder.class.getSimpleName();

  @BindView(R.id.quick_reorder)
  protected ViewGroup mQuickReorderLayout;

  @BindView(R.id.header_order_date)
  protected TextView mHeaderOrderDate;

  @BindView(R.id.order_date_text)
  protected TextView mOrderDate;

  @BindView(R.id.header_price)
  protected TextView mHeaderPriceText;

  @BindView(R.id.price_text)
  protected TextView mPriceText;

  @BindView(R.id.easy_reorder_title)
  protected TextView mOrderStatusTitle;

  @BindView(R.id.easy_reorder_description)
  protected TextView mOrderStatusDescription;

  private View mItemView;

  /**
   * Filled by injection in the constructor; bind reads it to decide whether scheduled orders show
   * the amend description.
   */
  @Inject
  protected FeatureFlag featureFlag;

  public QuickReorderViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    TorbetoApp.get().getTorbetoComponent().inject(this);
    mItemView = itemView;
  }

  @Override
  public void bind(QuickReorder item) {
    // A null item returns early and leaves whatever the recycled views last displayed.
    if(item == null) {
      return;
    }

    Context context = mItemView.getContext();
    OrderItem.TimelineStatus timelineStatus = item.getTimelineStatus();
    // Switching on a null enum would throw, so a missing status falls into the UNKNOWN branch.
    if (timelineStatus == null) {
      timelineStatus = OrderItem.TimelineStatus.UNKNOWN;
    }

    String orderDate;
    switch(timelineStatus){
      case SCHEDULED:
        mOrderStatusTitle.setText(context.getResources().getString(R.string.order_scheduled_title));
        // Checking for null before reading the Boolean avoids an unboxing exception. The
        // description appears only when the amend feature is on and the order is marked amendable;
        // for example, with the flag on but isAmendable null, it stays hidden.
        if(featureFlag.getAndroidOrderAmendEnabled() && item.getIsAmendable() != null && item.getIsAmendable()) {
          mOrderStatusDescription.setText(context.getResources().getString(R.string.order_timeline_scheduled_description));
          mOrderStatusDescription.setVisibility(View.VISIBLE);
        } else {
          mOrderStatusDescription.setVisibility(View.GONE);
        }
        mHeaderOrderDate.setText(context.getResources().getString(R.string.order_scheduled_date_header));
        orderDate = OrderInfoFormatter.getUpcomingDeliveryTime(context, item.getDeliveryInfo());
        mOrderDate.setText(orderDate);

        mHeaderPriceText.setText(context.getResources().getString(R.string.order_scheduled_price_header));
        // In this branch the price slot shows a timeline step label rather than a price; PREPARING
        // uses the next step label.
        mPriceText.setText(context.getResources().getString(R.string.timeline_step_1));

        break;
      case PREPARING:
        mOrderStatusTitle.setText(context.getResources().getString(R.string.order_preparing_title));
        mOrderStatusDescription.setText(context.getResources().getString(R.string.order_timeline_preparing_description));
        // Visibility is reset in every branch because a reused holder may still have the
        // description hidden from an earlier scheduled item.
        mOrderStatusDescription.setVisibility(View.VISIBLE);

        mHeaderOrderDate.setText(context.getResources().getString(R.string.order_preparing_date_header));
        orderDate = OrderInfoFormatter.getUpcomingDeliveryTime(context, item.getDeliveryInfo());
        mOrderDate.setText(orderDate);

        mHeaderPriceText.setText(context.getResources().getString(R.string.order_preparing_price_header));
        mPriceText.setText(context.getResources().getString(R.string.timeline_step_2));
        break;
      case UNKNOWN:
      // Every status other than SCHEDULED and PREPARING lands here, dated from the order date
      // string rather than from the delivery info.
      default:
        orderDate = OrderInfoFormatter.getStandardDateFormat(StringUtils.getDate(item.getOrderDate()));
        mOrderStatusTitle.setText(context.getResources().getString(R.string.easy_reorder_title));
        mOrderStatusDescription.setText(context.getResources().getString(R.string.easy_reorder_description));
        mOrderStatusDescription.setVisibility(View.VISIBLE);

        mHeaderOrderDate.setText(context.getResources().getString(R.string.easy_reorder_date_header));
        mHeaderPriceText.setText(context.getResources().getString(R.string.easy_reorder_price_header));
        mOrderDate.setText(orderDate);

        // A missing cart price detail or grand total leaves the price empty.
        if (item.getCartPriceDetail() != null && item.getCartPriceDetail().getGrandTotal() != null) {
          mPriceText.setText(item.getCartPriceDetail().getGrandTotal().getFormattedValue());
        } else {
          mPriceText.setText("");
        }
        break;
    }
  }
}
