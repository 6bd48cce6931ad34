package com.torbeto.torbeto.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;

import javax.inject.Inject;

/**
 * Specific analytics sender for Add to Cart use cases.
 * This should be used with ACTIONS that DIRECTLY add items to cart, such as pressing the plus button.
 * This should NOT be used when adding to cart via other AddToCart-like actions, such as BulkBuy ATC,
 * and ATC in the Order History Screen. However, such actions should report analytics to AbEventLogger.
 */
public class AddToCartAnalyticsEventSender implements AddToCartController.AddToCartResultListener,
    Parcelable {
  /**
   * The clickstream components are not parceled, so they are null after recreation from a Parcel.
   */
  private ClickstreamComponent prevComponent;
  private ClickstreamComponent currentComponent;

  @Inject protected AnalyticsUtils mAnalyticsUtils;
  @Inject protected AbEventLogger mAbEventLogger;

  private String mComponentName;

  public AddToCartAnalyticsEventSender() {
    // Field injection fills mAnalyticsUtils and mAbEventLogger, which onAddToCartResult needs.
    TorbetoApp.get().getTorbetoComponent().inject(this);
  }

  public AddToCartAnalyticsEventSender(String componentName) {
    mComponentName = componentName;
    TorbetoApp.get().getTorbetoComponent().inject(this);
  }

  public void setCurrentTrackingComponent(ClickstreamComponent targetComponent) {
    currentComponent = targetComponent;
  }

  public void setPreviousTrackingComponent(ClickstreamComponent origComponent) {
    prevComponent = origComponent;
  }

  public ClickstreamComponent getPrevComponent() {
    return prevComponent;
  }

  public ClickstreamComponent getCurrentComponent() {
    return currentComponent;
  }

  @Override
  public void onAddToCartResult(Product product, int prevQty, int newQty, long actionType, @NonNull String triggeredFrom) {
    // Only an increase counts as add-to-cart; equal quantities take the remove branch with a count
    // of 0. For example, 2 to 5 sends an add of 3, and 5 to 2 sends a removal of 3.
    if (prevQty < newQty) {
      int value = newQty - prevQty;
      mAnalyticsUtils.sendAddToCartEvent(product, value);
      mAnalyticsUtils.sendInternalAddToCartEvent(product, value, actionType, prevComponent, currentComponent, triggeredFrom);

      // Tap test related kpi event.
      mAbEventLogger.sendAddToCartEvent(value);
    } else {
      mAnalyticsUtils.sendRemoveToCartEvent(product, prevQty - newQty);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Only the component name is written, and the Parcel constructor must read it in the same
    // order.
    parcel.writeString(mComponentName);
  }

  /**
   * Required by Parcelable; it restores instances through the private Parcel constructor.
   */
  public static final Parcelable.Creator<AddToCartAnalyticsEventSender> CREATOR
      = new Parcelable.Creator<AddToCartAnalyticsEventSender>() {
    public AddToCartAnalyticsEventSender createFromParcel(Parcel in) {
      return new AddToCartAnalyticsEventSender(in);
    }

    public AddToCartAnalyticsEventSender[] newArray(int size) {
      return new AddToCartAnalyticsEventSender[size];
    }
  };

  /**
   * Dependencies are injected again because injected fields are not written to the parcel.
   */
  private AddToCartAnalyticsEventSender(Parcel in) {
    // TODO: Inject this instead of using TorbetoApp maybe?
    TorbetoApp.get().getTorbetoComponent().inject(this);
    mComponentName = in.readString();
  }
}
