/*
 * Declares a callback type with no members, passed into the item adapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

interface MicRewardCallback {




}
