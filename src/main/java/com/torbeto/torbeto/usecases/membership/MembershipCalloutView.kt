/*
 * Renders a MembershipCalloutViewUiModel as a LinearLayout that inflates the callout layout into
 * itself. Every constructor funnels into init, which inflates the children first and then, outside
 * the layout editor, injects the SessionManager from the app component. setContent hides the whole
 * view when the model has no text, and shows the action label only when a button is set. It builds
 * the message from the model's string resource, the green color and the discount text, then passes
 * it through StringUtils.replaceHtmlTextWithImage.
 */
package com.torbeto.torbeto.usecases.membership

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import javax.inject.Inject

class MembershipCalloutView : LinearLayout {

    @Inject
    lateinit var mSessionManager: SessionManager

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_callout_view, this)

        // Injection is skipped in edit mode so the layout editor can render the view without the
        // app component; mSessionManager stays uninitialized there.
        if (!isInEditMode) {
            val app = TorbetoApp.get()
            app.getTorbetoComponent().inject(this)
        }
    }

    fun setContent(uiModel: MembershipCalloutViewUiModel) {
        // Set first because the message text below copies this visibility.
        visibility = if (uiModel.text === MembershipCalloutViewUiModel.Text.NONE) View.GONE else View.VISIBLE

        // call to action text
        val callToActionTextView: RMTextView = findViewById(R.id.call_to_action_text)
        callToActionTextView.visibility = if (uiModel.button === MembershipCalloutViewUiModel.Button.NONE) View.GONE else View.VISIBLE
        // The label is set even when hidden; Button.NONE maps to R.string.none, so setText always
        // receives a real resource.
        callToActionTextView.setText(uiModel.button.resourceId)

        // liveup message text
        val liveupMessageTextView: RMTextView = findViewById(R.id.liveup_message_text)
        liveupMessageTextView.visibility = visibility

        val color = ContextCompat.getColor(context, R.color.greenOne)

        // The resource is formatted with the color int and discountText as arguments, even when
        // the text is NONE and the view is hidden.
        val message = context.getString(uiModel.text.resourceId, color, uiModel.discountText)

        // The call also receives the LiveUp icon drawable, 0 and the text "LiveUp", and its result
        // replaces the plain message.
        liveupMessageTextView.text =
            StringUtils.replaceHtmlTextWithImage(context, message, findViewById<RMTextView>(R.id.liveup_message_text), R.drawable.ic_liveup_text, 0, "LiveUp")
    }
}
