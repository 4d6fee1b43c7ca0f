/*
 * Reads a config-center int where 1 turns off group publishing; until config fills it, it stays -1
 * and the getter loads a locally stored flag instead, which mark() writes back once a real value
 * exists.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.util.log.Logger

@BssConfig(bssCode = "dreamer", name = "LantaRenAudioPublishConfig")
class LantaRenAudioPublishType {
    @BssValue(key = "publish_non_group",property = "selfbuild_template")
    var publishNonGroup: Int = -1
    val isPublishGroup: Boolean
           get() {
               if (publishNonGroup==-1){
                   //bss拿不到值的话 从本地取
                   publishNonGroup=CommonKVStore.instance.dreamerMMKV.getInt("publish_non_group_flag",1)
                   Logger.e("LantaRenAudioPublishType","local value = $publishNonGroup")
               }
               // With nothing stored, the default 1 makes this false.
               return publishNonGroup!=1
           }

    fun mark(){
        //本地做一些记录 尽量保持和上次mark的一致。
        if(publishNonGroup!=-1)
        CommonKVStore.instance.dreamerMMKV.putInt("publish_non_group_flag",publishNonGroup)
    }
}
