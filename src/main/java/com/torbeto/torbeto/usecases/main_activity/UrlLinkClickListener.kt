/*
 * Single callback invoked with a link's URL and an accompanying title.
 */
package com.torbeto.torbeto.usecases.main_activity

interface UrlLinkClickListener {
    fun onUrlLinkClick(url: String, title: String)
}
