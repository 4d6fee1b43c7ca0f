/*
 * Holds a log tag that is private to this file.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

private const val TAG = "#LTPendant# LTPendantItem"
