/*
 * Log tag that only this file can see.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

private const val TAG = "MicRewardItemAdapter"
