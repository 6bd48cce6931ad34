package com.torbeto.torbeto.ui

/**
 * The object the customer migration page reaches as "WebViewInterface"; the app itself calls
 * nothing on it.
 */
class MigrationWebInterface(private val activity: CustomerMigrationWebActivity)
