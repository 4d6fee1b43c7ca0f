/*
 * Holds one family search result: its id, its name and the search text to highlight.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

data class PayParentId(var familyId: Long, var familyName: String, var searchText: String)
