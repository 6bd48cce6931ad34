/*
 * Shows a borderless tooltip dialog with the delivery fee text, built from two minimum order
 * values. The dialog is anchored so that its bottom edge is centred on a given point in the
 * window. newInstance packs the point and both Money values into the arguments, and onCreate reads
 * them back. onViewCreated then makes the window transparent and undimmed, and lets a tap dismiss
 * it. The window can only be moved after a layout pass, because the tooltip's size is unknown
 * until then.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.Money
import com.torbeto.rmcustomview.RMTextView

class DeliveryFeeInfoToolTip : DialogFragment() {

    private var sourceLocationInWindowX = NOT_SET
    private var sourceLocationInWindowY = NOT_SET
    private lateinit var liveupMinimumOrderValue: Money
    private lateinit var standardMinimumOrderValue: Money

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! calls require both Money arguments to be present, which newInstance always
        // provides. onViewCreated reads the two lateinit fields, so they must be set here first.
        arguments?.let {
            sourceLocationInWindowX = it.getInt(ARG_SOURCE_LOCATION_IN_WINDOW_X)
            sourceLocationInWindowY = it.getInt(ARG_SOURCE_LOCATION_IN_WINDOW_Y)
            liveupMinimumOrderValue = it.getParcelable(ARG_LIVEUP_MINIMUM_ORDER_VALUE)!!
            standardMinimumOrderValue = it.getParcelable(ARG_STANDARD_MINIMUM_ORDER_VALUE)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_delivery_fee_tool_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the fragment has no context, the fallback colour int is 0.
        val transparentColor = context?.let { ContextCompat.getColor(it, R.color.transparent)} ?: 0
        dialog.window.setBackgroundDrawable(ColorDrawable(transparentColor))
        dialog.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val tooltipRoot = view.findViewById<FrameLayout>(R.id.toolTipRoot)
        // A tap anywhere on the root closes the tooltip.
        tooltipRoot.setOnClickListener { dismiss() }

        val textToolTip = view.findViewById<RMTextView>(R.id.toolTipText)
        textToolTip.text = getString(R.string.delivery_fee_button_tool_tip,
            liveupMinimumOrderValue.formattedNoDecimalValue,
            standardMinimumOrderValue.formattedNoDecimalValue)

        // The tooltip is placed from inside a layout callback, because width and height are not
        // known before the view is measured.
        tooltipRoot.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Early layout passes can report a zero size, so this waits for real dimensions.
                // Removing the listener first means the window is placed once, not again on every
                // later layout.
                if (tooltipRoot.measuredHeight > 0 && tooltipRoot.measuredWidth > 0) {
                    tooltipRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Place the tooltip centered horizontally just above the source location
                    val window = dialog.window
                    val layoutParams = window.attributes
                    // With TOP|LEFT gravity, x and y are offsets from the window's top-left
                    // corner. For example, a source point of (500, 800) with a tooltip of 300×120
                    // gives x = 350 and y = 680. The tooltip then sits above the point and is
                    // centred on it.
                    layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                    layoutParams.x = sourceLocationInWindowX - view.findViewById<FrameLayout>(R.id.toolTipRoot).width / 2
                    layoutParams.y = sourceLocationInWindowY - view.findViewById<FrameLayout>(R.id.toolTipRoot).height
                    dialog.window.attributes = layoutParams
                }
            }
        })
    }

    companion object {
        private const val ARG_SOURCE_LOCATION_IN_WINDOW_X = "source_location_in_window_x"
        private const val ARG_SOURCE_LOCATION_IN_WINDOW_Y = "source_location_in_window_y"
        private const val ARG_LIVEUP_MINIMUM_ORDER_VALUE = "liveup_minimum_order_value"
        private const val ARG_STANDARD_MINIMUM_ORDER_VALUE = "standard_minimum_order_value"
        private const val NOT_SET = 1

        @JvmStatic
        fun newInstance(sourceLocationInWindowX: Int, sourceLocationInWindowY: Int,
                        liveupMinimumOrderValue: Money, standardMinimumOrderValue: Money): DeliveryFeeInfoToolTip {
            val fragment = DeliveryFeeInfoToolTip()
            val args = Bundle()
            args.putInt(ARG_SOURCE_LOCATION_IN_WINDOW_X, sourceLocationInWindowX)
            args.putInt(ARG_SOURCE_LOCATION_IN_WINDOW_Y, sourceLocationInWindowY)
            args.putParcelable(ARG_LIVEUP_MINIMUM_ORDER_VALUE, liveupMinimumOrderValue)
            args.putParcelable(ARG_STANDARD_MINIMUM_ORDER_VALUE, standardMinimumOrderValue)
            fragment.arguments = args
            return fragment
        }
    }
}
