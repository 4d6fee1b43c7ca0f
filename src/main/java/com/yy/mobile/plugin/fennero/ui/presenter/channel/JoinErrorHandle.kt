/*
 * Shows the failed-join error dialog. It picks the message by error code, replaces any open
 * dialog, and wires ok to ErrorDialogOkCallback.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.garvato.core.CoreError as JoinChannelError
import kotlin.jvm.internal.Ref

internal class JoinErrorHandle(
    private val error: JoinChannelError,
    private val errorMsg: Ref.ObjectRef<String>,
    private val presenter: ChannelCompatPresenter,
    private val isChangeSubChannelError: Boolean
) : () -> Unit? {

    override fun invoke(): Unit? {
        // Writes into the shared Ref, so the caller sees the chosen text. Code 30 uses the server
        // message only if it is non-empty. Code 18 uses a fixed text. Other codes keep the
        // caller's text.
        when (error.code) {
            30 -> if (!error.msg.isNullOrEmpty()) {
                errorMsg.element = error.msg
            }
            18 -> errorMsg.element = "该直播间仅对会员、嘉宾开放"
        }

        // Returns null when popupDialogOf gives no dialog.
        ChannelCompatPresenter.popupDialogOf(presenter)?.dismissDialog()
        return ChannelCompatPresenter.popupDialogOf(presenter)?.showOkDialog(errorMsg.element, false, false, ErrorDialogOkCallback(isChangeSubChannelError, presenter))
    }
}
