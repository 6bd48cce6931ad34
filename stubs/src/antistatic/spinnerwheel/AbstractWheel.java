// Small working replacement of the antistatic spinnerwheel AbstractWheel, which no registry serves: a
// vertical wheel of an adapter's rows with the current one in the middle. Dragging and flinging
// scroll it, and setCurrentItem(index, true) spins to the index over the set duration; the changing
// listeners hear every change of the current item.
package antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the current index and a pixel offset as scroll state: drags, fling steps and animated
 * spins all pass through scrollRowsBy, which steps the current item as rows cross the middle. When
 * a scroll ends, justify spins any leftover offset back to zero, and onDraw then paints the rows
 * around the current item from that state.
 */
public abstract class AbstractWheel extends View {
    private static final int JUSTIFY_DURATION = 200;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<View> rowViews = new ArrayList<>();
    private final Scroller scroller;
    private final int minFlingVelocity;
    private NumericWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 3;
    private int duration = 400;
    /** Pixels the rows are scrolled past the current one; positive is toward later items. */
    private int offset;
    private int lastScrollY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) return;
            int y = scroller.getCurrY();
            if (!scrollRowsBy(y - lastScrollY)) {
                scroller.forceFinished(true);
            }
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postOnAnimation(this);
            }
            invalidate();
        }
    };

    /**
     * The wheel attributes in attrs, such as the visible item count and cyclic mode, are never
     * read here; the library's constructor reads them from its styleable attributes. The visible
     * count stays 3 until setVisibleItems is called.
     */
    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        adapter.registerDataSetObserver(dataObserver);
        rowViews.clear();
        scroller.forceFinished(true);
        offset = 0;
        if (currentItem >= adapter.getItemsCount()) {
            changeCurrentItem(Math.max(0, adapter.getItemsCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Length of the spin of setCurrentItem(index, true), in milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        // An index outside the adapter's range is clamped to the nearest end here: for example, 12
        // with 10 items gives 9. The library's non-cyclic wheel instead returns without changing
        // the current item.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scroller.forceFinished(true);
        int rowHeight = getRowHeight();
        if (animated && rowHeight > 0) {
            int distance = (index - currentItem) * rowHeight - offset;
            if (distance != 0) {
                startScroll(distance, duration);
            }
        } else {
            offset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    protected int getRowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems;
    }

    /**
     * Moves the rows by dy pixels, stepping the current item whenever a row passes the middle;
     * false when it stopped at either end.
     */
    private boolean scrollRowsBy(int dy) {
        int rowHeight = getRowHeight();
        if (adapter == null || rowHeight <= 0) return false;
        int last = adapter.getItemsCount() - 1;
        offset += dy;
        while (offset > rowHeight / 2 && currentItem < last) {
            offset -= rowHeight;
            changeCurrentItem(currentItem + 1);
        }
        while (offset < -rowHeight / 2 && currentItem > 0) {
            offset += rowHeight;
            changeCurrentItem(currentItem - 1);
        }
        // The wheel always stops at the first and last items, because this stub has no cyclic mode
        // that would wrap past the ends, as the library's setCyclic(true) does.
        if ((currentItem >= last && offset > 0) || (currentItem <= 0 && offset < 0)) {
            offset = 0;
            return false;
        }
        return true;
    }

    private void startScroll(int distance, int durationMs) {
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, durationMs);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** Settles the nearest row in the middle. */
    private void justify() {
        if (offset != 0) {
            startScroll(-offset, JUSTIFY_DURATION);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastTouchY - event.getY());
                lastTouchY -= dy;
                scrollRowsBy(dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int rowHeight = getRowHeight();
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > minFlingVelocity && rowHeight > 0) {
                    int last = adapter.getItemsCount() - 1;
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0,
                            -(currentItem * rowHeight + offset), (last - currentItem) * rowHeight - offset);
                    removeCallbacks(scrollStep);
                    postOnAnimation(scrollStep);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = 0;
        int rowHeight = 0;
        if (adapter != null && adapter.getItemsCount() > 0) {
            View row = adapter.getItem(adapter.getItemsCount() - 1, null, null);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            rowWidth = row.getMeasuredWidth();
            rowHeight = row.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(rowWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(rowHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = getRowHeight();
        if (adapter == null || rowHeight <= 0) return;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int currentTop = getPaddingTop() + (contentHeight - rowHeight) / 2;
        int reach = visibleItems / 2 + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + contentHeight);
        int slot = 0;
        for (int i = currentItem - reach; i <= currentItem + reach; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) continue;
            View row = adapter.getItem(i, slot < rowViews.size() ? rowViews.get(slot) : null, null);
            if (slot < rowViews.size()) {
                rowViews.set(slot, row);
            } else {
                rowViews.add(row);
            }
            slot++;
            row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            row.layout(0, 0, width, rowHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), currentTop + (i - currentItem) * rowHeight - offset);
            row.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
