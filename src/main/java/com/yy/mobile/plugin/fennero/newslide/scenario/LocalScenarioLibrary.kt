package com.yy.mobile.plugin.fennero.newslide.scenario

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 方案配置库：key 为方案名，value 为对应的 [SlideScenarioConfig]。
 *
 * 用 `@Serializable data class` 包一层 Map，序列化 / 反序列化统一走本类的 serializer。
 */
@Serializable
data class LocalScenarioLibrary(
    val scenarios: Map<String, SlideScenarioConfig>,
) {
    /**
     * 序列化为 JSON 字符串。
     */
    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        // Shared by encode and decode. Extra input fields are skipped, and defaults are written so
        // the output lists every field.
        private val json = Json {
            // 容忍未知字段
            ignoreUnknownKeys = true
            // 宽松解析
            isLenient = true
            // 写出时保留默认值字段
            encodeDefaults = true
        }

        /**
         * 从 JSON 字符串解析。解析失败返回 null。
         */
        fun fromJson(raw: String): LocalScenarioLibrary? {
            // Any exception, not only malformed JSON, becomes null.
            return runCatching { json.decodeFromString(serializer(), raw) }.getOrNull()
        }
    }
}
