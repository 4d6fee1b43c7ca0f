package com.yy.mobile.plugin.fennero.core.wallet

/**
 * 钱包所属业务：jy 交友，yz 直播（语直），bb 觅觅
 */
enum class BussinessType {
    jy,
    yz,
    bb
}
