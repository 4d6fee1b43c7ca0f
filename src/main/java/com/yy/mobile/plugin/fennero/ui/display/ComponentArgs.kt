/*
 * Holds the argument key under which the image URL is passed.
 */
package com.yy.mobile.plugin.fennero.ui.display

object ComponentArgs {
    const val URL_KEY: String = "url"
}
