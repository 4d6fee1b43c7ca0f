/*
 * Keeps the emoji config in memory, in a Base64-encoded JSON file, and in step with the server.
 * checkConfig seeds memory from the file when no version or no emojis are loaded. It then has
 * queryConfig send the current md5 to the server. A successful reply with a non-empty list is
 * installed by updateConfig and written back by saveConfig. getEmojis and getEmojiById read
 * whatever config updateConfig last installed, and one instance is shared through getInstance.
 */
package seltadex.core

import android.text.TextUtils
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean.EmojiConfig
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean.EmojiItem
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 贴边表情配置管理类
 */
internal open class SeltaDexManager {

    /**
     * md5 of the installed config. While it is empty, checkConfig reads the file, and the query
     * sends an empty md5 if the file gives nothing.
     */
    @Volatile
    private var version: String? = ""

    /**
     * Built in full in a local map, then swapped in by updateConfig, so readers never see a
     * half-filled map.
     */
    @Volatile
    private var emojiMap: Map<Int, EmojiItem>? = HashMap()

    @Volatile
    private var emojiConfig: EmojiConfig? = null

    /**
     * Each new call disposes the previous handle, so only the latest check or query delivers a
     * result.
     */
    private var checkDisposable: Disposable? = null
    private var queryDisposable: Disposable? = null

    open fun checkConfig() {
        Logger.d(TAG, "checkSeltaDexConfig")
        checkDisposable?.dispose()
        checkDisposable =
            Observable.create<String> { emitter ->
                if (TextUtils.isEmpty(version) || emojiMap.isNullOrEmpty()) {
                    val emojiConfig = readLocalConfig()
                    Logger.i(TAG, "geLocalCacheConfig,emojiConfig = $emojiConfig")
                    emojiConfig?.run {
                        updateConfig(this)
                    }
                }
                // The version is emitted on an io thread. The subscriber then starts the server
                // query from that same thread.
                emitter.onNext(version ?: "")
                emitter.onComplete()
            }.onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    queryConfig(version ?: "")
                }, {
                    Logger.e(TAG, "checkSeltaDexConfig error , e = $it")
                    // If reading the cache throws, the server is still queried, with an empty md5.
                    queryConfig("")
                })
    }

    private fun queryConfig(md5: String) {
        Logger.d(TAG, "qureySeltaDexConfig, mVersion = $version")
        queryDisposable?.dispose()
        queryDisposable =
            SmartFlyper.instance.create(SeltaDexApi::class.java)
                .qureySeltaDexConfig(md5)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS, Observable.error(TimeoutException()))
                .retry(2) { it is TimeoutException }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Logger.d(TAG, "qureySeltaDexConfig , result = $result")
                    if (result.isSuccess) {
                        val data = result.data
                        // A success with no data or an empty list keeps the current config in
                        // memory and on disk.
                        if (data != null && !data.emojiList.isNullOrEmpty()) {
                            Logger.d(TAG, "need to update and save Config")
                            updateConfig(data)
                            saveConfig(data)
                        }
                    }
                }, {
                    Logger.e(TAG, "qureySeltaDexConfig error,e =$it")
                })
    }

    private fun saveConfig(emojiConfig: EmojiConfig) {
        // A config without md5 or emojis is not written, so any earlier file stays as it is.
        if (TextUtils.isEmpty(emojiConfig.md5) || emojiConfig.emojiList.isNullOrEmpty()) {
            Logger.w(TAG, "saveConfig ,param is not valid，config = $emojiConfig")
            return
        }
        YYTaskExecutor.execute {
            try {
                val config = JsonParser.toJson(emojiConfig)
                val bytes = config.toByteArray()
                if (bytes.isEmpty()){
                    return@execute
                }
                // readLocalConfig decodes with the same flag value, so the two calls must change
                // together.
                val str = Base64Utils.encode(bytes, 2)
                val version = emojiConfig.md5
                Logger.d(TAG, "saveConfig, mVersion = $version")
                val result = ImageCacheUtils.writeBytes(
                    AppContextHolder.getInstance().storageDir.absolutePath,
                    CONFIG_FILE_NAME, str.toByteArray()
                )
                Logger.d(TAG, "saveConfig, result=$result")
            } catch (e: Exception) {
                Logger.e(TAG, "saveConfig error, e =$e")
            }
        }
    }

    /**
     * Copies under the class lock so the caller gets its own list. The list is empty when no
     * config is loaded.
     */
    open fun getEmojis(): ArrayList<EmojiItem> {
        Logger.d(TAG, "getEmojis")
        val list = ArrayList<EmojiItem>()
        val config = emojiConfig
        if(config != null) {
            synchronized(SeltaDexManager::class.java) {
                if(config.emojiList?.isNotEmpty() == true){
                    config.emojiList?.forEach{
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    open fun getEmojiById(id: Int): EmojiItem? {
        Logger.d(TAG, "getEmojiById, id=$id")
        if (emojiMap.isNullOrEmpty()) {
            return null
        }
        return emojiMap?.get(id)
    }

    /**
     * Reverses saveConfig. A missing file, empty text, failed decode or any exception yields null,
     * and checkConfig then goes straight to the server query.
     */
    private fun readLocalConfig(): EmojiConfig? {
        val file = File(AppContextHolder.getInstance().storageDir, CONFIG_FILE_NAME)
        Logger.d(TAG, "get local Config,exists =${file.exists()}")
        if (!file.exists()) return null
        try {
            val bytes = ImageCacheUtils.readBytes(file)
            val str = String(bytes)
            if (TextUtils.isEmpty(str)) {
                return null
            }
            val decode = Base64Utils.decode(str, 2) ?: return null
            return JsonParser.fromJson(String(decode), EmojiConfig::class.java)
        } catch (e: Exception) {
            Logger.e(TAG, "geLocalCacheConfig error, e =$e")
            return null
        }
    }

    private fun updateConfig(emojiConfig: EmojiConfig) {
        // Taking the same lock as getEmojis makes the three fields change together as one step for
        // that reader.
        synchronized(SeltaDexManager::class.java) {
            this.emojiConfig = emojiConfig
            version = emojiConfig.md5
            val newMap = HashMap<Int, EmojiItem>()
            Logger.d(TAG, "updateConfig, mVersion = $version")
            emojiConfig.emojiList?.forEach {
                // Items with a null id or id -1 stay in emojiList but not in the map, and for
                // duplicate ids the later item wins. For example, ids 5, null, 5 give one map
                // entry: the second item with id 5.
                val id = it.id ?: -1
                if (id != -1) {
                    newMap[id] = it
                }
            }
            emojiMap = newMap
        }
    }

    companion object {
        const val TAG = "SeltaDexManager"

        const val KEY_CONFIG = "key_seat_emoji_config"
        const val CONFIG_FILE_NAME = "seltadex.config"

        private var instance: SeltaDexManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SeltaDexManager {
            if (instance == null) {
                instance = SeltaDexManager()
            }
            return instance as SeltaDexManager
        }
    }
}
