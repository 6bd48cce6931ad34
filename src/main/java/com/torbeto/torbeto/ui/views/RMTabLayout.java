/*
 * Tab layout that gives each newly added tab's text views the app's semibold font. After super
 * adds the tab, it finds that tab's view inside the first child and sets the typeface on its
 * direct TextView children.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.TypefaceProvider;

/**
 * TabLayout whose tab titles use the app's semibold font.
 */
public class RMTabLayout extends TabLayout {

    public RMTabLayout(Context context) {
        super(context);
    }

    public RMTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The first child holds one view per tab, in tab order.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        // Read after super adds the tab, so getPosition already holds the tab's final index.
        View tabView = tabStrip.getChildAt(tab.getPosition());
        if (tabView instanceof ViewGroup) {
            // The font name is the font_name string plus "-Semibold", and it is looked up again
            // for each tab added.
            Typeface typeface = TypefaceProvider.getTypeFace(getContext(),
                    getContext().getString(R.string.font_name) + "-Semibold");
            ViewGroup group = (ViewGroup) tabView;
            // Only direct TextView children change; text nested deeper keeps its font.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    ((TextView) group.getChildAt(i)).setTypeface(typeface);
                }
            }
        }
    }
}
