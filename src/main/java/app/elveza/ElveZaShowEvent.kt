/*
 * Event holding a nullable ElveZaBean list and a loop count; each getter and setter logs its
 * action through LogInjectManager under one tag before reading or assigning the backing field.
 */
package app.elveza

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.elveza.ElveZaBean

/**
 * Constructor values seed the backing fields directly, so building the event writes no log
 * entries.
 */
class ElveZaShowEvent(list:List<ElveZaBean>?,loopCount:Int = -1 ){

    //数据列表
    var list:List<ElveZaBean>? = list
        get(){
            LogInjectManager.info("Inject_ElveZaShowEvent",arrayOf("getList"))
            return field
        }
        set(value){
            LogInjectManager.info("Inject_ElveZaShowEvent",arrayOf("setList",value))
            field = value
        }

    //播放次数
    var loopCount:Int = loopCount
        get(){
            LogInjectManager.info("Inject_ElveZaShowEvent",arrayOf("getLoopCount"))
            return field
        }
        set(value){
            LogInjectManager.info("Inject_ElveZaShowEvent",arrayOf("setLoopCount",value))
            field = value
        }
}
