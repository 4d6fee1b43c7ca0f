package com.yy.dreamer.plugin.liveanchorapi

/**
 * 状态条件校验。
 */
interface ConditionChecker {
    /**
     * position defaults to 0.
     */
    suspend fun check(liveType: LiveType, role: Int, position: Int = 0): LiveEntryState
}
