/*
 * Keeps an in-memory emoji config (the list, an id-keyed map and its md5 version), filled from a
 * Base64-encoded JSON file in the app cache directory and refreshed from a remote query.
 * checkSeltaDexConfig reads the local file on an io thread only when nothing is loaded yet, then
 * sends the current version to the server. A successful response with a non-empty list replaces
 * the in-memory state and is written back to the file on a background thread. updateConfig swaps
 * all three fields under a lock on the class object, and the getters read them for callers.
 */
package app.projectevent

import android.text.TextUtils
import com.yy.common.util.AppEnvironment
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import seltadex.core.SeltaDexApi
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
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.text.Charsets

class SeltaDexCacheManager {

    companion object {
        private var INSTANCE: SeltaDexCacheManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SeltaDexCacheManager {
            if(INSTANCE == null){
                INSTANCE = SeltaDexCacheManager()
            }
            return INSTANCE as SeltaDexCacheManager
        }

        /**
         * Resolved against AppEnvironment's cache directory; the file holds Base64 text of the
         * JSON-serialized EmojiConfig.
         */
        const val CONFIG_FILE_NAME : String = "seltadex.config"

        const val TAG = "SeltaDexManager"

        const val KEY_CONFIG = "key_seat_emoji_config"
    }

    /**
     * Holds the md5 of the last applied config and is sent as the version in the query; while it
     * is empty, a check reads the local file first.
     */
    @Volatile
    private var configVersion:String? = ""

    @Volatile
    private var emojiConfig: SeltaDexConfigBean.EmojiConfig? = null

    /**
     * Replaced wholesale by updateConfig and not mutated afterwards, so a volatile read sees
     * either the old map or the complete new one.
     */
    @Volatile
    private var emojiMap:Map<Int, SeltaDexConfigBean.EmojiItem>? = HashMap()

    /**
     * Each check and query disposes its previous subscription before starting a new one, so an
     * older request's callbacks no longer run.
     */
    private var checkDisposable: Disposable? = null

    private var queryDisposable: Disposable? = null

