/*
 * Module contract for the grab-hat game: a direct, nullable HatGameInfo getter, a Boolean open
 * check and a Flowable query, all built on BaseModule.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

import base.BaseModule
import com.yy.mobile.nano.GrabHatProto

import io.reactivex.Flowable

interface GrabHatProvider : BaseModule{

    fun getHatGameInfo(): GrabHatProto.HatGameInfo?

    fun isOpenGrabHatGame(): Boolean

    /**
     * Gives HatGameInfo as a reactive stream, unlike the direct getter.
     */
    fun queryGrabHatGameInfo(): Flowable<GrabHatProto.HatGameInfo>

}
