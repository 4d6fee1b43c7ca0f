/*
 * Carries one response: its answer, event, ids, creation time and metadata.
 */
package com.yy.mobile.plugin.fennero.core.tts

data class DifyResp(
    val answer: String,
    val conversation_id: String,
    val created_at: Int,
    val event: String,
    val id: String,
    val metadata: DifyMetadata,
    val task_id: String
)
