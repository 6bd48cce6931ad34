/*
 * Wires the order success screen's views into OrderSuccessActivity fields and routes four tappable
 * views to its done, rateOnPlayStore, giveFeedback and addToCalendar methods. The constructor
 * looks up every view under one source view, which by default is the window's decor view, so it
 * must run after the activity's layout is set. unbind reverses this work: it nulls the activity's
 * fields and detaches the listeners, and it can run only once per binding.
 */
package com.torbeto.torbeto.usecases.checkout.payment.process_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.mrtlineview.MRTLineView;
import com.torbeto.torbeto.ui.views.tooltipview.TooltipTextView;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class OrderSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. It is set to null as soon as unbinding starts,
   * which marks the binding as spent.
   */
  private OrderSuccessActivity target;

  /**
   * The clickable views are kept here, apart from the activity fields, so unbind can detach their
   * listeners even though three of them have no field on the activity.
   */
  private View doneView;

  private View rateOnPlayStoreView;

  private View giveFeedbackView;

  private View addToCalendarView;

  @UiThread
  public OrderSuccessActivity_ViewBinding(OrderSuccessActivity target) {
    // Uses the decor view as the lookup root because it contains the whole activity layout, so ids
    // anywhere in that layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that names the field in its description if the id
    // is absent or the view has the wrong type. A layout missing any of these views therefore
    // stops binding here instead of leaving a null field.
    target.mMembershipWelcomeLayout = Utils.findRequiredViewAsType(source, R.id.membershipWelcomeLayout, "field 'mMembershipWelcomeLayout'", LinearLayout.class);
    target.mOrderTotal = Utils.findRequiredViewAsType(source, R.id.orderTotal, "field 'mOrderTotal'", RMTextView.class);
    target.mDeliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'mDeliveryTime'", RMTextView.class);
    target.mOrderPlacedDesc = Utils.findRequiredViewAsType(source, R.id.orderPlacedDesc, "field 'mOrderPlacedDesc'", RMTextView.class);
    // mMrtDivider is taken as a plain View, so no type cast is checked for it.
    target.mMrtDivider = Utils.findRequiredView(source, R.id.mrtDivider, "field 'mMrtDivider'");
    target.mTimelineStatus = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTimelineStatus'", MRTLineView.class);
    target.mTimelineTooltip = Utils.findRequiredViewAsType(source, R.id.timelineTooltip, "field 'mTimelineTooltip'", TooltipTextView.class);
    target.mMembershipWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.membershipWelcomeTitle, "field 'mMembershipWelcomeTitle'", RMTextView.class);
    target.mMembershipWelcomeDesc = Utils.findRequiredViewAsType(source, R.id.membershipWelcomeDesc, "field 'mMembershipWelcomeDesc'", RMTextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", ViewGroup.class);
    target.mProgressMsg = Utils.findRequiredViewAsType(source, R.id.progressMsg, "field 'mProgressMsg'", RMTextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", ScrollView.class);
    // The done view is both a field and a click target. It is found once as a View and then cast
    // to RMButton for the field.
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'done'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", RMButton.class);
    doneView = view;
    // DebouncingOnClickListener drops a click that follows too closely on one it has just handled,
    // so a quick double tap calls done only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // rate, give_feedback and addToCalendar are bound only for clicks, and the activity gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.rate, "method 'rateOnPlayStore'");
    rateOnPlayStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateOnPlayStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.give_feedback, "method 'giveFeedback'");
    giveFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.addToCalendar, "method 'addToCalendar'");
    addToCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCalendar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessActivity target = this.target;
    // A second unbind call finds target already null and throws, so the owner must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMembershipWelcomeLayout = null;
    target.mOrderTotal = null;
    target.mDeliveryTime = null;
    target.mOrderPlacedDesc = null;
    target.mMrtDivider = null;
    target.mTimelineStatus = null;
    target.mTimelineTooltip = null;
    target.mMembershipWelcomeTitle = null;
    target.mMembershipWelcomeDesc = null;
    target.mProgressLayout = null;
    target.mProgressMsg = null;
    target.mContentLayout = null;
    target.mDone = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, which the
    // views would otherwise keep alive.
    doneView.setOnClickListener(null);
    doneView = null;
    rateOnPlayStoreView.setOnClickListener(null);
    rateOnPlayStoreView = null;
    giveFeedbackView.setOnClickListener(null);
    giveFeedbackView = null;
    addToCalendarView.setOnClickListener(null);
    addToCalendarView = null;
  }
}
