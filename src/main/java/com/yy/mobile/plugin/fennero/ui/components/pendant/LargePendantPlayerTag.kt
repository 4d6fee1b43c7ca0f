/*
 * Declares a log tag string that is visible only inside this file.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

private const val TAG = "#LTPendant# LargePendantPlayer"
