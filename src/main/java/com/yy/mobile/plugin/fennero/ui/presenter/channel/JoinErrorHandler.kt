/*
 * Function object run when joining a channel fails. It picks the text to show from the error code,
 * writes it into the shared errorMsg reference, and replaces any open dialog with an OK dialog
 * carrying the sub-channel flag.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.garvato.core.CoreError as JoinChannelError
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import kotlin.jvm.internal.Ref

internal class JoinErrorHandler(
    private val error: JoinChannelError,
    private val errorMsg: Ref.ObjectRef<String>,
    private val presenter: ChannelCompatPresenter,
    private val isChangeSubChannelError: Boolean
) : () -> Unit? {
    override fun invoke(): Unit? {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$handleJoinChannelError\$errHandle\$1",
            arrayOf<Any?>("invoke")
        )
        // Code 30 uses the server message only when it is non-empty and otherwise keeps the
        // caller's preset text. Code 18 always uses a fixed text, and other codes leave errorMsg
        // unchanged.
        when (error.code) {
            30 -> if (!error.msg.isNullOrEmpty()) errorMsg.element = error.msg
            18 -> errorMsg.element = "该直播间仅对会员、嘉宾开放"
        }

        presenter.getDialogManager()?.dismissDialog()
        // Returns null when the presenter has no dialog manager.
        return presenter.getDialogManager()
            ?.showOkDialog(
                errorMsg.element,
                false,
                false,
                ErrorDialogOkCallback(isChangeSubChannelError, presenter)
            )
    }
}
