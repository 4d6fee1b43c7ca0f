// Stand-in for the host app's screen contract (com.yy.peiwan.baseui.IBaseForZennoRio): what a host screen
// offers the room and game code, and which kind of screen it is.
package com.yy.peiwan.baseui

import androidx.fragment.app.FragmentManager
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import io.reactivex.disposables.Disposable

interface IBaseForZennoRio {
    fun getDialogManager(): DialogManager?

    fun addDisposable(disposable: Disposable?)

    fun getFragManager(): FragmentManager

    fun getGameString(resId: Int): String

    fun getGameString(resId: Int, vararg formatArgs: Any): String

    fun isChannelActivity(): Boolean

    fun isGameDetailActivity(): Boolean

    fun isTencentZennoRioActivity(): Boolean

    fun isYYZennoRioActivity(): Boolean

    fun toast(message: String?)
}
