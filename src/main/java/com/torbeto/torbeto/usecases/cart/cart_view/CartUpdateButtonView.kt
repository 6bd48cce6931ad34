/*
 * A self-inflating ConstraintLayout that shows the update button, starts hidden, and hands its
 * clicks and on-screen position to the presenter registered through setListener. The visibility of
 * the button and of its loading wheel is driven entirely by the presenter's calls. While attached,
 * it listens to global layout passes. On each pass where it is measured non-empty and visible, it
 * reports its horizontal centre and top in window coordinates, so listeners may receive the same
 * position many times.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R

class CartUpdateButtonView : ConstraintLayout, CartUpdateButtonContract.MvpView,
        View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set by the presenter's init through setListener; until then clicks and layout reports are
     * dropped.
     */
    var presenter: CartUpdateButtonContract.MvpPresenter? = null

    constructor(context: Context) : super(context) {
        init(null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs,
            defStyle) {
        init(attrs, defStyle, 0)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            presenter?.onUpdateClick()
        }
    }

    override fun setListener(listener: CartUpdateButtonContract.MvpPresenter) {
        this.presenter = listener
    }

    override fun updateVisibility(shouldShow: Boolean) {
        visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateVisibilityLoading(isLoading: Boolean) {

        // The wheel is looked up on every call; it exists only after init has inflated the layout
        // into this view.
        val updateButtonLoadingWheel: ProgressWheel = findViewById(R.id.updateButtonLoadingWheel)
        updateButtonLoadingWheel.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Every constructor calls this, so the button always begins GONE and clickable, with this view
     * as its own click listener.
     */
    fun init(attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_cart_update_button, this)

        isClickable = true
        visibility = View.GONE

        setOnClickListener(this)
    }

    /**
     * The layout listener is added on attach and removed on detach, so a detached view stops
     * reporting positions.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        this.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalLayout() {
        // A GONE or not-yet-measured button reports nothing, so listeners get only positions of a
        // visible button with real size.
        if (measuredHeight > 0 && measuredWidth > 0 && visibility == View.VISIBLE) {
            val rawUpdateButtonLocation = intArrayOf(0, 0)
            getLocationInWindow(rawUpdateButtonLocation)

            // For a button at window x 100 with width 300, the reported centre is 100 + 150 = 250;
            // index 1 is the top edge.
            val rawUpdateButtonCenterX: Int = rawUpdateButtonLocation[0] + width / 2
            presenter?.onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(
                    rawUpdateButtonCenterX, rawUpdateButtonLocation[1]
            )
        }
    }
}
