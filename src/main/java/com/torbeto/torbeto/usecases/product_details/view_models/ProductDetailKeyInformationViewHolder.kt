/*
 * Shows a product's key-information card by acting as the View for a presenter: bind starts the
 * presenter, which calls back the update methods to set visibility and text for the root view, the
 * shelf-life message, the expanded message, the disclosure icon and the frozen label.
 * hasBindedView stays false for the whole startPresentView call, so click listeners and the
 * expanded message's clickable text are wired only during that pass, not on later presenter
 * callbacks. Taps on the title, icon or message ask the presenter to open or close the expanded
 * message. Link taps there go through the presenter, which may call back openUrl. onUnbind removes
 * the listeners and stops the presenter.
 */
package com.torbeto.torbeto.usecases.product_details.view_models

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.extensions.setTitleClickableOverride
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder
import com.torbeto.torbeto.usecases.main_activity.UrlLinkClickListener
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationContract
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter
import com.torbeto.torbeto.usecases.product_details.RoundedBackgroundSpan
import com.torbeto.rmcustomview.RMTextView

import java.util.Locale

class ProductDetailKeyInformationViewHolder(
    val activity: Activity,
    val locale: Locale,
    val view: View,
    val presenter: ProductDetailKeyInformationPresenter,
    private val urlLinkClickListener: UrlLinkClickListener)
    : AnyItemViewHolder<ProductDetailKeyInformationUiModel>(view),
        ProductDetailKeyInformationContract.View {

    /**
     * False while bind runs startPresentView and true afterwards, so update calls made after bind
     * has returned skip the one-time wiring.
     */
    private var hasBindedView: Boolean = false

    override fun updateRootView(uiModel: ProductDetailKeyInformationUiModel) {
        view.visibility =  uiModel.rootViewVisibility
    }

    override fun updateShelfLifeMessage(uiModel: ProductDetailKeyInformationUiModel) {
        val disclosureImage = view.findViewById(R.id.disclosureImage) as ImageView
        disclosureImage.visibility = uiModel.shelfLifeLabelVisibility
        val shelfLifeMessage = view.findViewById(R.id.shelf_life_message) as RMTextView
        shelfLifeMessage.visibility = uiModel.shelfLifeLabelVisibility
        // With no long label type, the message keeps its previous text and only its visibility
        // changes.
        if (uiModel.shelfLifeDurationTypeLongLabel != ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeLongLabel.None) {
            // The formatted sentence embeds the "count label" string, and that same substring is
            // then found and highlighted by setGreenLabel.
            val text = activity.resources.getString(uiModel.shelfLifeMessageType.resourceId, getShelfLifeLongLabel(uiModel))
            val shelfLifeMessage = view.findViewById(R.id.shelf_life_message) as RMTextView
            shelfLifeMessage.setText(setGreenLabel(text, getShelfLifeLongLabel(uiModel)), TextView.BufferType.SPANNABLE)
        }

        // Listeners are attached only during bind and only when the shelf-life label is visible;
        // otherwise the rows stay without click handlers.
        if (hasBindedView.not() && uiModel.shelfLifeLabelVisibility == View.VISIBLE) {
            (view.findViewById(R.id.title) as RMTextView).setOnClickListener {
                disclosureOnClick()
            }
            (view.findViewById(R.id.disclosureImage) as ImageView).setOnClickListener {
                disclosureOnClick()
            }
            (view.findViewById(R.id.shelf_life_message) as TextView).setOnClickListener {
                disclosureOnClick()
            }
        }
    }

    override fun updateShelfLifeExpandMessage(uiModel: ProductDetailKeyInformationUiModel, animated: Boolean) {
        (view.findViewById(R.id.shelf_life_expanded_message) as RMTextView).visibility = uiModel.shelfLifeExpandedMessageVisibility

        // The link text and its callback are built once per bind, not on every expand or collapse.
        if (hasBindedView.not()) {
            val shelfLifeExpandedMessage = activity.resources.getString(R.string.shelf_life_expanded_message)
            val linkColor = ContextCompat.getColor(activity, R.color.baseOne)
            (view.findViewById(R.id.shelf_life_expanded_message) as RMTextView).setTitleClickableOverride(
                shelfLifeExpandedMessage, 
                false, 
                linkColor,
                {url, title ->
                    presenter.onExpandedMessageLinkClick(url, title, activity)
                })
        }
        // The animated path rotates the icon to the target angle over time; the other path sets
        // the angle at once.
        if (animated) {
            (view.findViewById(R.id.disclosureImage) as ImageView).animate().rotation(uiModel.disclosureIconRotation.angle).start()
        } else {
            (view.findViewById(R.id.disclosureImage) as ImageView).rotation = uiModel.disclosureIconRotation.angle
        }
    }


    override fun updateFrozenLabel(uiModel: ProductDetailKeyInformationUiModel) {
        val frozenLabel = view.findViewById(R.id.frozenLabel) as RMTextView
        frozenLabel.visibility = uiModel.frozenLabelVisibility
    }

    /**
     * Reached from the presenter after a link in the expanded message is handled.
     */
    override fun openUrl(url: String, title : String) {
        urlLinkClickListener.onUrlLinkClick(url, title)
    }

    override fun bind(item: ProductDetailKeyInformationUiModel) {
        hasBindedView = false
        presenter.startPresentView(this)
        hasBindedView = true
    }

    /**
     * Clearing the listeners keeps a recycled row from reaching this presenter, and the flag is
     * reset so the next bind wires everything again.
     */
    override fun onUnbind() {
        hasBindedView = false
        (view.findViewById(R.id.title) as RMTextView).setOnClickListener(null)
        (view.findViewById(R.id.disclosureImage) as ImageView).setOnClickListener(null)
        (view.findViewById(R.id.shelf_life_message) as TextView).setOnClickListener(null)
        presenter.stopPresentView()
        super.onUnbind()
    }

    private fun disclosureOnClick() {
        // The current visibility of the expanded message decides the direction, so every tap flips
        // between open and close.
        if ((view.findViewById(R.id.shelf_life_expanded_message) as RMTextView).visibility != View.VISIBLE) {
            presenter.onToggleExpandedMessageOpen()
        } else {
            presenter.onToggleExpandedMessageClose()
        }
    }

    /**
     * Example: source "Keeps 5 days fresh" with green "5 days" gives start 6 and end 12. The span
     * covers 6..12. Inserting a space at 6 moves the exclusive span to 7..13, and inserting at end
     * + 1 = 13 adds the space after it, giving "Keeps  5 days  fresh". If the label is missing
     * (start -1) or begins at index 0, no span and no padding are added.
     */
    private fun setGreenLabel(sourceString : String, greenString : String) : Spannable {
        val spannable = SpannableStringBuilder(sourceString)
        if ( sourceString.length > 0 ) {
            val labelBgColor = ContextCompat.getColor(activity, R.color.greenTwo)
            val labelColor = ContextCompat.getColor(activity, R.color.whiteOne)
            val start = sourceString.indexOf(greenString)
            val end = start + greenString.length
            val cornerRadius = activity.resources.getDimension(R.dimen.product_detail_card_corner_radius).toInt()
            val bgSpan = RoundedBackgroundSpan(labelColor, labelBgColor, cornerRadius)
            if (start > 0) {
                spannable.setSpan(bgSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Pad the highlighted label with a space on each side
                spannable.insert(start, " ")
                spannable.insert(end + 1, " ")
            }
        }
        return spannable
    }

    private fun getShelfLifeLongLabel(uiModel: ProductDetailKeyInformationUiModel): String {
        // getQuantityString picks the plural form for shelfLifeDuration, so a duration of 5 yields
        // "5" plus the form chosen for 5.
        val durationLongLabel = activity.resources.getQuantityString(uiModel.shelfLifeDurationTypeLongLabel.resourceId, uiModel.shelfLifeDuration)
        return "${uiModel.shelfLifeDuration} $durationLongLabel"
    }
}
