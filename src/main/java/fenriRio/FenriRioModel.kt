/*
 * Loads the weekly-star gift ids and the star and super-star anchor uids over HTTP, and decides
 * whether a tip dialog should be shown for a given anchor uid. Loading runs from onCreate and on
 * each channel-join bus event, but each request only fires while its data is still empty. A dialog
 * is due when the uid is in either anchor list and not yet in the set of uids already shown. That
 * set is kept as JSON in MMKV, tagged with the activity id, and is reset when the activity id
 * changes. curActivityId stays 0 until the anchor-list response arrives, so saves made earlier are
 * tagged with 0.
 */
package fenriRio

import channel.JoinChannelEvent
import com.solvario.giftlib.core.tips.fenririo.FenriRioAlreadyShowData
import com.tencent.mmkv.MMKV
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.base.BaseCore
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The init block binds events at construction, so the join-channel handler is hooked up as soon as
 * the instance exists.
 */
@DartsRegister(dependent = FenriRio::class,lazyLoad = false)
class FenriRioModel :
    BaseCore(),
    FenriRio,
    EventCompat{

    private val logTag = "FenriRioModel"

    /**
     * getDrareDexGiftList hands out this same mutable list rather than a copy, so callers see
     * later refills.
     */
    private val drareDexGiftIds:MutableList<Long> = mutableListOf()

    /**
     * Both anchor lists and curActivityId are written under a lock on superStarAnchors, and
     * needShowFenriRioDialog reads the lists under that same lock.
     */
    private val starAnchors = mutableListOf<Long>()

    private val superStarAnchors = mutableListOf<Long>()

    private val disposables = CompositeDisposable()

    /**
     * Null until it is read from MMKV or created by the first save; id is the activity id and
     * comperes holds the uids already shown.
     */
    private var alreadyShowData:FenriRioAlreadyShowData? = null

    private val alreadyShowKey = "DRAREDEX_ALREADY_SHOW_TIPS"

    private var curActivityId = 0L

    private var eventBinder : EventBinder? = null

    init {
        onEventBind()
    }

    private fun checkData(){
        innerCheckData()
    }

    /**
     * Does nothing when there is no data or its id is 0 or below. When the stored id differs, it
     * swaps in an empty set and deletes the stored key: stored id 5 with current id 6 gives an
     * empty set tagged 6.
     */
    private fun clearAlreadyShowData(activityId:Long){
        if ((alreadyShowData?.id ?: -1L) <= 0){
            return
        }
        if (alreadyShowData?.id != activityId){
            alreadyShowData = FenriRioAlreadyShowData(activityId, mutableSetOf())
            MMKV.defaultMMKV().removeValueForKey(alreadyShowKey)
        }
    }

    private fun innerCheckData(){
        // A failed request or an empty response leaves its data empty, so the next join event or
        // onCreate retries the request, while loaded data is never fetched again.
        if (drareDexGiftIds.isEmpty()){
            queryDrareDexGiftList()
        }
        if (starAnchors.isEmpty() && superStarAnchors.isEmpty()){
            queryDrareDexCompereList()
        }
        if (alreadyShowData == null){
            readAlreadyShowData()
        }
    }

    private fun isAlreadyShowTips(compereUid:Long):Boolean{
        if (alreadyShowData == null ||
            alreadyShowData?.comperes?.isEmpty() == true){
            return false
        }

        // comperes is a set, so the check is plain membership; for example, uid 42 was shown if it
        // was saved earlier under the same activity.
        val result = alreadyShowData?.comperes?.find { it == compereUid } != null
        Logger.debug(logTag,"isAlreadyShowTips $result")
        return result
    }

    private fun queryDrareDexCompereList(){
        val disposable = HttpServiceFactory.getInstance()
            .create(DrareDexService::class.java)
            .queryDrareDexCompereList(ChannelUrlProvider.starAnchorsUrl)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Both lists are cleared and refilled inside one lock, so a concurrent
                // needShowFenriRioDialog never sees them half-updated.
                synchronized(superStarAnchors) {
                    superStarAnchors.clear()
                    starAnchors.clear()
                    it.data.starAnchors?.let { values->
                        if (values.isNotEmpty()){
                            starAnchors.addAll(values)
                        }
                    }
                    it.data.superStarAnchors?.let { values->
                        if (values.isNotEmpty()){
                            superStarAnchors.addAll(values)
                        }
                    }
                    curActivityId = it.data.lastActivityId
                    Logger.debug(logTag,"starAnchors:$starAnchors, super:$superStarAnchors")
                }

            },{
                Logger.error(logTag, "queryDrareDexGiftList error -->", it)
            })

        disposable?.let {
            disposables.add(it)
        }
    }

    private fun queryDrareDexGiftList(){
        val disposable = HttpServiceFactory.getInstance()
            .create(DrareDexService::class.java)
            .queryDrareDexGiftList(ChannelUrlProvider.starGiftsUrl)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Clearing before adding means only the latest response is kept; a null data field
                // leaves the list empty.
                drareDexGiftIds.clear()
                it.data?.let {
                    drareDexGiftIds.addAll(it)
                }
                Logger.debug(logTag,"week star gift:$drareDexGiftIds")
            },{
                Logger.error(logTag, "queryDrareDexGiftList error -->", it)
            })
        disposable?.let {
            disposables.add(it)
        }
    }

    private fun readAlreadyShowData(){
        val value = MMKV.defaultMMKV().getString(alreadyShowKey, null)
        Logger.debug(logTag,"readAlreadyShowData $value")
        // A missing or empty stored string leaves alreadyShowData null, so a later innerCheckData
        // reads it again.
        if (!value.isNullOrEmpty()){
            alreadyShowData = JsonParser.fromJson(value,
                FenriRioAlreadyShowData::class.java)
        }
    }

    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(args: JoinChannelEvent){
        Logger.debug(logTag,"onJoinChannelSuccess checkData")
        checkData()
    }

    override fun getCurActivityId(): Long {
        return curActivityId
    }

    override fun getDrareDexGiftList(): List<Long> {
        return drareDexGiftIds
    }

    /**
     * For example, uid 42 in starAnchors and not yet saved gives true; after
     * saveAlreadyShowData(42) it gives false.
     */
    override fun needShowFenriRioDialog(compereUid:Long):Boolean{
        if (isAlreadyShowTips(compereUid)){
            return false
        }
        val result = synchronized(superStarAnchors) {
            starAnchors.find { it == compereUid } != null ||
                superStarAnchors.find { it == compereUid } != null
        }
        Logger.debug(logTag,"needShowFenriRioDialog $result")
        return result
    }

    override fun onCreate(){
        Logger.debug(logTag,"onCreate checkData")
        checkData()
    }

    override fun onEventBind() {
        // The binder is created only once and then reused across re-binds.
        if (eventBinder == null){
            eventBinder = GiftPopEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * First resets the stored set if the activity changed, then adds the uid; the set ignores
     * duplicates. The whole object is rewritten to MMKV as JSON on every call.
     */
    override fun saveAlreadyShowData(uid:Long) {
        clearAlreadyShowData(curActivityId)
        if (alreadyShowData == null){
            alreadyShowData = FenriRioAlreadyShowData(
                curActivityId, mutableSetOf(uid))
        }
        alreadyShowData?.comperes?.add(uid)
        Logger.debug(logTag,"saveAlreadyShowData $alreadyShowData")
        MMKV.defaultMMKV().putString(
            alreadyShowKey,
            JsonParser.toJson(alreadyShowData)
        )
    }

}
