/*
 * A debug-only activity that takes intent extras, applies, clears or queries the scenario store
 * from ScenarioStoreHolder, logs the result and closes at once.
 */
package com.yy.mobile.plugin.fennero.newslide.scenario

import android.app.Activity
import android.os.Bundle
import com.yy.common.util.AppConfig
import com.yy.mobile.util.log.Logger

/**
 * 方案下发调试入口 Activity，仅在 debuggable 环境生效。
 *
 * onCreate 读取 intent extra：
 * - `config`：方案 JSON，解析并应用
 * - `action` = `CLEAR`：清除（enable 置为 false，内容保留）
 * - `action` = `QUERY`：查询当前状态
 *
 * 异常只记录日志，处理结束后立即 finish。
 */
class SlideScenarioApplyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info(TAG, "onCreate: invoked")

        // 非 debuggable 环境直接 finish
        if (!AppConfig.getInstance().isDebuggable()) {
            Logger.warn(TAG, "onCreate: not debuggable, finish")
            finish()
            return
        }

        runCatching {
            ScenarioStoreHolder.initialize(applicationContext)
            // The store is read after initialize. If it is still null, the block returns early and
            // only the finish call below runs.
            val store = ScenarioStoreHolder.store ?: run {
                Logger.error(TAG, "onCreate: Holder not init, finish")
                return@runCatching
            }

            val raw = intent.getStringExtra(EXTRA_CONFIG)
            // orEmpty turns a missing action into an empty string, so neither comparison below
            // matches and the else branch runs.
            val action = intent.getStringExtra(EXTRA_ACTION).orEmpty()

            // A non-blank config always wins. When both config and action are given, the action is
            // ignored.
            when {
                !raw.isNullOrBlank() -> {
                    val parsed = store.parse(raw)
                    if (parsed != null) {
                        Logger.info(
                            TAG,
                            "APPLY: ok name='${parsed.name}' enable=${parsed.enable} items=${parsed.items.size}",
                        )
                    } else {
                        // The raw JSON is logged in full so a bad payload can be checked.
                        Logger.error(TAG, "APPLY: parse failed, raw=$raw")
                    }
                }
                // ignoreCase lets "clear" or "Clear" match too.
                action.equals(ACTION_CLEAR, ignoreCase = true) -> {
                    store.clear()
                    Logger.info(TAG, "CLEAR: ok (enable reset to false, content retained)")
                }
                action.equals(ACTION_QUERY, ignoreCase = true) -> {
                    val enabled = store.isEnabled()
                    val current = store.current()
                    // current() can be null while isEnabled is still reported, so both are logged
                    // separately.
                    val summary = if (current == null) {
                        "<no current config>"
                    } else {
                        "name='${current.name}' enable=${current.enable} items=${current.items.size}"
                    }
                    Logger.info(TAG, "QUERY: isEnabled=$enabled current=$summary")
                }
                else -> {
                    Logger.warn(TAG, "onCreate: no config/action extra, no-op")
                }
            }
        }.onFailure {
            // Any exception is only logged, so the activity still reaches finish.
            Logger.errorWithCause(TAG, "onCreate: swallow exception", it)
        }

        // This runs after every path past the debuggable check, including the early return and
        // caught failures.
        finish()
    }

    companion object {
        private const val TAG = "SlideScenarioApplyActivity"
        private const val EXTRA_CONFIG = "config"
        private const val EXTRA_ACTION = "action"
        private const val ACTION_CLEAR = "CLEAR"
        private const val ACTION_QUERY = "QUERY"
    }
}
