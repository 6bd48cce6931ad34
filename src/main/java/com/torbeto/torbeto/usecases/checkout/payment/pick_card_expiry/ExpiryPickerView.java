/*
 * A dialog with two wheels for a card's expiry: month 1 to 12, shown with two digits, and year
 * from the current year to ten years later. Every constructor runs init, which inflates the layout
 * and attaches the adapters and listeners. While a wheel moves, its listener passes the new
 * position to the adapter so the selected item stays highlighted. Done reads the text of each
 * wheel's current item and parses it to a number. It posts both numbers in an
 * ExpiryDateSelectedEvent on the shared bus and closes the dialog.
 */
package com.torbeto.torbeto.usecases.checkout.payment.pick_card_expiry;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.ExpiryDateSelectedEvent;
import com.torbeto.torbeto.ui.TypefaceProvider;
import com.torbeto.torbeto.utils.BusProvider;

import java.util.Calendar;

public class ExpiryPickerView extends Dialog {

    /**
     * Number of years offered after the current one. Both ends of the range are included, so the
     * year wheel shows Y through Y + 10, eleven entries.
     */
    private static final int SPIN_WHEEL_MAX = 10;
    private final Context mContext;
    private WheelVerticalView mMonthWheel;
    private WheelVerticalView mYearWheel;

    public ExpiryPickerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ExpiryPickerView(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public ExpiryPickerView(Context context,
                             boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        // Must run before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int transparent = ContextCompat.getColor(mContext, R.color.transparent);
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(transparent));

        setContentView(R.layout.layout_expiry_picker_dialog);

        mMonthWheel = (WheelVerticalView) findViewById(R.id.month);
        mYearWheel = (WheelVerticalView) findViewById(R.id.year);

        Calendar calendar = Calendar.getInstance();

        // Positions map to months: position 0 is 1 and position 11 is 12. %02d pads single digits,
        // so 3 shows as "03".
        final CustomNumericWheelAdapter monthAdapter =
                new CustomNumericWheelAdapter(mContext, 1, 12, "%02d");
        monthAdapter.setTextTypeface(TypefaceProvider.getTypeFace(mContext, "SourceSansPro-Light"));
        monthAdapter.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_larger));

        mMonthWheel.setViewAdapter(monthAdapter);

        // The year is read once, when the dialog is built. There is no format, so years show as
        // plain digits.
        final CustomNumericWheelAdapter yearAdapter =
                new CustomNumericWheelAdapter(mContext, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + SPIN_WHEEL_MAX);
        yearAdapter.setTextTypeface(TypefaceProvider.getTypeFace(mContext, "SourceSansPro-Light"));
        yearAdapter.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_larger));
        mYearWheel.setViewAdapter(yearAdapter);

        // Changing listeners fire while the wheel moves, so the highlight follows the item under
        // the selector.
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                monthAdapter.setCurrentItem(newValue);
            }
        });

        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                yearAdapter.setCurrentItem(newValue);
            }
        });

        findViewById(R.id.done)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the shown values, not positions. Month text "03"
                        // parses to 3, and year position 2 parses to the current year plus 2.
                        BusProvider.getInstance()
                                .post(new ExpiryDateSelectedEvent(
                                        Integer.valueOf(monthAdapter.getItemText(mMonthWheel.getCurrentItem()).toString()),
                                        Integer.valueOf(yearAdapter.getItemText(mYearWheel.getCurrentItem()).toString())));
                        dismiss();
                    }
                });
    }
}
