/*
 * Shows one checkbox inflated from view_apply_credits and reports the user's ticks on the event
 * bus. setUserCredits sets the label and decides whether the box can be changed, and
 * setCreditsUsed mirrors a state decided elsewhere. Both read mCheckBox, so init must run first,
 * and both constructors make sure it does.
 */
package com.torbeto.torbeto.usecases.checkout.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.TorbetoCreditPaymentCheckedEvent;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.utils.BusProvider;

/**
 * The "use my credits" checkbox of the payment step. Ticking it by hand posts
 * TorbetoCreditPaymentCheckedEvent; the setters change it without posting.
 */
public class ApplyCreditsView extends LinearLayout {

    private CheckBox mCheckBox;
    /**
     * A single listener instance is kept so that setCreditsUsed can detach and reattach the same
     * object.
     */
    private final CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BusProvider.getInstance().post(new TorbetoCreditPaymentCheckedEvent(isChecked));
        }
    };

    public ApplyCreditsView(Context context) {
        super(context);
        init();
    }

    public ApplyCreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated children are added to this LinearLayout, so
        // findViewById below finds the checkbox among them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_apply_credits, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.applyCreditsCheckbox);
        mCheckBox.setOnCheckedChangeListener(mListener);
    }

    /** Shows the credits that can be (or are) used; with none, the box can't be ticked. */
    public void setUserCredits(Money credits) {
        boolean hasCredits = credits.hasValue() && credits.isPositive();
        mCheckBox.setText(hasCredits ? getContext().getString(R.string.apply_credits,
                credits.getFormattedValue()) : getContext().getString(R.string.apply_credits_none));
        // A ticked box stays enabled even when there are no credits, so the user can still untick
        // it. An unticked box with no credits is locked.
        mCheckBox.setEnabled(hasCredits || mCheckBox.isChecked());
    }

    public void setCreditsUsed(boolean used) {
        // The listener must be off while setChecked runs. Reattaching it afterwards restores
        // posting for later ticks by the user.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(used);
        mCheckBox.setOnCheckedChangeListener(mListener);
    }
}
