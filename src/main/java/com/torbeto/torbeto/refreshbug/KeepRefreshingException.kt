/*
 * Throwable that carries a stack-trace message and is reported when refreshes repeat too quickly.
 */
package com.torbeto.torbeto.refreshbug

class KeepRefreshingException(msg: String?) : Throwable(msg)
