/*
 * Public log tag that any file in this package can use.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

const val TAG = "MicRewardListView"
