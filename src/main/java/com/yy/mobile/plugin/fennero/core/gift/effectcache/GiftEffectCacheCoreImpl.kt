/*
 * Keeps two disk LRU caches for gift effect files, one for gifts on a preload id list and one for
 * other gifts, and trims them when their combined size passes a byte limit. The constructor binds
 * to the event bus and sets default limits. init() then reads saved limits from preferences and
 * creates both LRUs. If the user is logged in, it also fetches a size config and the preload list
 * from the server, and a later login repeats these requests. Callers report stored and read files
 * through put and readFile, and call clearCacheIfNeed, which runs on the disk executor and applies
 * per-LRU targets through clearLruCache. isAutoLoadGift answers from whichever list was last
 * loaded, from the server or from preferences.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache

import preference.PreferenceHelper
import app.liveevent.LoginSucceedEvent
import ServiceLocator2.ServiceLocator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.auth.IAuthCore
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.disk.DiskCacheManager
import com.yy.mobile.disk.cache.LruDiskCache
import com.yy.mobile.plugin.fennero.core.gift.effectcache.bean.GiftAutoLoadList
import com.yy.mobile.plugin.fennero.core.gift.effectcache.bean.GiftEffectCacheSizeConfig
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

@DartsRegister(dependent = IGiftEffectCacheCore::class)
@DontProguardClass
class GiftEffectCacheCoreImpl : IGiftEffectCacheCore, EventCompat {

    companion object {
        const val TAG = "GiftEffectCacheCore"

        /**
         * Both defaults are in megabytes; every conversion to bytes multiplies by 1024 * 1024.
         */
        const val DEFAULT_AUTO_LOAD_GIFT_MAX_SIZE = 90L
        const val DEFAULT_ALL_GIFT_MAX_SIZE = 100L
    }

    private var mEventBinder: EventBinder? = null
    /**
     * Byte threshold on the combined size of both LRUs; above it clearCacheIfNeed trims, and it
     * also becomes the auto-load target when that LRU alone exceeds it.
     */
    private var mGiftEffectClearSizeLimit = 0L // 后置清理阈值
    /**
     * Byte limit for preloaded gift effects, updated together with the value saved in preferences.
     */
    private var mAutoLoadGiftEffectSizeLimit = 0L // 预下载礼物缓存阈值
    /**
     * Max size the LRUs are created with and restored to after each trim; every assignment sets it
     * to twice mGiftEffectClearSizeLimit.
     */
    private var mDefaultGiftLruSize = 0L // 默认lru size

    private var mAutoLoadList: GiftAutoLoadList? = null

    /**
     * These defaults hold only until init() reads preferences; with 100 and 90 MB they give
     * 104,857,600, 94,371,840 and 209,715,200 bytes.
     */
    init {
        onEventBind()

        mGiftEffectClearSizeLimit = DEFAULT_ALL_GIFT_MAX_SIZE * 1024 * 1024
        mAutoLoadGiftEffectSizeLimit = DEFAULT_AUTO_LOAD_GIFT_MAX_SIZE * 1024 * 1024
        mDefaultGiftLruSize = DEFAULT_ALL_GIFT_MAX_SIZE * 1024 * 1024 * 2
    }

    /**
     * Limits are read from preferences before the LRUs are created, so createLruCache receives a
     * size that reflects server values saved on an earlier run.
     */
    override fun init() {
        Logger.info(TAG, "init")
        DiskCacheManager.initialize()

        initCacheSize()

        // 初始化两个LRUs
        DiskCacheManager.createLruCache("AUTO_LOAD_GIFT_LRU", mDefaultGiftLruSize)
        DiskCacheManager.setCurrentLruSize("AUTO_LOAD_GIFT_LRU", 0)
        DiskCacheManager.createLruCache("NORMAL_GIFT_LRU", mDefaultGiftLruSize)
        DiskCacheManager.setCurrentLruSize("NORMAL_GIFT_LRU", 0)
        printCurrentGiftCacheSize(1000)

        // When not logged in, the remote config and list are fetched later by onLoginSucceed.
        if (LoginHelper.isLoggedIn()) {
            initData()
        }
    }

    /**
     * Preference values are in megabytes and are written only by a successful loadGiftSizeConfig,
     * so a server change reaches this method on the next init; missing keys fall back to 90 and
     * 100.
     */
    private fun initCacheSize() {
        val preferenceHelper = PreferenceHelper.getPreference()
        // 优先取本地缓存值
        val autoLoadGiftCacheMaxSize = preferenceHelper.getLong(
            "AUTO_LOAD_GIFT_LRU_MAX_CACHE_SIZE",
            DEFAULT_AUTO_LOAD_GIFT_MAX_SIZE
        )
        val allGiftCacheMaxSize = preferenceHelper.getLong(
            "ALL_GIFT_LRU_MAX_CACHE_SIZE_KEY",
            DEFAULT_ALL_GIFT_MAX_SIZE
        )
        mGiftEffectClearSizeLimit = allGiftCacheMaxSize * 1024 * 1024
        mAutoLoadGiftEffectSizeLimit = autoLoadGiftCacheMaxSize * 1024 * 1024
        mDefaultGiftLruSize = mGiftEffectClearSizeLimit * 2

        Logger.info(
            TAG,
            "allGiftCacheMaxSize = $mGiftEffectClearSizeLimit byte, $allGiftCacheMaxSize mb"
        )
        Logger.info(
            TAG,
            "autoLoadGiftCacheMaxSize = $mAutoLoadGiftEffectSizeLimit byte, $autoLoadGiftCacheMaxSize mb"
        )
    }

    /**
     * Sends two independent requests whose callbacks run on the main thread in whatever order the
     * responses arrive.
     */
    private fun initData() {
        loadGiftSizeConfig()
        queryAutoLoadGiftList()
    }

    /**
     * 加载后台配置
     */
    @SuppressLint("CheckResult")
    private fun loadGiftSizeConfig() {
        val webToken = ServiceLocator.getCore(IAuthCore::class.java).webToken
        val result = HttpServiceFactory.getInstance()
            .getService(GiftEffectCacheApi::class.java).queryCacheSizeConfig(
                ChannelUrlProvider.sysParamConfigUrl,
                "",
                "{\"mcode\":\"MP4_PRELOAD_STRATEGY\",\"scode\":\"0\"}",
                2,
                webToken,
            )
        result.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { config: GiftEffectCacheSizeConfig ->
                    Logger.info(TAG, "loadGiftSizeConfig success = $config")
                    val configStr =
                        config.data?.sysParamConfig?.value
                    // A null or empty config value leaves the current limits and stored
                    // preferences untouched.
                    if (!configStr.isNullOrEmpty()) {
                        try {
                            val jsonObj = JSONObject(configStr)
                            // Missing JSON keys fall back to 60 and 100 MB, which differ from the
                            // 90 MB default that initCacheSize uses.
                            val autoLoadGiftCacheMaxSize =
                                jsonObj.optLong("giftEffectAutoCacheSize", 60)
                            val allGiftCacheMaxSize =
                                jsonObj.optLong("giftEffectCacheMaxSize", 100)
                            Logger.info(
                                TAG,
                                "loadGiftSizeConfig autoLoadGiftCacheMaxSize = $autoLoadGiftCacheMaxSize  allGiftCacheMaxSize = $allGiftCacheMaxSize"
                            )
                            // Both sizes must be positive and the total must exceed the auto-load
                            // share; 60 and 100 passes, while 100 and 100 or 0 and 100 is ignored
                            // with nothing saved. A value that is not valid JSON throws and is
                            // logged by the catch.
                            if (autoLoadGiftCacheMaxSize > 0 && allGiftCacheMaxSize > 0 && allGiftCacheMaxSize > autoLoadGiftCacheMaxSize) {

                                // 更新本地缓存值，下次初始化启用
                                val preferenceHelper = PreferenceHelper.getPreference()
                                preferenceHelper.putLong(
                                    "AUTO_LOAD_GIFT_LRU_MAX_CACHE_SIZE",
                                    autoLoadGiftCacheMaxSize
                                )
                                preferenceHelper.putLong(
                                    "ALL_GIFT_LRU_MAX_CACHE_SIZE_KEY",
                                    allGiftCacheMaxSize
                                )
                                // The fields change at once, but LRUs already created keep the max
                                // size given at init until clearLruCache restores them to the new
                                // mDefaultGiftLruSize.
                                mAutoLoadGiftEffectSizeLimit =
                                    autoLoadGiftCacheMaxSize * 1024L * 1024L

                                // 更新当前值
                                mGiftEffectClearSizeLimit = allGiftCacheMaxSize * 1024L * 1024L
                                mDefaultGiftLruSize = mGiftEffectClearSizeLimit * 2
                                Logger.info(
                                    TAG,
                                    "allGiftCacheMaxSize = $mGiftEffectClearSizeLimit byte, $allGiftCacheMaxSize mb"
                                )
                                Logger.info(
                                    TAG,
                                    "autoLoadGiftCacheMaxSize = $mAutoLoadGiftEffectSizeLimit byte, $autoLoadGiftCacheMaxSize mb"
                                )
                            }
                        } catch (e: Exception) {
                            Logger.error(TAG, "loadGiftSizeConfig onError", e);
                        }
                    }
                },
                { e ->
                    Logger.error(TAG, "loadGiftSizeConfig onError", e);
                })
    }

    /**
     * 加载本地自动预下载Json cache
     */
    private fun loadLocalAutoLoadGiftList() {
        // Runs on the disk executor, so mAutoLoadList is assigned here from that thread, while
        // queryAutoLoadGiftList assigns it on the main thread.
        runOnDiskExecutor({
            try {
                val giftEffectListStr: String? = PreferenceHelper.getPreference()
                    .getString("AUTO_LOAD_GIFT_LIST_KEY", "")
                // Reverses saveAutoLoadGiftList by decoding the Base64 text and parsing the JSON;
                // a decode or parse failure is logged and leaves the previous list in place.
                mAutoLoadList = JsonParser.fromJson(
                    String(Base64Utils.decode(giftEffectListStr, Base64.NO_WRAP)),
                    GiftAutoLoadList::class.java
                )
                Logger.debug(TAG, "loadLocalAutoLoadGiftList result = $mAutoLoadList")
            } catch (e: Exception) {
                Logger.error(TAG, "loadLocalAutoLoadGiftList onError", e)
            }
        }, 0L)
    }

    /**
     * 查询云端自动预下载列表
     */
    @SuppressLint("CheckResult")
    private fun queryAutoLoadGiftList() {
        val webToken = ServiceLocator.getCore(IAuthCore::class.java).webToken
        val result = HttpServiceFactory.getInstance()
            .getService(GiftEffectCacheApi::class.java).queryAutoLoadGiftList(
                ChannelUrlProvider.mp4PreloadListUrl,
                "",
                "",
                2,
                webToken,
            )
        result.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    Logger.info(TAG, "queryAutoLoadGiftList success = $result")
                    // Null data leaves both the in-memory list and the stored copy unchanged; the
                    // local fallback runs only when the request errors, not on empty data.
                    val data = result.data
                    data?.let {
                        saveAutoLoadGiftList(it)
                        mAutoLoadList = it
                    }
                },
                { e ->
                    Logger.error(TAG, "queryAutoLoadGiftList onError", e)
                    // 请求失败加载本地缓存
                    loadLocalAutoLoadGiftList()
                })
    }

    /**
     * 写入本地缓存
     */
    private fun saveAutoLoadGiftList(it: GiftAutoLoadList) {
        // Stores the list as Base64 of its JSON on the disk executor, in the form
        // loadLocalAutoLoadGiftList reads back.
        runOnDiskExecutor({
            PreferenceHelper.getPreference().put(
                "AUTO_LOAD_GIFT_LIST_KEY",
                Base64Utils.encode(JsonParser.toJson(it).toByteArray(), Base64.NO_WRAP)
            )
        }, 0L)
    }

    /**
     * Called from the constructor, so the instance receives events from creation onward; the
     * binder is created once and then reused.
     */
    override fun onEventBind() {
        if (mEventBinder == null) {
            mEventBinder = GiftEffectCacheEventProxy()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        mEventBinder?.unBindEvent()
    }

    /**
     * Each login re-runs both requests, even if init already ran them in this process.
     */
    @BusEvent(scheduler = 3)
    fun onLoginSucceed(args: LoginSucceedEvent) {
        initData()
    }

    /**
     * 收到了用户存缓存通知
     */
    override fun put(lruTag: String?, filePath: String?, propsId: Int, propsName: String) {
        Logger.info(
            TAG,
            "put lruTag = $lruTag, filePath = $filePath, propsId = $propsId, propsName = $propsName"
        )
        // A null path is ignored; a null or empty tag sends the file to the LRU tagged GIFT rather
        // than to either of the two LRUs created in init.
        filePath?.let { path ->
            DiskCacheManager.put(
                if (TextUtils.isEmpty(
                        lruTag
                    )
                ) "GIFT" else lruTag!!, path
            )
            // 写入
            printCurrentGiftCacheSize(0)
        }
    }

    /**
     * 清理在Disk缓存线程执行
     */
    override fun clearCacheIfNeed() {
        Logger.info(TAG, "clearCacheIfNeed start!!!")
        runOnDiskExecutor({
            val autoLoadGiftSize = getCurrentAutoLoadGiftSize()
            val normalGiftSize = getCurrentNormalGiftSize()
            val allGiftSize = autoLoadGiftSize + normalGiftSize
            Logger.info(
                TAG,
                "clearCacheIfNeed autoLoadGiftSize = $autoLoadGiftSize, normalGiftSize = $normalGiftSize, allGiftSize = $allGiftSize, clearSizeLimit = $mGiftEffectClearSizeLimit"
            )
            // With a 100 MB limit, 30 MB auto and 80 MB normal: the total of 110 MB exceeds it, so
            // the auto target stays at the default and the normal target becomes 100 - 30 = 70 MB.
            // With 120 MB auto, the auto target becomes 100 MB and the normal target 0.
            if (allGiftSize > mGiftEffectClearSizeLimit) {
                var autoTargetClearSize = mDefaultGiftLruSize
                var normalTargetClearSize = mGiftEffectClearSizeLimit - autoLoadGiftSize
                // 预加载礼物超过清理阈值时，普通礼物目标置0，避免出现负值
                if (autoLoadGiftSize > mGiftEffectClearSizeLimit) {
                    autoTargetClearSize = mGiftEffectClearSizeLimit
                    normalTargetClearSize = 0L
                }

                Logger.info(
                    TAG,
                    "clearCacheIfNeed autoTargetClearSize = $autoTargetClearSize, normalTargetClearSize = $normalTargetClearSize"
                )

                // 清理自动预加载的
                clearLruCache("AUTO_LOAD_GIFT_LRU", autoTargetClearSize)

                // 清理普通礼物
                clearLruCache("NORMAL_GIFT_LRU", normalTargetClearSize)
            }
        }, 0L)
    }

    /**
     * A null path does nothing, and unlike put, lruTag is passed through without a fallback tag.
     */
    override fun readFile(lruTag: String, filePath: String?, propsId: Int, propsName: String) {
        Logger.info(
            TAG,
            "readFile lruTag = $lruTag, filePath = $filePath propsId = $propsId, propsName = $propsName"
        )
        filePath?.let { path ->
            DiskCacheManager.touchFile(lruTag, path)
        }

    }

    /**
     * The max size set here for either gift LRU is replaced by mDefaultGiftLruSize the next time
     * clearLruCache runs on that tag.
     */
    override fun refreshCacheMaxSize(lruTag: String, maxSize: Long) {
        Logger.info(
            TAG,
            "refreshCacheMaxSize lruTag = $lruTag, maxSize = $maxSize"
        )
        DiskCacheManager.setLruMaxSize(lruTag, maxSize)
    }

    override fun runOnDiskExecutor(runnable: Runnable?, delayTime: Long) {
        DiskCacheManager.postToDiskExecutor(runnable, delayTime)
    }

    /**
     * Returns false while no list has been loaded, and when the list has null ids.
     */
    override fun isAutoLoadGift(propsId: Int): Boolean {
        // 命中预下载礼物ID
        return mAutoLoadList?.ids?.contains(propsId) ?: false
    }

    /**
     * 清理对应的Lru
     */
    private fun clearLruCache(tag: String, targetClearSize: Long) {
        // The max size is lowered to the target and restored to the default straight away, so the
        // lowered value holds only between these two calls. The calls run on the disk executor
        // when invoked from clearCacheIfNeed.
        DiskCacheManager.setLruMaxSize(tag, targetClearSize)
        // 调用后默认将值恢复
        DiskCacheManager.setLruMaxSize(tag, mDefaultGiftLruSize)
        printCurrentGiftCacheSize(1000)
    }

    // 获取当前自动预加载礼物实际占用大小
    private fun getCurrentAutoLoadGiftSize(): Long {
        // An LRU missing from the map counts as 0 bytes, so the clearing sums still work before
        // init has created it.
        val lruCacheMap: MutableMap<String, LruDiskCache> = DiskCacheManager.getLruCacheMap()
        val autoLoadGiftLruCache = lruCacheMap["AUTO_LOAD_GIFT_LRU"]
        val autoLoadGiftSize = autoLoadGiftLruCache?.curSize ?: 0L
        Logger.debug(TAG, "getAutoLoadGiftSize call result = $autoLoadGiftSize")
        return autoLoadGiftSize
    }

    // 获取当前普通点击礼物实际占用大小
    private fun getCurrentNormalGiftSize(): Long {
        val lruCacheMap: MutableMap<String, LruDiskCache> = DiskCacheManager.getLruCacheMap()
        val normalGiftLruCache = lruCacheMap["NORMAL_GIFT_LRU"]
        val normalGiftSize = normalGiftLruCache?.curSize ?: 0L
        Logger.debug(TAG, "getNormalGiftSize call result = $normalGiftSize")
        return normalGiftSize
    }

    /**
     * Runs on the disk executor after delayTime and only logs; it changes no sizes.
     */
    private fun printCurrentGiftCacheSize(delayTime: Long) {
        runOnDiskExecutor({
            val autoLoadGiftSize = getCurrentAutoLoadGiftSize()
            val normalGiftSize = getCurrentNormalGiftSize()
            val currentAllGiftCacheSize = autoLoadGiftSize + normalGiftSize
            Logger.info(
                TAG,
                "当前礼物缓存总大小 = " + getSizeTips(currentAllGiftCacheSize) +
                        ", 预下载礼物缓存大小 = " + getSizeTips(autoLoadGiftSize) +
                        ",非预下载礼物缓存大小 = " + getSizeTips(normalGiftSize)
            )
        }, delayTime)
    }

    /**
     * Formats bytes alongside megabytes, so 1,572,864 bytes gives "1572864 byte, 1.5 mb".
     */
    private fun getSizeTips(size: Long): String {
        return "$size byte, ${size.toFloat() / 1024f / 1024f} mb"
    }
}
