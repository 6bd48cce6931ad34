// Small working replacement of the antistatic spinnerwheel NumericWheelAdapter, which no registry
// serves: the numbers min..max (inclusive) as centred TextViews, optionally through a format string.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final List<DataSetObserver> observers = new ArrayList<>();
    private Typeface textTypeface;
    private int textColor = Color.DKGRAY;
    private int textSize;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /** Null outside the range. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    /** The row for index, reusing convertView when it is one of this adapter's rows. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The rows are drawn by the wheel, never attached: they need LayoutParams of their own for setText on a
        // reused row, and no single-line mode, whose horizontal scrolling only centres the text once attached.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        view.setText(getItemText(index));
        view.setTextColor(textColor);
        view.setTypeface(textTypeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return view;
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** In pixels. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }
}
