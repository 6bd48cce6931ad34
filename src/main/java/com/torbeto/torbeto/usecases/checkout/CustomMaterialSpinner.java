/*
 * Restyles a MaterialSpinner with a custom dropdown background, a stroked selector background and
 * equal small padding on every side; all three constructors run the same restyle step.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.content.Context;
import android.util.AttributeSet;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.torbeto.torbeto.R;

public class CustomMaterialSpinner extends MaterialSpinner {
    public CustomMaterialSpinner(Context context) {
        super(context);
        restyle();
    }

    public CustomMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        restyle();
    }

    public CustomMaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        restyle();
    }

    /**
     * Runs after the superclass constructor in each case, so these settings replace the ones it
     * applied; one pixel size from padding_small is used for all four edges.
     */
    private void restyle() {
        getPopupWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.material_spinner_dropdown_menu));
        setBackgroundResource(R.drawable.rounded_rectangle_base_stroke_selector);
        
        int spinnerPadding = getResources().getDimensionPixelSize(R.dimen.padding_small);
        setPadding(spinnerPadding, spinnerPadding, spinnerPadding, spinnerPadding);
    }
}
