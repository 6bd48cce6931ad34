/*
 * Screen shown after an order is placed. onCreate injects dependencies, binds views, clears the
 * membership skip flag and then fetches the last order. While the request runs, only the progress
 * view shows. When the response arrives, the order and its delivery are kept and analytics are
 * sent for a non-null order. updateView then fills in the total, delivery time, timeline, tooltip
 * and a membership banner chosen by an intent extra. Buttons open the store page or feedback, add
 * the delivery to a calendar, or finish with RESULT_OK; the back button is ignored.
 */
package com.torbeto.torbeto.usecases.checkout.payment.process_payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.ui.views.mrtlineview.MRTLineView;
import com.torbeto.torbeto.ui.views.tooltipview.TooltipTextView;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.feedback.FeedbackActivity;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.OrderInfoFormatter;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.order.OrderIdFormatter;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class OrderSuccessActivity extends BaseActivity {

    private static final String TAG = "OrderSuccessActivity";

    @BindView(R.id.progressLayout)
    protected ViewGroup mProgressLayout;
    @BindView(R.id.progressMsg)
    protected RMTextView mProgressMsg;
    @BindView(R.id.contentLayout)
    protected ScrollView mContentLayout;
    @BindView(R.id.orderPlacedDesc)
    protected RMTextView mOrderPlacedDesc;
    @BindView(R.id.orderTotal)
    protected RMTextView mOrderTotal;
    @BindView(R.id.deliveryTime)
    protected RMTextView mDeliveryTime;
    @BindView(R.id.tl)
    protected MRTLineView mTimelineStatus;
    @BindView(R.id.timelineTooltip)
    protected TooltipTextView mTimelineTooltip;
    @BindView(R.id.done)
    protected RMButton mDone;
    @BindView(R.id.membershipWelcomeLayout)
    protected LinearLayout mMembershipWelcomeLayout;
    @BindView(R.id.membershipWelcomeTitle)
    protected RMTextView mMembershipWelcomeTitle;
    @BindView(R.id.mrtDivider)
    protected View mMrtDivider;
    @BindView(R.id.membershipWelcomeDesc)
    protected RMTextView mMembershipWelcomeDesc;

    /**
     * Key of an intent extra holding a MembershipSubscriptionState; updateView reads it to choose
     * the membership banner.
     */
    public static final String ARG_MEMBERSHIP_SUBSCRIBE_SUCCESS = "ARG_MEMBERSHIP_SUBSCRIBE_SUCCESS";

    @Inject protected CartHelper            mCartHelper;
    @Inject protected AnalyticsUtils        mAnalytics;
    @Inject protected AbEventLogger         mAbLogger;
    @Inject protected SessionManager        mSessionManager;
    @Inject protected FeatureFlag           featureFlag;

    /**
     * Both stay null until a non-null last order arrives. addToCalendar does nothing while either
     * is null.
     */
    private OrderItem mOrderItem;
    private Delivery mDelivery;

    /**
     * NO_SHOW hides the membership banner; SUCCEEDED and FAILED show it with welcome or failure
     * text.
     */
    enum MembershipSubscriptionState {
        NO_SHOW,
        SUCCEEDED,
        FAILED
    }

    /**
     * Back navigation is disabled on this screen
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_order_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TorbetoApp.get()
                .getTorbetoComponent()
                .inject(this);
        ButterKnife.bind(this);
        mSessionManager.clearMembershipSkipFlag();
        // Needs injection and view binding done first, since it uses mTorbetoApi and the bound
        // progress views.
        getLastOrder();
    }

    @OnClick(R.id.rate)
    protected void rateOnPlayStore() {
        // A market: URI is opened by a store app. If no app can handle it, startActivity throws
        // and an error dialog is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            DialogManager.getInstance().showAlertDialog(OrderSuccessActivity.this,
                    getString(R.string.error),
                    getString(R.string.unable_to_launch_marketplace),
                    null,
                    null,
                    false,
                    null);
        }
    }

    @OnClick(R.id.give_feedback)
    protected void giveFeedback(){
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.done)
    public void done(){
        // RESULT_OK reports a normal end to the launching activity. This is the screen's only call
        // to finish, since back is ignored.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.addToCalendar)
    public void addToCalendar() {
        // Covers taps before the order arrives and after a null response.
        if(mDelivery != null && mOrderItem != null) {
            addDeliveryToCalendar(mDelivery, mOrderItem.getPublicId());
        }
    }

    private void addDeliveryToCalendar(Delivery delivery, String orderId) {
        // The end is the slot start plus the duration in minutes; 60 minutes adds 3,600,000 ms. It
        // is computed before the start is moved below, so it comes from the slot's own time.
        Date startDate = StringUtils.getDate(delivery.getSlot());
        Date endDate = new Date(startDate.getTime() + TimeUnit.MINUTES.toMillis(delivery.getDuration()));

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        // Moves the start to hour getStartHourId on the slot's day and keeps the slot's minutes
        // and seconds.
        c.set(Calendar.HOUR_OF_DAY, delivery.getStartHourId());

        final long startTime = c.getTime().getTime();

        Intent intent = new Intent(Intent.ACTION_EDIT);
        // ACTION_EDIT with the calendar item event type opens a calendar app's event editor,
        // prefilled from the extras below.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", startTime);
        intent.putExtra("endTime", endDate.getTime());
        intent.putExtra("title", getString(R.string.torbeto_delivery));
        // A description is added only when there is an order id, shown through OrderIdFormatter.
        if (!StringUtils.isEmptyString(orderId)) {
            intent.putExtra("description", getString(R.string.order_prefix, OrderIdFormatter.formatId(orderId)));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String title = this.getString(R.string.oops);
            String message = this.getString(R.string.no_calendar_app);
            DialogManager.getInstance().showAlertDialog(this, title, message);
        } catch (SecurityException e) {
            String title = this.getString(R.string.oops);
            String message = this.getString(R.string.calendar_app_not_compatible);
            DialogManager.getInstance().showAlertDialog(this, title, message);
        }
    }

    private void getLastOrder() {
        // Content and Done stay hidden until a reply or an error arrives.
        showLoading();
        mTorbetoApi.getLastOrder(TAG, new Response.Listener<OrderItem>() {
            @Override
            public void onResponse(OrderItem orderItems) {
                // Delivery and analytics are only handled for a non-null response; updateView has
                // its own null branch.
                mOrderItem = orderItems;
                if (mOrderItem != null) {
                    mDelivery = mOrderItem.getDelivery();
                    sendAnalyticsData(mOrderItem);
                }
                updateView(mOrderItem);
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, updateView never runs, so the content is revealed with its text fields
                // as laid out, and the error is logged.
                hideLoading();
                mAnalytics.logException(error);
            }
        });
    }

    private void hideLoading() {
        mProgressLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // Done is shown again only here, so the user can't leave the screen while loading.
        mDone.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mContentLayout.setVisibility(View.GONE);
        mDone.setVisibility(View.GONE);
        mProgressMsg.setText(getString(R.string.retrieve_last_order));
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    private void updateView(OrderItem orderItem) {
        // Assumes a user is stored in the session; its email fills the order-placed text.
        User2 user = mSessionManager.readUser();
        mOrderPlacedDesc.setText(getString(R.string.order_placed_description, user.getEmail()));
        if(orderItem != null) {
            // Shows the grand total when the order has a total, otherwise "not available".
            mOrderTotal.setText(orderItem.getTotal() != null
                    ? orderItem.getTotal().getGrandTotal().getFormattedValue()
                    : getString(R.string.not_available));
            mDeliveryTime.setText(OrderInfoFormatter.getFormattedDeliveryTime(this, orderItem));

            //If we have valid timeline status
            OrderItem.TimelineStatus timelineStatus = orderItem.getTimelineStatus();
            // UNKNOWN skips all timeline and tooltip setup and leaves both views as laid out.
            if(timelineStatus != OrderItem.TimelineStatus.UNKNOWN) {
                List<String> timelineSteps = new ArrayList<>();
                timelineSteps.add(getString(R.string.timeline_step_1));
                timelineSteps.add(getString(R.string.timeline_step_2));
                timelineSteps.add(getString(R.string.timeline_step_3));

                // Each step label is turned into a status with toEnum and compared with the
                // order's status. currentStep is 1-based, so a match on the second label gives 2.
                // If no label matches, valid stays false and the timeline is left untouched.
                int currentStep = 1;
                boolean valid = false;
               for(int i = 1 ; i <= timelineSteps.size() ; i++) {
                   if(timelineStatus == OrderItem.TimelineStatus.toEnum(timelineSteps.get((i - 1)))) {
                       currentStep = i;
                       valid = true;
                       break;
                   }
                }

                if(valid) {
                    mTimelineStatus.setStepList(timelineSteps);
                    mTimelineStatus.setCurrentStep(currentStep);
                    // The tooltip appears only when the order-amend flag is on and the order can
                    // be amended; otherwise it is hidden.
                    if(featureFlag.getAndroidOrderAmendEnabled() && orderItem.isOrderAmendable()) {
                        // The arrow needs laid-out coordinates, so it is placed on the next global
                        // layout. The listener removes itself so it runs only once. The arrow's x
                        // is relative to the tooltip: a step at 300 px with the tooltip's left
                        // edge at 40 px gives 260 px.
                        mTimelineTooltip.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mTimelineTooltip.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                        mTimelineTooltip.setArrowPosition(mTimelineStatus.getCurrentStepXPos() - mTimelineTooltip.getLeft());
                                    }
                                });
                        // Only SCHEDULED and PREPARING have a description; any other status hides
                        // the tooltip.
                        switch (timelineStatus) {
                            case SCHEDULED:
                                mTimelineTooltip.setText(getString(R.string.order_timeline_scheduled_description));
                                mTimelineTooltip.setVisibility(View.VISIBLE);
                                break;

                            case PREPARING:
                                mTimelineTooltip.setText(getString(R.string.order_timeline_preparing_description));
                                mTimelineTooltip.setVisibility(View.VISIBLE);
                                break;

                            default:
                                mTimelineTooltip.setVisibility(View.GONE);
                                break;
                        }
                    }
                    else {
                        mTimelineTooltip.setVisibility(View.GONE);
                    }
                }
            }
        }
        else {
            mOrderTotal.setText(getString(R.string.not_available));
            mDeliveryTime.setText(getString(R.string.not_available));
        }

        // The launching intent is expected to carry this extra, and its value picks the banner
        // state.
        MembershipSubscriptionState result = (MembershipSubscriptionState)getIntent().getSerializableExtra(ARG_MEMBERSHIP_SUBSCRIBE_SUCCESS);
        switch(result) {
            case NO_SHOW:
                mMembershipWelcomeLayout.setVisibility(View.GONE);
                break;
            case SUCCEEDED:
                mMembershipWelcomeLayout.setVisibility(View.VISIBLE);
                setSuccessMessage();
                break;
            case FAILED:
                mMembershipWelcomeLayout.setVisibility(View.VISIBLE);
                mMembershipWelcomeTitle.setText(getString(R.string.failed_to_join_membership));
                mMembershipWelcomeDesc.setText(getString(R.string.failed_to_join_membership_desc));
                break;
        }
    }

    private void setSuccessMessage() {
        mMembershipWelcomeTitle.setText(R.string.welcome_to_membership);
        // The grey colour value is passed as a format argument into the HTML string, which is then
        // rendered as styled text.
        Spanned welcomeMsg = StringUtils.getSpannedFromHtmlString(getString(R.string.welcome_membership_desc, ContextCompat.getColor(this, R.color.gray999)));
        mMembershipWelcomeDesc.setText(welcomeMsg);
    }

    /**
     * Revenue is sent only when the order has a total. The credit event needs a non-null cart with
     * a positive applied credit amount. The discount event needs a non-null cart with a non-empty
     * discount code.
     */
    private void sendAnalyticsData(final OrderItem orderItem) {
        if(orderItem.getTotal() != null) {
            mAbLogger.sendRevenue(orderItem.getTotal().getGrandTotal().getDoubleValue());
        }
        CartCollectionItems cart = mCartHelper.getCart();
        mAnalytics.onTransactionCompleted(cart, orderItem);
        mAnalytics.sendFbEvent("fb_mobile_purchase", orderItem);
        if (cart != null && cart.getCredit().getAppliedAmount().isPositive()) {
            mAnalytics.sendFbEvent("fb_mobile_spent_credits", cart);
        }
        if (cart != null && !StringUtils.isEmptyString(cart.getTotalPrice().getDiscountCode())) {
            mAnalytics.sendFbEvent("fb_mobile_add_payment_info", cart);
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return "OrderSuccessScreen";
    }
}
