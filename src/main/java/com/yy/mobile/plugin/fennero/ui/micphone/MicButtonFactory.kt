package com.yy.mobile.plugin.fennero.ui.micphone

/**
 * Builds the closed, no-power and open MicState for a given button, one method each.
 */
interface MicButtonFactory<Button> {
    fun createCloseButton(button: Button): MicState<Button>
    fun createNoPowerButton(button: Button): MicState<Button>
    fun createOpenButton(button: Button): MicState<Button>
}
