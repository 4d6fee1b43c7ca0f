/*
 * Declares a game API with three calls: an asynchronous query for hat game info, a direct read of
 * the info that may return null, and a check of whether the game is open.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

import ServiceLocator2.BaseGameApi

import com.yy.mobile.nano.GrabHatProto as CommonAuthUnicastEventArgs

import io.reactivex.Flowable

interface GrabHatGameProvider : BaseGameApi {

    fun queryGrabHatGameInfo(): Flowable<CommonAuthUnicastEventArgs.HatGameInfo>

    fun getHatGameInfo(): CommonAuthUnicastEventArgs.HatGameInfo?

    fun isOpenGrabHatGame(): Boolean

}
