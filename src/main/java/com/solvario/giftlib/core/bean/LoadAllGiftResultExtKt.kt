/*
 * Copies a LoadAllGiftResult so the copy's gift list can be changed without altering the source's
 * list.
 */
package com.solvario.giftlib.core.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult

fun LoadAllGiftResult.cloneNew(): LoadAllGiftResult {
    LogInjectManager.info("Inject_LoadAllGiftResultExtFunKt", arrayOf("cloneNew",this));
    val result = LoadAllGiftResult()
    // The scalar and payload fields are assigned by reference, so the copy shares whatever objects
    // they point to.
    result.apply {
        appId = this@cloneNew.appId
        channelId = this@cloneNew.channelId
        compressData = this@cloneNew.compressData
        expand = this@cloneNew.expand
        md5Version = this@cloneNew.md5Version
        propsDataMd5 = this@cloneNew.propsDataMd5
        propsDataExpand = this@cloneNew.propsDataExpand
        // The copy gets a new list holding the same GiftInfo objects. Adding or removing entries
        // stays separate from the source, but changes to an individual gift are shared.
        giftList = mutableListOf<GiftInfo>().apply {
            addAll(this@cloneNew.giftList)
        }
    }
    return result
}
