/*
 * Renders an order's timeline as a three-step line view, plus a tooltip describing the current
 * step when order amending is enabled and the order is amendable. bind maps the order's timeline
 * status onto the step labels and sets the current step. For amendable orders it also registers
 * this item as a layout listener. After the row is laid out, onLayoutChange detaches itself and
 * points the tooltip's arrow at the current step's x position. unbind removes the listener so a
 * recycled row does not keep it.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.view.View

import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.network.model.OrderDetailResponse
import com.torbeto.torbeto.ui.views.mrtlineview.MRTLineView
import com.torbeto.torbeto.ui.views.tooltipview.TooltipTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.layout_order_detail_status.view.*

class OrderDetailStatusItem(
        private val order: OrderDetailResponse,
        private val featureFlag: FeatureFlag
) : Item<ViewHolder>(), View.OnLayoutChangeListener {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with (viewHolder.itemView) {
            // The tooltip is hidden first so a recycled row never keeps one from an earlier bind;
            // only the SCHEDULED and PREPARING branches show it again.
            timelineTooltip.visibility = View.GONE
            order.getTimelineStatus()?.let { status ->
                // Status unknown will suppress the timeline view
                if (status == OrderDetailResponse.TimelineStatus.UNKNOWN) {
                    // This returns from bind itself, so the step list and current step are left
                    // untouched.
                    return
                }

                val stepStringResList = mutableListOf(
                        context.getString(R.string.timeline_step_1),
                        context.getString(R.string.timeline_step_2),
                        context.getString(R.string.timeline_step_3)
                )

                // Finds the label whose toEnum value equals the status and turns its zero-based
                // index into a one-based step: a match on the second label gives 2, and no match
                // gives -1 + 1 = 0.
                val currentStatus = stepStringResList.indexOfFirst { value ->
                    status == OrderDetailResponse.TimelineStatus.toEnum(value)
                } + 1

                // Zero means no label matched the status, so the timeline is not updated.
                if (currentStatus > 0) {
                    timelineStatus.setStepList(stepStringResList)
                    timelineStatus.setCurrentStep(currentStatus)
                    if (featureFlag.androidOrderAmendEnabled && order.isAmendable == true) {
                        // The arrow needs laid-out positions of the step and the tooltip, which
                        // exist only after layout, so positioning is deferred to onLayoutChange.
                        addOnLayoutChangeListener(this@OrderDetailStatusItem)
                        when (status) {
                            OrderDetailResponse.TimelineStatus.SCHEDULED -> {
                                timelineTooltip.text = context.getString(R.string.order_timeline_scheduled_description)
                                timelineTooltip.visibility = View.VISIBLE
                            }
                            OrderDetailResponse.TimelineStatus.PREPARING -> {
                                timelineTooltip.text = context.getString(R.string.order_timeline_preparing_description)
                                timelineTooltip.visibility = View.VISIBLE
                            }
                            else -> {
                                timelineTooltip.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v?.run {
            // The listener removes itself on its first call, so the arrow is positioned once per
            // bind.
            v.removeOnLayoutChangeListener(this@OrderDetailStatusItem)
            if (width > 0 && height > 0) {
                // The arrow offset is relative to the tooltip's left edge: a current step at x 300
                // with the tooltip's left at 40 puts the arrow at 260.
                timelineTooltip.setArrowPosition(timelineStatus.currentStepXPos - timelineTooltip.left)
            }
        }
    }

    override fun unbind(holder: ViewHolder) {
        super.unbind(holder)
        // Covers the case where no layout pass happened between bind and unbind, which would leave
        // the listener attached.
        holder.itemView.removeOnLayoutChangeListener(this)
    }

    override fun getLayout(): Int {
        return R.layout.layout_order_detail_status
    }
}
