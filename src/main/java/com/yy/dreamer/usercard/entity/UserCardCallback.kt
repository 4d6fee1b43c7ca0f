package com.yy.dreamer.usercard.entity

/**
 * description  : user card 事件回调
 */
interface UserCardCallback {

    // 拨打语聊
    fun onCall()

    /**
     * msg may be null, so implementations must accept it.
     */
    fun toast(msg : String?)

}
