/*
 * Holds the emoji config in memory as a list plus an id-keyed map, and keeps it current from a
 * local Base64 file and a remote query. checkConfig is the entry point. On an IO thread it loads
 * the cached file only when no version or map is held yet, then asks SeltaDexService for the
 * config with the current version, or with an empty one after an error. A successful reply with a
 * non-empty emoji list replaces the in-memory state through updateConfig. saveConfigAsync then
 * writes it back in the format readLocalConfig decodes. getEmojis and getEmojiById2 are the
 * readers; getEmojis shares the class lock with updateConfig.
 */
package app.seltadex

import android.text.TextUtils
import android.util.Base64
import com.yy.common.util.ConfigHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class SeltaDexManager {

    companion object {
        const val TAG = "SeltaDexManager"
        const val CONFIG_KEY = "key_seat_emoji_config"
        const val CONFIG_FILE_NAME = "seltadex.config"
        /**
         * Synchronized on the companion, so concurrent first calls still create a single instance.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): SeltaDexManager {
            if (instance == null) {
                instance = SeltaDexManager()
            }
            return instance!!
        }

        private var instance: SeltaDexManager? = null
    }

    /**
     * md5 of the last applied config, or null if that config had none. It stays empty until
     * updateConfig runs, which makes the first checkConfig fall through to the local file.
     */
    @Volatile
    private var version: String? = ""

    /**
     * updateConfig replaces this map as a whole instead of mutating it, so a reader never sees a
     * half-built map.
     */
    @Volatile
    private var emojiMap: Map<Int, SeltaDexConfigBean.EmojiItem>? = HashMap()

    @Volatile
    private var config: SeltaDexConfigBean.EmojiConfig? = null

    /**
     * Kept so the next checkConfig or queryConfig call can dispose the previous run before
     * starting its own.
     */
    private var configDisposable: Disposable? = null

    private var queryDisposable: Disposable? = null

    open fun checkConfig() {
        Logger.i(TAG, "checkSeltaDexConfig")
        configDisposable?.dispose()
        configDisposable = Observable
            .create<String> {
                // The file is skipped only when both a version and a non-empty map are held. A
                // version with an empty map still reads the file.
                if (!TextUtils.isEmpty(version) && !emojiMap.isNullOrEmpty()) {
                    it.onNext(version ?: "")
                    it.onComplete()
                } else {
                    val localConfig = readLocalConfig()
                    Logger.d(TAG, "geLocalCacheConfig,emojiConfig = $localConfig")
                    // If the file is missing or unreadable, version keeps its old value, so the
                    // query below may go out with an empty version.
                    localConfig?.let { config -> updateConfig(config) }
                    it.onNext(version ?: "")
                    it.onComplete()
                }
            }
            .onTerminateDetach()
            .subscribeOn(Schedulers.io())
            .subscribe({
                queryConfig(version ?: "")
            }, {
                Logger.e(TAG, "checkSeltaDexConfig error , e = $it")
                // Any error in the local stage still leads to a query, sent with an empty version.
                queryConfig("")
            })
    }

    private fun readLocalConfig(): SeltaDexConfigBean.EmojiConfig? {
        val file = File(ConfigHolder.getInstance().getConfigFileDir(), CONFIG_FILE_NAME)
        Logger.i(TAG, "get local Config,exists =" + file.exists())
        if(!file.exists()) {
            return null
        }
        try {
            // 本地配置文件内容为 Base64 编码后的 JSON
            val configString = FileUtils.readBytes(file).toString(Charsets.UTF_8)
            if (TextUtils.isEmpty(configString)) {
                return null
            }
            // NO_WRAP matches the encoding used by saveConfigAsync. A null decode result or any
            // exception returns null, the same as a missing file.
            val base64DecodeResult = Base64Utils.decode(configString, Base64.NO_WRAP)
            if (base64DecodeResult != null) {
                val jsonString = String(base64DecodeResult, Charsets.UTF_8)
                return JsonParser.parseJsonObject(
                    jsonString,
                    SeltaDexConfigBean.EmojiConfig::class.java
                )
            }
        } catch (e: Exception) {
            Logger.e(TAG, "geLocalCacheConfig error, e =$e")
        }
        return null
    }

    private fun queryConfig(version: String) {
        // The parameter shadows the field. The request sends the parameter, while this log prints
        // the stored field.
        Logger.i(TAG, "qureySeltaDexConfig, mVersion = ${this.version}")
        queryDisposable?.dispose()
        queryDisposable = SmartFlyper.mainSvc().create(SeltaDexService::class.java)
            .qureySeltaDexConfig(version)
            .subscribeOn(Schedulers.io())
            .timeout(5, TimeUnit.SECONDS, Observable.error(TimeoutException()))
            .retry(2) {
                it is TimeoutException
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "qureySeltaDexConfig , result = $it")
                // A reply is applied only when it succeeds and carries a non-empty emojiList;
                // otherwise the current state and the file are kept.
                if (it.isSuccess) {
                    it.data?.let { emojiConfig ->
                        if (!emojiConfig.emojiList.isNullOrEmpty()) {
                            Logger.i(TAG, "need to update and save Config")
                            updateConfig(emojiConfig)
                            saveConfigAsync(emojiConfig)
                        }
                    }
                }
            }, {
                Logger.e(TAG, "qureySeltaDexConfig error,e =$it")
            })
    }

    private fun saveConfigAsync(config: SeltaDexConfigBean.EmojiConfig) {
        // Without an md5 or any emojis, nothing is written and the existing file stays as it is.
        if (TextUtils.isEmpty(config.md5)
            || config.emojiList.isNullOrEmpty()
        ) {
            Logger.w(TAG, "saveConfig ,param is not valid，config = $config")
            return
        }
        // Runs on YYTaskExecutor rather than the caller's thread. The steps are JSON, UTF-8 bytes,
        // Base64 NO_WRAP, UTF-8 bytes, then the file: the exact inverse of readLocalConfig.
        // Failures are only logged.
        YYTaskExecutor.execute {
            try {
                val configJson = JsonParser.toJson(config)
                val configByte = configJson.toByteArray(Charsets.UTF_8)
                if (configByte.isEmpty()) {
                    return@execute
                }
                val encodedString = Base64Utils.encode(configByte, Base64.NO_WRAP)
                Logger.i(TAG, "saveConfig, mVersion = ${config.md5}")
                val result = FileUtils.data2File(
                    ConfigHolder.getInstance().getConfigFileDir().absolutePath,
                    CONFIG_FILE_NAME,
                    encodedString.toByteArray(Charsets.UTF_8)
                )
                Logger.i(TAG, "saveConfig, result=$result")
            } catch (e: Exception) {
                Logger.e(TAG, "saveConfig error, e =$e")
            }
        }
    }

    private fun updateConfig(emojiConfig: SeltaDexConfigBean.EmojiConfig) {
        // Shares the class lock with getEmojis, so copying the list and swapping the config cannot
        // interleave.
        synchronized(SeltaDexManager::class.java) {
            config = emojiConfig
            version = emojiConfig.md5
            val newMap = HashMap<Int, SeltaDexConfigBean.EmojiItem>()
            Logger.i(TAG, "updateConfig, mVersion = $version")
            emojiConfig.emojiList?.let {
                for (item in it) {
                    // Items with a null id become -1 and are skipped. For duplicate ids the later
                    // item wins: ids 5, null, 5 give a single entry for 5 holding the third item.
                    val id = item.id ?: -1
                    if (id != -1) {
                        newMap[id] = item
                    }
                }
            }
            emojiMap = newMap
        }
    }

    open fun getEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem> {
        Logger.i(TAG, "getEmojis")
        val result = ArrayList<SeltaDexConfigBean.EmojiItem>()
        // Builds a new list on each call, empty when no config is loaded, so callers can change it
        // without touching the stored config.
        config?.let {
            synchronized(SeltaDexManager::class.java) {
                if (!it.emojiList.isNullOrEmpty()) {
                    it.emojiList?.let { emojiList ->
                        for (emojiItem in emojiList) {
                            result.add(emojiItem)
                        }
                    }
                }
            }
        }
        return result
    }

    open fun getEmojiById2(id: Int): SeltaDexConfigBean.EmojiItem? {
        Logger.i(TAG, "getEmojiById, id=$id")
        // Returns null both when no config has been loaded yet and when the id is absent.
        return if (emojiMap.isNullOrEmpty()) {
            null
        } else {
            emojiMap?.get(id)
        }
    }
}
