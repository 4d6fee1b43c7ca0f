/*
 * Contract between the hosting screen and a live room: slide callbacks select, attach and detach
 * the room's view in a container, lifecycle and activity callbacks are forwarded from the host,
 * and attachActivity hands the host over. EventCompat binding gets empty defaults here, so
 * implementers override it only when they bind something.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import contract.ArchHost
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.DontProguardClass

/**
 * 统一接入层与业务层行为（生命周期，activity , event ...）
 */
@DontProguardClass
interface ILiveRoom<T : BaseItemModel> : EventCompat {
    fun onLivePreSelect(model: T)
    /**
     * Builds the room's view for a model; EMPTY_LIVE returns a bare View.
     */
    fun createLiveRoomInner(model: T): View
    fun onLiveSelect(container: ViewGroup, model: T)
    fun onLiveSelectFirst(container: ViewGroup, model: T)
    fun onLiveDeselect(container: ViewGroup)
    fun onLiveAttach(container: ViewGroup, model: T, isNext: Boolean)
    /**
     * Unlike the other slide callbacks, the model may be null here.
     */
    fun onLiveDetach(container: ViewGroup, position: Int, model: T?)


    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()

    /**
     * 绑定 host
     */
    fun attachActivity(host: ArchHost)

    /**
     * activity 生命周期回调
     */
    fun onBackPressed(): Boolean
    fun onConfigurationChanged(newConfig: Configuration?)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    fun onNewIntent(intent: Intent?)
    fun onWindowFocusChanged(hasFocus: Boolean)
    fun onSaveInstanceState(outState: Bundle?)
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    fun onTrimMemory(level: Int)


    /**
     * 默认event bind, 空实现
     */

    override fun onEventBind(){
    }
    override fun onEventUnBind(){
    }
}
