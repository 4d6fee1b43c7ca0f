package app.passwordinput

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

/**
 * The channel password prompt's answers: the password confirmed, cancel and closing.
 */
interface PasswordInputCallback : DialogCallbacks.InputDialogListener
