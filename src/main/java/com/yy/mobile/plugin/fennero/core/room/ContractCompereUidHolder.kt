package com.yy.mobile.plugin.fennero.core.room

/**
 * 合约主播userId持有者
 */
interface ContractCompereUidHolder : ContractCompereUidProvider
