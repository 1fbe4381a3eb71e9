/*
 * Each subclass is one part of an HTTP request: a query, path or header key-value pair, or a body
 * holding both its object and its already encoded text.
 */
package com.peldalio.shared.datasource.network.requestbuilder

sealed class RequestContent {
    class Query(val key: String, val value: String) : RequestContent()
    class Path(val key: String, val value: String) : RequestContent()
    class Header(val key: String, val value: String) : RequestContent()
    class Body(val value: Any?, val bodyString: String) : RequestContent()
}