    //查询配置文件 可下载更新 本地读取
    fun checkSeltaDexConfig() {
        Logger.info(TAG,"checkSeltaDexConfig")
        checkDisposable?.dispose()

        // After a successful load the version and map are set, so later checks skip the disk and
        // go straight to the query.
        checkDisposable = Observable.create<String> { emitter ->
            if(TextUtils.isEmpty(configVersion) || emojiMap.isNullOrEmpty()){
                val localConfig = getLoaclConfig()
                Logger.debug(TAG,"geLocalCacheConfig,emojiConfig = $localConfig")
                if (localConfig != null) {
                    updateConfig(localConfig)
                }
            }
            // If the local file was missing or unreadable this emits "", and the query then goes
            // out with an empty version.
            emitter.onNext(configVersion?:"")
            emitter.onComplete()
        }.onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    qureySeltaDexConfig(configVersion ?: "")
                },{
                    Logger.error(TAG,"checkSeltaDexConfig error , e = $it")
                    // On any error in the local step the server is still queried, with an empty
                    // version.
                    qureySeltaDexConfig( "")
                })
    }




    /**
     * Returns null when the file is missing, empty, not decodable or not parseable; any exception
     * is caught and logged, so callers only need a null check.
     */
    private fun getLoaclConfig(): SeltaDexConfigBean.EmojiConfig? {
        val cacheDir = AppEnvironment.getInstance().cacheDir
        val file = File(
            cacheDir,
            CONFIG_FILE_NAME
        )
        Logger.info(TAG,"get local Config,exists =${file.exists()}")
        if (!file.exists()) {
            return null
        }
        try{
            val readBytes = FileUtils.readBytes(file)
            val string = String(readBytes, Charsets.UTF_8)
            if (TextUtils.isEmpty(string)) {
                return null
            }
            // Reverses saveConfig's encoding with the same flag value: Base64 text, then UTF-8
            // JSON, then EmojiConfig.
            val base64result = Base64Utils.decode(string, 2)
            if (base64result != null) {
                val localConfig = JsonParser.fromJson(String(base64result, Charsets.UTF_8), SeltaDexConfigBean.EmojiConfig::class.java)
                if(localConfig != null){
                    return localConfig
                }
            }
        }catch (e:Exception){
            Logger.error(TAG,"geLocalCacheConfig error, e =$e")
        }
        return null
    }

    private fun qureySeltaDexConfig(version:String) {
        Logger.info(TAG,"qureySeltaDexConfig, mVersion = $configVersion")
        queryDisposable?.dispose()
        // The request carries the version argument; the log line above shows the field, which can
        // differ from it when called from the error path.
        queryDisposable = SmartFlyper.getInstance().create(SeltaDexApi::class.java).qureySeltaDexConfig(
            version
        )
            .subscribeOn(Schedulers.io())
            .timeout(5,TimeUnit.SECONDS, Observable.error(TimeoutException()))
            .retry(2) {
                it is TimeoutException
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(TAG,"qureySeltaDexConfig , result = $it")
                if(it.isSuccess){
                    val data = it.data
                    // A failed response, null data or an empty list leaves both the cached config
                    // and the file unchanged.
                    if (data != null && !data.emojiList.isNullOrEmpty()) {
                        Logger.info(TAG,"need to update and save Config")
                        updateConfig(data)
                        saveConfig(data)
                    }
                }
            },{
                Logger.error(TAG,"qureySeltaDexConfig error,e =$it")
            })
    }

     private fun saveConfig(config: SeltaDexConfigBean.EmojiConfig) {
        // A config without md5 or items is never written, so the file always holds a config that
        // has both.
        if(TextUtils.isEmpty(config.md5) || config.emojiList.isNullOrEmpty()){
            Logger.warn(TAG,"saveConfig ,param is not valid，config = $config")
            return
        }
        // Serialization and file I/O run off the calling thread; a failed write is only logged,
        // and the in-memory config already updated stays in use.
        YYTaskExecutor.weakRunOnThread{
            try{
                val json = JsonParser.toJson(config)
                val jsonBytes = json.toByteArray(Charsets.UTF_8)
                if (jsonBytes.isEmpty()) {
                    return@weakRunOnThread
                }
                val encode = Base64Utils.encodeToString(
                    jsonBytes,
                    2
                )
                Logger.info(TAG,"saveConfig, mVersion = ${config.md5}")
                val result = FileUtils.writeBytes(
                    AppEnvironment.getInstance().cacheDir.absolutePath,
                    CONFIG_FILE_NAME,
                    encode.toByteArray(Charsets.UTF_8)
                )
                Logger.info(TAG,"saveConfig, result=$result")
            }catch (e:Exception){
                Logger.error(TAG,"saveConfig error, e =$e")
            }
        }
    }

    /**
     * Takes the same class-object lock as getAllEmojis; the map is built fresh and assigned last,
     * after emojiConfig and configVersion.
     */
    private fun updateConfig(emojiConfig: SeltaDexConfigBean.EmojiConfig) {
        synchronized(SeltaDexCacheManager::class.java) {
            this.emojiConfig = emojiConfig
            configVersion = emojiConfig.md5
            val newMap = HashMap<Int, SeltaDexConfigBean.EmojiItem>()
            Logger.info(TAG,"updateConfig, mVersion = $configVersion")
            emojiConfig.emojiList?.forEach {
                // A null id becomes -1 and is skipped; with duplicate ids the later item wins,
                // e.g. ids [3, null, 3] give a map with the single key 3 holding the third item.
                val id = it.id?:-1
                if(id != -1){
                    newMap[id] = it
                }
            }
            emojiMap = newMap
        }
    }


    /**
     * Copies items into a new list so callers can change it without touching the cache; gives an
     * empty list when no config is loaded.
     */
    fun getAllEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem> {
        Logger.info(TAG,"getEmojis")
        val result: ArrayList<SeltaDexConfigBean.EmojiItem> = ArrayList<SeltaDexConfigBean.EmojiItem>()
        // Read once into a local so an update partway through does not switch which config is
        // copied.
        val emojiItems = emojiConfig
        if (emojiItems != null) {
            synchronized(SeltaDexCacheManager::class.java) {
                if (!emojiItems.emojiList.isNullOrEmpty()) {
                    emojiItems.emojiList?.forEach { emoji->
                        result.add(emoji)
                    }
                }
            }
        }
        return result
    }

    fun getEmojiById(id: Int): SeltaDexConfigBean.EmojiItem? {
        Logger.info(TAG,"getEmojiById, id=$id")
        // Null when no map is loaded, the map is empty or the id is absent.
        return if(emojiMap != null  && emojiMap?.isNotEmpty() == true) emojiMap?.get(id) else null
    }

}
