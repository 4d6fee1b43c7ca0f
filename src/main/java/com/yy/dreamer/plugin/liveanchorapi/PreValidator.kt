/*
 * Declares a suspending pre-check that returns an optional String message.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 前置条件校验。
 */
interface PreValidator {
    suspend fun validate(): String?
}
