/*
 * Connects a CartDeliveryOptionPicker to its views. The constructor finds each required view in
 * the source by id, stores it in the picker's protected fields, and gives the LiveUp row, the
 * standard row and the delivery options layout debouncing click listeners that call the picker's
 * handlers. unbind undoes this by nulling every field and detaching the three listeners; it works
 * once per binding and throws on a second call.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class CartDeliveryOptionPicker_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as released.
   */
  private CartDeliveryOptionPicker target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View view2131231375;

  private View view2131231380;

  private View view2131231061;

  @UiThread
  public CartDeliveryOptionPicker_ViewBinding(CartDeliveryOptionPicker target) {
    // The picker inflates its layout into itself, so it serves as both target and view source.
    this(target, target);
  }

  @UiThread
  public CartDeliveryOptionPicker_ViewBinding(final CartDeliveryOptionPicker target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.option_liveup_layout, "field 'mLiveupLayout' and method 'onLiveupOptionClick'");
    target.mLiveupLayout = view;
    view2131231375 = view;
    // Debouncing listeners ignore a click that comes too close after one already handled, so a
    // fast double tap on a row calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveupOptionClick();
      }
    });
    // findRequiredViewAsType also casts the view and fails if the view at that id is not the
    // requested CheckBox or TextView.
    target.mLiveupCheckbox = Utils.findRequiredViewAsType(source, R.id.option_checkbox_liveup, "field 'mLiveupCheckbox'", CheckBox.class);
    target.mLiveupTitle = Utils.findRequiredViewAsType(source, R.id.option_title_liveup, "field 'mLiveupTitle'", TextView.class);
    target.mLiveupSubtitle = Utils.findRequiredViewAsType(source, R.id.option_subtitle_liveup, "field 'mLiveupSubtitle'", TextView.class);
    target.mLiveupPrice = Utils.findRequiredViewAsType(source, R.id.option_price_liveup, "field 'mLiveupPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option_standard_layout, "field 'mStandardLayout' and method 'onStandardOptionClick'");
    target.mStandardLayout = view;
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStandardOptionClick();
      }
    });
    target.mStandardCheckbox = Utils.findRequiredViewAsType(source, R.id.option_checkbox_standard, "field 'mStandardCheckbox'", CheckBox.class);
    target.mStandardTitle = Utils.findRequiredViewAsType(source, R.id.option_title_standard, "field 'mStandardTitle'", TextView.class);
    target.mStandardSubtitle = Utils.findRequiredViewAsType(source, R.id.option_subtitle_standard, "field 'mStandardSubtitle'", TextView.class);
    target.mStandardScratchPrice = Utils.findRequiredViewAsType(source, R.id.option_scratch_price_standard, "field 'mStandardScratchPrice'", TextView.class);
    target.mStandardPrice = Utils.findRequiredViewAsType(source, R.id.option_price_standard, "field 'mStandardPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delivery_options_layout, "field 'mDeliveryOptionLayout' and method 'onToolTipClick'");
    target.mDeliveryOptionLayout = view;
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolTipClick();
      }
    });
    target.mToolTipButton = Utils.findRequiredView(source, R.id.tool_tip_button, "field 'mToolTipButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CartDeliveryOptionPicker target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveupLayout = null;
    target.mLiveupCheckbox = null;
    target.mLiveupTitle = null;
    target.mLiveupSubtitle = null;
    target.mLiveupPrice = null;
    target.mStandardLayout = null;
    target.mStandardCheckbox = null;
    target.mStandardTitle = null;
    target.mStandardSubtitle = null;
    target.mStandardScratchPrice = null;
    target.mStandardPrice = null;
    target.mDeliveryOptionLayout = null;
    target.mToolTipButton = null;

    // Removing the listeners keeps the views from calling back into a picker whose fields are now
    // null.
    view2131231375.setOnClickListener(null);
    view2131231375 = null;
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
  }
}
