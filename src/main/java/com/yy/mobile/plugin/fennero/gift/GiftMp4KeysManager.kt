/*
 * Keeps gift animation key configuration from Publess and turns a gift's key maps into display
 * results. When Publess reports Ready, fetchConfig pulls the config and subscribes to later
 * changes. Each config that carries keys is parsed by parseConfigJson into three shared lists, and
 * the config list is then pushed into configSubject. observeGiftResults runs every pushed list
 * through mapConfigKeys, so callers get a fresh result list on each push and nothing before the
 * first one. The hide-id checks read the current lists directly.
 */
package com.yy.mobile.plugin.fennero.gift

import android.util.Log
import com.example.configcenter.Publess
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object GiftMp4KeysManager {

    private val gson = Gson()

    private val TAG = "KeyMp4KeysManager"

    init {
        // Runs on first access to the object, so the Publess subscription exists once any member
        // has been touched.
        Publess.state.subscribe {
            onPublessState(it)
        }
    }


    private fun onPublessState(state: Publess.State) {
        when (state) {
            Publess.State.Ready -> {
                fetchConfig()
            }
            else -> {
            }
        }
    }

    /**
     * Created without a start value, so new subscribers get the latest pushed list and nothing
     * before the first push.
     */
    private val configSubject: BehaviorSubject<List<GiftConfig>> = BehaviorSubject.create()

    private var giftConfigs: List<GiftConfig> = emptyList()
    private var giftHideCountIds: List<Long> = emptyList()
    private var giftHideAllMicChatIds: List<Long> = emptyList()

    /**
     * Empty body, but calling it forces the object's initializer and therefore the Publess
     * subscription.
     */
    fun init() {
    }

    /**
     * Linear scan over the parsed ids; false before any config is parsed or after a failed parse.
     */
    fun isInHideAllMicChatIds(giftProsId: Long): Boolean {
        return giftHideAllMicChatIds.any { it == giftProsId }
    }

    fun isInHideCountIds(giftProsId: Long): Boolean {
        return giftHideCountIds.any { it == giftProsId }
    }

    /**
     * With no extension JSON or platform, results come only from the configured keys.
     */
    fun getGiftResults(giftMp4Keys: Map<String, Any>, giftExpandMap: Map<String, Any>): Observable<List<GiftConfigResult>> {
        return observeGiftResults(giftMp4Keys = giftMp4Keys, giftExpandMap = giftExpandMap, giftMp4ExtJson = null, publessPlatform = null)
    }

    fun observeGiftResults(giftMp4Keys: Map<String, Any>, giftExpandMap: Map<String, Any>, giftMp4ExtJson: String?, publessPlatform: String?): Observable<List<GiftConfigResult>> {
        return configSubject.map { giftConfigs ->
            mapConfigKeys(giftMp4ExtJson, giftMp4Keys, publessPlatform, giftExpandMap, giftConfigs)
        }
    }

    /**
     * Works in two passes. Extension entries go first, and configured keys fill in only gifts
     * those entries did not cover.
     */
    private fun mapConfigKeys(
        giftMp4ExtJson: String?,
        giftMp4Keys: Map<String, Any>,
        publessPlatform: String?,
        giftExpandMap: Map<String, Any>,
        giftConfigs: List<GiftConfig>
    ): List<GiftConfigResult> {
        Log.i(TAG, "mp4key mapConfigKeys")
        val results = mutableListOf<GiftConfigResult>()
        val giftMp4ExtKeys = mutableListOf<GiftConfigResult>()

        try {
            val giftMp4ExtMapType = TypeToken.getParameterized(MutableMap::class.java, String::class.java, TypeToken.getParameterized(
                MutableMap::class.java,
                String::class.java, String::class.java).type).type
            // The JSON maps gift key to platform to file, for example {"k1":{"p":"a.mp4"}}.
            val giftMp4MapFinal: Map<String, Map<String?, String?>> = gson.fromJson(giftMp4ExtJson, giftMp4ExtMapType)
            giftMp4MapFinal.entries.map { entry ->
                if (giftMp4Keys.containsKey(entry.key) && entry.value[publessPlatform] != null) {
                    val givingAnimation = entry.value[publessPlatform]!!
                    giftMp4ExtKeys.add(
                        GiftConfigResult(
                            giftKey = entry.key,
                            giftTypeKey = "",
                            givingAnimation = giftMp4Keys[entry.key]!!.toString(),
                            isImage = givingAnimation.startsWith("http"),
                            mp4File = givingAnimation
                        )
                    )
                }
            }

            // Reached only if parsing and the whole loop succeed; a caught failure adds no
            // extension results.
            results.addAll(giftMp4ExtKeys)

        } catch (t: Throwable) {
            t.printStackTrace()
        }

        giftConfigs.forEach { config ->
            Log.d(TAG, "mp4key mapConfigKeys config:$config")
            // A gift key already answered by the extension JSON is not added again from config.
            val hasExtMp4 = giftMp4ExtKeys.find { it.giftKey == config.giftKey }

            if (hasExtMp4 != null) {
                Log.d(TAG, "mp4key is in giftMp4ExtKeys , key :${config.giftKey}")
            } else {
                val configKey = config.giftKey
                val configExpandKey = config.expandKey
                // A missing image flag counts as not an image.
                val isImage = config.isImage() ?: false

                if (!configKey.isNullOrEmpty() && !configExpandKey.isNullOrEmpty()) {
                    if (giftMp4Keys.containsKey(configKey)) {
                        // A non-String value for the key becomes null, so that gift is skipped.
                        val mp4Key = giftMp4Keys[configKey] as? String
                        // Only numbers and text are accepted. For config k2/e, giftMp4Keys
                        // {"k2":"y"} and giftExpandMap {"e":5}, this yields givingAnimation "y"
                        // and mp4File "5".
                        val expendValue = giftExpandMap[configExpandKey].takeIf { it.isNumberOrText() }?.toString()

                        Log.d(TAG, "configKey:$configKey, configExpandKey:$configExpandKey, mp4Key:$mp4Key , expendValue :$expendValue")

                        if (!mp4Key.isNullOrEmpty() && !expendValue.isNullOrEmpty()) {
                            val giftConfigResult = GiftConfigResult(
                                giftKey = configKey,
                                giftTypeKey = configExpandKey,
                                givingAnimation = mp4Key,
                                isImage = isImage,
                                mp4File = expendValue
                            )
                            results.add(giftConfigResult)
                        }
                    }
                }
            }

        }

        return results
    }

    private fun fetchConfig() {
        Log.i(TAG, "fetch")
        // pull fetches the current value and concern emits later changes. Both feed the same
        // parse-and-push path.
        Publess.of(KeyMp4KeysConfig::class.java).pull().subscribe(
            { handlePullConfig(it) },
            { handlePullError(it) }
        )
        Publess.of(KeyMp4KeysConfig::class.java).concern().subscribe(
            { handleConcernConfig(it) },
            { handleConcernError(it) }
        )
    }

    private fun handlePullConfig(config: KeyMp4KeysConfig) {
        // A config without keys is ignored, so subscribers keep the previous list.
        config.keys?.let {
            parseConfigJson(it)
            Log.i(TAG, "fetch pull $it")
            // After a failed parse, this pushes an empty list, leaving only extension results.
            configSubject.onNext(giftConfigs)
        }
    }

    private fun handlePullError(error: Throwable) {
        error.printStackTrace()
    }

    private fun handleConcernConfig(config: KeyMp4KeysConfig) {
        config.keys?.let {
            parseConfigJson(it)
            Log.i(TAG, "fetch concern $it")
            configSubject.onNext(giftConfigs)
        }
    }

    private fun handleConcernError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Expects an object holding the arrays "keys", "giftHideCount" and "giftHideAllMicChat". A
     * missing array or a bad element resets all three lists to empty.
     */
    private fun parseConfigJson(json: String) {
        try {
            val jsonObject = JsonParser().parse(json).asJsonObject
            giftConfigs = jsonObject.getAsJsonArray("keys").map {
                gson.fromJson(it, GiftConfig::class.java)
            }
            giftHideCountIds = jsonObject.getAsJsonArray("giftHideCount").map {
                it.asLong
            }
            giftHideAllMicChatIds = jsonObject.getAsJsonArray("giftHideAllMicChat").map {
                it.asLong
            }
        } catch (error: Exception) {
            giftConfigs = emptyList()
            giftHideCountIds = emptyList()
            giftHideAllMicChatIds = emptyList()
        }
    }

    /**
     * Only numbers and character sequences can be turned into a mp4File value.
     */
    private fun Any?.isNumberOrText() : Boolean {
        return when (this) {
            null -> false
            is Number -> true
            is CharSequence -> true
            else -> false
        }
    }
}
