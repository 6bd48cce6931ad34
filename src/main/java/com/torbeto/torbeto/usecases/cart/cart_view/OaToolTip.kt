/*
 * Shows a tooltip layout as a dialog with a transparent, undimmed window, placed so that its
 * horizontal centre and bottom edge meet a given point in window coordinates. newInstance stores
 * that point in the arguments Bundle, and onCreate reads it back into the two fields.
 * onViewCreated styles the window and makes a tap on the tooltip root dismiss it. It then waits
 * for the first layout pass with a nonzero size before moving the window.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.graphics.Rect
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

class OaToolTip : DialogFragment() {

    companion object {
        private const val ARG_SOURCE_LOCATION_IN_WINDOW_X = "source_location_in_window_x"
        private const val ARG_SOURCE_LOCATION_IN_WINDOW_Y = "source_location_in_window_y"

        @JvmStatic
        fun newInstance(
            sourceLocationInWindowX: Int,
            sourceLocationInWindowY: Int
        ): OaToolTip {
            // The point is passed through arguments so that the framework can restore it when it
            // recreates the fragment.
            val oaToolTip = OaToolTip()
            val args = Bundle()
            args.putInt(ARG_SOURCE_LOCATION_IN_WINDOW_X, sourceLocationInWindowX)
            args.putInt(ARG_SOURCE_LOCATION_IN_WINDOW_Y, sourceLocationInWindowY)
            oaToolTip.arguments = args
            return oaToolTip
        }

        private const val NOT_SET = 1
    }

    private var sourceLocationInWindowX = NOT_SET
    private var sourceLocationInWindowY = NOT_SET

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep NOT_SET.
        arguments?.let {
            sourceLocationInWindowX = it.getInt(ARG_SOURCE_LOCATION_IN_WINDOW_X)
            sourceLocationInWindowY = it.getInt(ARG_SOURCE_LOCATION_IN_WINDOW_Y)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_order_amend_tool_tip, container, false)

    /**
     * Uses the top of the activity window's visible display frame as the status bar height. The
     * window offset subtracts it, because the y it is given is in window coordinates.
     */
    private fun getStatusBarHeightPx(): Int {
        val rectangle = Rect()
        activity!!.window.decorView.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val statusBarHeightPx = getStatusBarHeightPx()

        // If there is no context, the colour falls back to 0.
        val transparentColor = context?.let { ContextCompat.getColor(it, R.color.transparent) }
            ?: 0
        dialog.window.setBackgroundDrawable(ColorDrawable(transparentColor))
        dialog.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        view.findViewById<FrameLayout>(R.id.toolTipRoot).setOnClickListener {
            dismiss()
        }

        val toolTipRoot = view.findViewById<FrameLayout>(R.id.toolTipRoot)

        // Position the dialog above the source point once the tooltip has been measured
        toolTipRoot.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes with a zero size are ignored. The listener is removed only after a
                // real measurement, so the window is positioned once.
                if (toolTipRoot.measuredHeight > 0 && toolTipRoot.measuredWidth > 0) {
                    toolTipRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val attr = dialog.window.attributes
                    // With TOP|LEFT gravity, x and y act as offsets from the top-left corner of
                    // the screen area.
                    attr.gravity = Gravity.TOP or Gravity.LEFT
                    // For example, a source point of (300, 800), a 200x100 tooltip and a 60px
                    // status bar give x = 300 - 100 = 200 and y = 800 - 100 - 60 = 640.
                    attr.x = sourceLocationInWindowX - view.findViewById<FrameLayout>(R.id.toolTipRoot).width / 2
                    attr.y = sourceLocationInWindowY - view.findViewById<FrameLayout>(R.id.toolTipRoot).height - statusBarHeightPx

                    dialog.window.attributes = attr
                }
            }
        })
    }
}
