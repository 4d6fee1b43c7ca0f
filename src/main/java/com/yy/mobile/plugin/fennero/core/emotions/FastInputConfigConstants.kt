/*
 * Shares the property name that every FastInputConfig key is read under.
 */
package com.yy.mobile.plugin.fennero.core.emotions

object FastInputConfigConstants {

    const val PROPERTY_NAME = "shortcuttext_config"
}
