/*
 * Callbacks that a dialog tip calls when the user cancels or confirms.
 */
package com.solvario.gift.buss.dialog

interface GiftDialogOption {

    fun onDialogCancel()

    fun onDialogOk()

}
