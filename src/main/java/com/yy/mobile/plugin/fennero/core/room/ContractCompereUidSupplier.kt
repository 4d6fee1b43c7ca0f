package com.yy.mobile.plugin.fennero.core.room

/**
 * 合约主播userId提供者
 */
interface ContractCompereUidSupplier : ContractCompereUidProvider
