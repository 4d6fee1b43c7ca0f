/*
 * Holds a log tag that is private to this file.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

private const val TAG = "FirstRechargeApiImpl"
