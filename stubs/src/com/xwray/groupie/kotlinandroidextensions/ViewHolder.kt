// Small working replacement of Groupie's kotlin-android-extensions ViewHolder
// (com.xwray.groupie.kotlinandroidextensions), which no registry serves for the support library:
// a ViewHolder whose container view is its item view.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import kotlinx.android.extensions.LayoutContainer

open class ViewHolder(override val containerView: View) : com.xwray.groupie.ViewHolder(containerView), LayoutContainer
