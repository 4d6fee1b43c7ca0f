/*
 * Builds a callable that replaces any open dialog with an OK-only error dialog, whose OK press is
 * handled by JoinErrorOkListener.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import channelerror.ChannelError
import kotlin.jvm.internal.Ref

/**
 * 错误提示
 */
internal class ErrorPromptAction constructor(private val error: ChannelError, private val errorMsg: Ref.ObjectRef<String>, private val presenter: ChannelCompatPresenter, private val isChangeSubChannelError: Boolean) : () -> Unit? {

    override fun invoke(): Unit? {
        // Only code 30 with a non-empty message overrides the preset text, and it is written into
        // the shared Ref, so the caller sees it too.
        if (error.code == 30 && !error.msg().isNullOrEmpty()) {
            errorMsg.element = error.msg()
        }

        presenter.getDialogManager()?.dismissDialog()
        return presenter.getDialogManager()?.showOkDialog(errorMsg.element, false, false, JoinErrorOkListener(isChangeSubChannelError, presenter))
    }
}
