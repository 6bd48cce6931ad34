/*
 * Contract that an analytics backend implements to receive user identity, activity lifecycle,
 * sign-up, campaign start and shopping events: search, category and product views, add to cart,
 * cart view, checkout start, payment method and purchase. Callers pass domain models, and each
 * implementation decides how to turn them into its own event format.
 */
package com.torbeto.torbeto.analytics.apps_flyer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;

import java.util.List;

public interface AnalyticsIntegration {
    /**
     * The user may be null, so an implementation has to handle a missing identity.
     */
    void identify(@Nullable User2 user);

    void onActivityResume(BaseActivity activity);

    void onActivityPause(BaseActivity activity);

    void onTransactionCompleted(OrderItem item);

    void addToCart(Product product, long quantity);

    void onSignUp(@NonNull User2 user);

    void startCampaignTracking(StartActivity activity);

    void sendCheckoutInitiatedEvent(CheckoutReview checkoutReview);

    void sendPaymentInfoAdded(Workflow.WorkflowType workflowType);

    void sendSearchEvent(String query, List<Product> products);

    void sendProductViewEvent(Product product);

    void sendCategoryViewEvent(String categoryId, List<Product> products);

    void viewCartEvent(@NonNull List<GroupedItemCollection> cart);
}
