/*
 * Fetches MidaTia key info and stops the game for a channel given by sid and ssid, using BaseRepo
 * with HdHostProvider supplying the host. Each call runs execute() on the calling thread and
 * returns the response body, which may be null.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import com.duowan.mobile.dispatcher.model.repo.HdHostProvider
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaGameApi
import com.yy.mobile.plugin.fennero.core.pk.bean.GetMidaTiaKeyInfoEntity
import com.yy.mobile.plugin.fennero.core.pk.bean.StopMidaTiaGameEntity
import com.yy.mobile.repository.BaseRepo
import com.yy.mobile.repository.BsUploadResponse

class MidaTiaHttpRepo : BaseRepo<MidaTiaGameApi>() {

    override fun getClassType(): Class<MidaTiaGameApi> = MidaTiaGameApi::class.java

    override fun getHostProvider(): BsUploadResponse = HdHostProvider()

    fun getKeyInfo(sid: Long, ssid: Long): GetMidaTiaKeyInfoEntity? {
        return api.getKeyInfo(sid, ssid).execute()?.body()
    }

    fun stopGame(sid: Long, ssid: Long): StopMidaTiaGameEntity? {
        return api.stopGame(sid, ssid).execute()?.body()
    }
}
