/*
 * Contract to retry, clear or consume an enforced send quota limit, where consuming may return
 * null.
 */
package com.solvario.giftlib.core.error

interface QuotaLimitHandler {
    fun retryEnforceSendQuotaLimit()
    fun clearEnforceSendQuotaLimit()
    fun consumeEnforceSendQuotaLimit(): String?
}
