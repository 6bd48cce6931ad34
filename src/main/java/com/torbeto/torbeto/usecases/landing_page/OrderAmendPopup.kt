/*
 * Dialog fragment that shows a fixed layout with a single button that dismisses it.
 */
package com.torbeto.torbeto.usecases.landing_page

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMButton

class OrderAmendPopup : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_oa_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the window's default background so only the inflated layout draws; this needs a
        // dialog, so the fragment must be shown as one.
        dialog!!.window!!.decorView.background = null
        view.findViewById<RMButton>(R.id.dismissButton).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance() = OrderAmendPopup()
    }
}
