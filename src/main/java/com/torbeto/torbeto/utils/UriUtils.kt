package com.torbeto.torbeto.utils

import android.net.Uri
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class UriUtils {

    companion object {

        /**
         * Gets a map of query parameters from `uri` without the `#` anchor portion.
         * If a key is specified more than once, only the first value will be included.
         *
         * @param uri The uri to be queried
         *
         * @return A map of query parameters
         */

        @JvmStatic
        fun getDecodedQueryMap(uri: Uri): Map<String, String> {
            return getDecodedQueryMap(uri.toString())
        }

        /**
         * Gets a map of query parameters without the `#` anchor portion.
         * Output is url-decoded. Expects string in `scheme://host/path` format.
         * If a key is specified more than once, only the first value will be included.
         *
         * @param encodedUriString A URI-encoded string
         *
         * @return A map of query parameters
         */

        @JvmStatic
        fun getDecodedQueryMap(encodedUriString: String): Map<String, String> {
            val encodedQuery: String = getEncodedQuery(encodedUriString)

            val qs: List<List<String>> = encodedQuery
                    .split('&')
                    .filter {
                        it.isNotEmpty()
                    }
                    .map {
                        it.split("=")
                    }
                    .filter {
                        it.size == 2
                    }
                    .map { parts ->
                        parts.map { encodedString ->
                            decodeString(encodedString)
                        }
                    }

            val queryMap: MutableMap<String, String> = mutableMapOf()

            qs.forEach { pair ->
                if (queryMap[pair[0]] == null) {
                    queryMap[pair[0]] = pair[1]
                }
            }

            return queryMap
        }

        /**
         * Retrieves the encoded query portion of `encodedUriString`.
         *
         * @param encodedUriString the encoded string to parse
         *
         * @return the raw query portion of `encodedUriString`
         */

        @JvmStatic
        private fun getEncodedQuery(encodedUriString: String): String {
            val queryStart: Int = encodedUriString.indexOf('?')

            val fragmentStart: Int = encodedUriString.indexOf('#', queryStart)

            // `+ 1` to remove the question mark
            val fromIndex = queryStart + 1
            val toIndex = if (fragmentStart == -1) encodedUriString.length else fragmentStart

            return encodedUriString.substring(
                    fromIndex,
                    toIndex
            )
        }

        /**
         * Splits the path of `uri` by `/` char, after removing the scheme, decoded host and query.
         * Removes empty segments.
         * Output is url-decoded. Expects string in `scheme://host/path` format
         *
         * @param uri The uri to split
         *
         * @return a list of segments
         */

        @JvmStatic
        fun getDecodedPathSegments(uri: Uri): List<String> {
            return getDecodedPathSegments(uri.toString())
        }

        /**
         * @see getDecodedPathSegments
         */

        @JvmStatic
        fun getDecodedPathSegments(encodedUriString: String): List<String> {

            return getEncodedPath(encodedUriString)
                    .split('/')
                    .filter {
                        it.isNotEmpty()
                    }
                    .map { encodedString ->
                        decodeString(encodedString)
                    }
                    .toList()
        }

        /**
         * Gets the path of `encodedUriString`.
         *
         * @param encodedUriString the string to retrieve the path from
         *
         * @return the (url-encoded) path of `encodedUriString`
         */

        @JvmStatic
        private fun getEncodedPath(encodedUriString: String): String {

            val hostPartStart: Int = encodedUriString.indexOf("//").let { if (it == -1) { 0 } else { it + 2 } }

            val pathStart: Int = encodedUriString.indexOf('/', hostPartStart)

            if (pathStart == -1) return ""

            val queryStart: Int = encodedUriString.indexOf('?', pathStart + 1)

            val fragmentStart: Int = encodedUriString.indexOf('#', pathStart + 1)

            val pathEnd: Int = when {
                (queryStart == -1 || fragmentStart == -1) && queryStart == -1 && fragmentStart != -1 -> fragmentStart
                (queryStart == -1 || fragmentStart == -1) && queryStart == -1 -> encodedUriString.length // Neither queryStart nor fragmentStart specified
                else -> queryStart
            }

            return encodedUriString.substring(
                    pathStart,
                    pathEnd
            )
        }

        /**
         * Gets the path of `encodedUriString`, decoded.
         * Excludes the query, fragment, and host of `encodedUriString`. Expects the string to be encoded.
         * Output is url-decoded.
         *
         * @param uri the uri to retrieve the path from
         *
         * @return the (url-decoded) path of `encodedUriString`
         */

        @JvmStatic
        fun getDecodedPath(uri: Uri): String {
            return getDecodedPath(uri.toString())
        }

        /**
         * @see getDecodedPath
         */

        @JvmStatic
        fun getDecodedPath(encodedUriString: String): String {
            return decodeString(getEncodedPath(encodedUriString))
        }

        /**
         * Decodes a string using [URLDecoder].
         * Uses UTF-8 encoding.
         *
         * `+` chars are converted into spaces.
         *
         * @param encodedString the string to decode
         *
         * @return the decoded string
         */

        @JvmStatic
        private fun decodeString(encodedString: String): String {
            return try {
                URLDecoder.decode(encodedString, "UTF-8");
            } catch (e: UnsupportedEncodingException) {
                Timber.e(e);
                ""
            } catch (e: IllegalArgumentException) {
                Timber.e(e);
                ""
            }
        }

    }

}
