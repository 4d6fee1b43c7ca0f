/*
 * Shows a channel's current mic speakers, with speaking users first, and opens a user card when an
 * entry is tapped. Each mic speaker event is filtered and merged into a uid-keyed cache that
 * persists between events. When UserInfoService is available, cached entries get their nick and
 * avatar from it. The list is then sorted and handed to the main thread. If the comma-joined list
 * matches what was last shown, nothing is redrawn; otherwise the uids are queried from
 * OnlineUserDataSource and the JSON reply fills the adapter. onCreateView must find the views
 * before onViewCreated runs initView, which binds them.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import micevent.MicSpeakerListEvent
import userinfo.UserInfoService
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.core.media.channel.MicSpeaker
import com.yy.core.user.api.UserLevel
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.MultItem
import com.yy.mobile.plugin.fennero.core.online.OnLine
import com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.SpeakingAdapter
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentHashMap
import mentionuser.MicOnlineResponse

class ChannelSpeakingFragment : BaseMainFragmentWithScope() {
    private var speakingAdapter: SpeakingAdapter? = null
    private var noDataLayout: ViewGroup? = null
    private var micQueueView: RecyclerView? = null

    private var disposable: Disposable? = null

    private var onlineDisposable: Disposable? = null

    private var eventBinder: EventBinder? = null
    private val tag = "ChannelSpeakingFragment"
    /**
     * Entries for known uids survive between events, so an event refreshes only their isSpeak, and
     * the user info lookup can overwrite nick and avatar later.
     */
    private val speakerCache = ConcurrentHashMap<Long, SpeakingUser>()
    /**
     * Holds the comma-joined form of the last list shown; onDestroyView clears it so a recreated
     * view redraws even when the speakers have not changed.
     */
    private var lastShowUser = ""
    /**
     * Shared lock so that two events arriving together cannot both dispose and reassign the
     * pending chain.
     */
    private val disposableLock: String = "disposableLock"
    private fun initView() {
        // The placeholder stays visible until the first event delivers a non-empty list.
        noDataLayout?.showNoData()
        speakingAdapter = SpeakingAdapter()
        speakingAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
            val item = adapter.getItem(position)
            // Only MultItem entries with a non-null info and uid open the card, and the uid is
            // converted with toLong.
            if (item is MultItem) {
                item.info?.let { info ->
                    activity?.let { activity ->
                        info.uid?.toLong()?.let {
                            (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)).show(activity, activity.supportFragmentManager, it)
                        }
                    }
                }
            }
        }
        micQueueView?.adapter = speakingAdapter
        micQueueView?.layoutManager = SafeLinearLayoutManager(context)
    }

    @BusEvent(scheduler = 3)
    fun onMediaUpdateMicSpeakerListEvent(args: MicSpeakerListEvent) {
        // Entries with uid 0 are dropped before they reach the cache.
        val speakChannels = args.speakers.filter { it.uid != 0L }
        val chain = Observable.just(speakChannels)
            .map { updateSpeakerCache(it) }
            .flatMap { buildSpeakingList(it) }
            .observeOn(AndroidSchedulers.mainThread())
        // Disposing the previous chain first keeps a slow user info lookup for an older event from
        // overwriting the result of a newer one.
        synchronized(disposableLock) {
            disposable?.dispose()
            disposable = chain.subscribe(Consumer { showSpeakingList(it) })
        }
    }

    private fun updateSpeakerCache(it: List<MicSpeaker>): ConcurrentHashMap<Long, SpeakingUser> {
        // An empty speaker list empties the cache. Either branch returns the shared map itself
        // rather than a copy.
        if (it.isEmpty()) {
            speakerCache.clear()
        } else {
            // Starts from every cached uid and strikes out each one still present, so only the
            // leftovers are removed. For example, cache {1, 2, 3} and event [2, 4] update 2, add
            // 4, and remove 1 and 3, leaving {2, 4}.
            val removeUidList = arrayListOf<Long>().also { list -> list.addAll(speakerCache.keys) }
            it.forEach {
                removeUidList.remove(it.uid)
                if (speakerCache[it.uid] == null) {
                    speakerCache[it.uid] = SpeakingUser(it.uid, it.isSpeak, it.nick, it.avatar)
                } else {
                    speakerCache[it.uid]!!.isSpeak = it.isSpeak
                }
            }
            removeUidList.forEach {
                speakerCache.remove(it)
            }
        }
        return speakerCache
    }

    /**
     * 构建最上层UI展示，会优先展示正在说话的用户
     */
    private fun buildSpeakingList(speakers: ConcurrentHashMap<Long, SpeakingUser>): Observable<Pair<MutableList<SpeakingUser>, String>> {
        // A null service skips enrichment and uses whatever nick and avatar the cache already
        // holds.
        val userInfoService: UserInfoService? = DartsApi.getDartsNullable<UserInfoService>(UserInfoService::class.java)
        if (userInfoService == null) {
            // sortedByDescending on a Boolean puts speaking users (true) first, and the stable
            // sort keeps map order among equal entries.
            val list = ArrayList(speakerCache.values).sortedByDescending { it.isSpeak }.toMutableList()
            return Observable.just(Pair(list, list.joinToString(",")))
        } else {
            // Users missing from the reply keep their earlier nick and avatar, because only the
            // returned uids are updated.
            return userInfoService.getUserInfos(speakerCache.keys.toList(), UserLevel.Detail, true).flatMapObservable { users ->
                users.forEach { user ->
                    speakerCache[user.uid]?.apply {
                        this.nick = user.nick
                        this.avatar = user.avatar
                    }
                }
                val list = ArrayList(speakerCache.values).sortedByDescending { it.isSpeak }.toMutableList()
                return@flatMapObservable Observable.just(Pair(list, list.joinToString(",")))
            }
        }
    }

    /**
     * 去展示UI，如果跟之前数据没有差别则不重复展示
     */
    private fun showSpeakingList(pair: Pair<MutableList<SpeakingUser>, String>) {
        val list = pair.first
        val listString = pair.second
        Logger.info(tag, "lastShowUser:$lastShowUser")
        Logger.info(tag, "speakingList:$listString")
        // The joined string acts as a cheap change check: an identical string means the same users
        // in the same order, so nothing is redrawn.
        if (lastShowUser != listString) {
            lastShowUser = listString
        } else {
            Logger.info(tag, "state no change")
            return
        }
        // An empty list shows the placeholder and hides the recycler without querying online info.
        if (list.isEmpty()) {
            noDataLayout?.showNoData()
            micQueueView?.visibility = View.GONE
        } else {
            Logger.info(tag, "do subscribe:" + list.size)
            noDataLayout?.hideStatus()
            micQueueView?.visibility = View.VISIBLE
            val uidList = list.map { it.uid }
            // Cancels any earlier online query so that its late reply cannot replace the newer
            // list.
            onlineDisposable?.dispose()
            // When OnlineUserDataSource is not registered, no query is made and the adapter keeps
            // its current items.
            onlineDisposable = ServiceLocator.getService(OnlineUserDataSource::class.java)?.queryOnlineUsersInfo(uidList)?.subscribe({
                val body = it.string()
                Logger.debug(tag, "queryOnLineUserInfo info : $body")
                try {
                    val info = Gson().fromJson<MicOnlineResponse>(body, MicOnlineResponse::class.java)
                    // Only result 0 updates the adapter. Each online user's isSpeak comes from the
                    // matching speaker, or false if there is none, and item order follows the
                    // server's userInfoList.
                    if (info.result == 0) {
                        info.data?.userInfoList?.map { onlineUser ->
                            val speaker = list.firstOrNull { speaking -> speaking.uid == onlineUser.uid }
                            return@map OnLine(
                                isSpeak = speaker?.isSpeak ?: false,
                                avatar = onlineUser.avatar,
                                dayScore = onlineUser.dayScore,
                                ecologyNobleIcon = onlineUser.ecologyNobleIcon,
                                friendNobleIcon = onlineUser.friendNobleIcon,
                                gender = onlineUser.gender,
                                honorLevelIcon = onlineUser.honorLevelIcon,
                                mgrType = onlineUser.mgrType,
                                nick = onlineUser.nick,
                                role = onlineUser.role,
                                uid = onlineUser.uid,
                                useNewMedal = onlineUser.useNewMedal,
                                userMedal = onlineUser.userMedal?.toMutableList()
                            )
                        }?.let { it1 ->
                            speakingAdapter?.setList(it1.map { info -> MultItem(1, info) }.toMutableList())
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON is logged and leaves the displayed list unchanged.
                    Logger.error(tag, "queryOnLineUserInfo error", e)
                }
            }, {
                Logger.error(tag, "online error", it)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_channel_speaking, container, false)
        noDataLayout = view.findViewById(R.id.fl_no_data_status_layout)
        micQueueView = view.findViewById(R.id.recycle_mic_queue)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        onlineDisposable?.dispose()
        // Clearing this forces the next event after the view is recreated to render again instead
        // of being treated as unchanged.
        lastShowUser = ""
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created on the first bind and reused for later bind cycles.
        val eventBinder = eventBinder ?: ChannelSpeakingEventProxy().also {
            this.eventBinder = it
        }
        eventBinder.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Reports the view event once the list and its click handling have been set up.
        WellatoReporter.reportEventWithOptionalCommon("60132354")
    }
}
