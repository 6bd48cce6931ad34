/*
 * Builds a form-encoded string from parallel key and value lists for the partner page POST body.
 */
package com.torbeto.torbeto.usecases.membership.account

import java.net.URLEncoder

class PostUrlParamBuilder {
    companion object {
        private const val equal = "="
        private const val and = "&"

        @JvmStatic
        fun toUrlEncodedString(paramKeys: List<String>?, paramValues: List<String>?): String {
            paramKeys?.run {
                paramValues?.run {
                    val out = StringBuilder()
                    if(paramKeys.size != paramValues.size) {
                        throw IllegalStateException("paramKeys and paramValues must be equal size")
                    }

                    for(i in paramKeys.indices) {
                        // The separator goes before every pair except the first, so the string has
                        // no leading or trailing "&".
                        if(i != 0) {
                            out.append(and)
                        }
                        out.append(paramKeys[i])
                        out.append(equal)
                        out.append(URLEncoder.encode(paramValues[i], "UTF-8"))
                    }

                    return out.toString()
                }
            }

            return ""
        }
    }
}
