package com.yy.mobile.plugin.fennero.core.room

import io.reactivex.Observable

/**
 * 合约主播userId提供者
 */
interface ContractCompereUidProvider {

    /**
     * 获取合约主播userId
     * @return Observable<Long>
     */
    fun getContractCompereUid(): Observable<Long>
}
