/*
 * Keeps the entries around the cursor of a cyclic queue of slide params usable before a swipe.
 * preCheckNextAndMelveRoState installs a fresh latch and, on an io thread, checks the previous and
 * next entries. Extra info they lack is fetched, and any neighbour that still has none is removed
 * and replaced until both sides are valid or none is left. moveAndObtainAlvoRia moves the cursor,
 * waits up to three seconds on the current latch, and then emits the current entry. The check
 * counts that latch down on success, failure or error, so a move that follows a pre-check waits
 * for it.
 */
package com.yy.mobile.plugin.fennero.newslide.helper

import ServiceLocator2.ServiceLocator
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.alvoria.queue.CycleQueue
import com.yy.mobile.plugin.fennero.newslide.helper.AlvoRiaWindow.AlvoRiaWindowNode
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AlvoRiaStateChecker(private val queue: CycleQueue<AlvoRiaParams>, private val dataHelper: SlipQueueDataFetcher) {

    companion object {
        private const val TAG = "AlvoRiaStateChecker"
    }

    private var listDisposable: Disposable? = null
    private var checkDisposable: Disposable? = null
    /**
     * Replaced by each pre-check, and a move awaits whichever latch is current at that moment.
     * This initial latch is never counted down, so a move made before any pre-check waits the full
     * three seconds.
     */
    private var checkerLock: CountDownLatch = CountDownLatch(1)

    /**
     * A "PC" template only has to be unlocked; any other template also needs hasHost to be true.
     */
    private fun isChannelStateValid(ext: RecommendExtInfoEntity): Boolean {
        return if (ServiceLocator.getService(ITemplateManager::class.java).getTemplateName(ext.templateId.toString()) == "PC") !ext.lock
        else !ext.lock && ext.hasHost
    }


    /**
     * Emits true only when pre and next are distinct and both carry ext. Missing ext is fetched,
     * and a side that stays null is swapped for a new neighbour. The method then recurses, so one
     * check may walk and prune several queue entries.
     */
    private fun checkChannelState(pre: AlvoRiaWindowNode, next: AlvoRiaWindowNode, emitter: ObservableEmitter<Boolean>, reInsertData: Boolean = true) {
        if (emitter.isDisposed) {
            Logger.info(TAG, "#telroto# [checkChannelState] emitter isDisposed")
            return
        }
        if (reInsertData) dataHelper.reInsertHotDataToQueueIfNeed()
        // With a null side or the same params on both sides there is no distinct neighbour to
        // check, for example in a single-entry queue, so the result is false.
        if (pre.info == null || next.info == null || next.info == pre.info) {
            if (!emitter.isDisposed) {
                Logger.info(TAG, "#telroto# [checkChannelState] pre or next is null, or pre == next")
                emitter.onNext(false)
                emitter.onComplete()
            }
            return
        }
        if (pre.ext != null && next.ext != null) {
            if (!emitter.isDisposed) {
                Logger.info(TAG, "#telroto# [checkChannelState] finish!! pre:${pre.info} next:${next.info}")
                emitter.onNext(true)
                emitter.onComplete()
            }
        } else {
            val list = ArrayList<AlvoRiaParams>()
            if (pre.ext == null) list.add(pre.info!!)
            if (next.ext == null) list.add(next.info!!)
            // Only the nodes without ext are requested. The disposable is kept so the next
            // pre-check can cancel a pending fetch.
            listDisposable = AlvoRiaExtInfoHelper.getChannelsExtInfo(list)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        if (emitter.isDisposed) {
                            Logger.info(TAG, "#telroto# [checkChannelState] emitter isDisposed")
                            return@subscribe
                        }
                        pre.ext = obtainExtInList(it, pre, false)
                        next.ext = obtainExtInList(it, next, true)
                        // reInsertData is false here, so hot data is re-inserted at most once per
                        // check, however deep the recursion goes.
                        checkChannelState(if (pre.ext == null) AlvoRiaWindowNode(getNode(false), null) else pre, if (next.ext == null) AlvoRiaWindowNode(getNode(true), null) else next, emitter, false)
                    }, {
                        Logger.error(TAG, "#telroto# [checkChannelState] error", it)
                        if (!emitter.isDisposed) {
                            emitter.onNext(false)
                            emitter.onComplete()
                        }
                    })
        }
    }

    /**
     * The value is only logged; any result, true or false, releases a waiting move.
     */
    private fun dispatchCheckResult(value: Boolean, lock: CountDownLatch) {
        Logger.info(TAG, "[dispatchChecker] value:$value")
        try {
            lock.countDown()
        } catch (e: Exception) {
            Logger.error(TAG, "dispatchChecker checkerLock countDown fail: ", e)
        }
    }

    /**
     * Removes the current neighbour first, so the following getNext or getPrev returns the entry
     * beyond it. Locking on the queue keeps this from interleaving with moveToNext or moveToPrev.
     */
    private fun getNode(isNext: Boolean): AlvoRiaParams? = synchronized(queue) {
        return if (isNext) {
            queue.nextNode()?.let {
                queue.removeNode(it)
            }
            queue.getNext()
        } else {
            queue.prevNode()?.let {
                queue.removeNode(it)
            }
            queue.getPrev()
        }
    }

    /**
     * The latch is read after the move. An await that times out or is interrupted is only logged,
     * and the current entry is emitted anyway.
     */
    private fun moveAndObtainOnSubscribe(isNext: Boolean, checker: AlvoRiaStateChecker, emitter: ObservableEmitter<AlvoRiaParams>) {
        synchronized(checker.queue) {
            if (isNext) {
                checker.queue.moveToNext()
            } else {
                checker.queue.moveToPrev()
            }
        }
        val latch = checker.checkerLock
        Logger.info(TAG, "[moveAndObtainAlvoRia][checkerLock] moveTo:isNext:$isNext start:$latch")
        try {
            latch.await(3, TimeUnit.SECONDS)
        } catch (e: Exception) {
            Logger.error(TAG, "moveAndObtainAlvoRia checkerLock await fail: ", e)
        }
        try {
            if (!emitter.isDisposed) {
                val node = checker.queue.getCurrent()
                Logger.info(TAG, "[moveAndObtainAlvoRia] moveTo:isNext:$isNext, node:$node")
                // A null current entry throws here; the catch below turns it into onError.
                emitter.onNext(node!!)
                emitter.onComplete()
            }
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    private fun logMoveResult(isNext: Boolean, params: AlvoRiaParams) {
        Logger.info(TAG, "[moveAndObtainAlvoRia] moveTo:isNext:$isNext doOnNext")
    }

    /**
     * Matches by sid and ssid converted to Long. An entry that is found but fails
     * isChannelStateValid gives null, the same as no match, so the caller replaces that node.
     */
    private fun obtainExtInList(list: List<RecommendExtInfoEntity>, node: AlvoRiaWindowNode, isNext: Boolean): RecommendExtInfoEntity? {
        if (node.ext == null) {
            var invalidate = list.find {
                it.sid.toLong() == node.info?.channelInfo?.sid && it.ssid.toLong() == node.info?.channelInfo?.ssid
            }
            Logger.info(TAG, "node[${node.info}] isNext:$isNext ext invalidate:[lock:${invalidate?.lock} uid:${invalidate?.uid} hasHost:${invalidate?.hasHost}]")
            if (invalidate != null && isChannelStateValid(invalidate)) {
                return invalidate
            }
        } else {
           // Ext that is already present is trusted without checking it again.
           return node.ext
        }
        return null
    }

    /**
     * Runs on the computation scheduler because subscribing blocks for up to three seconds on the
     * latch.
     */
    fun moveAndObtainAlvoRia(isNext: Boolean): Observable<AlvoRiaParams> {
        Logger.info(TAG, "[moveAndObtainAlvoRia] moveTo:isNext:$isNext call")
        val checker = this
        return Observable.create<AlvoRiaParams> { emitter ->
            moveAndObtainOnSubscribe(isNext, checker, emitter)
        }.subscribeOn(Schedulers.computation()).doOnNext {
            logMoveResult(isNext, it)
        }
    }

    private fun preCheckOnSubscribe(checker: AlvoRiaStateChecker, reInsertData: Boolean, emitter: ObservableEmitter<Boolean>) {
        if (!emitter.isDisposed) {
            checker.checkChannelState(AlvoRiaWindowNode(checker.queue.getPrev(), null),
                    AlvoRiaWindowNode(checker.queue.getNext(), null), emitter, reInsertData)
        }
    }

    private fun onPreCheckResult(checker: AlvoRiaStateChecker, latch: CountDownLatch, b: Boolean) {
        Logger.info(TAG, "[preCheckNextAndMelveRoState] end")
        checker.dispatchCheckResult(b, latch)
    }

    private fun onPreCheckError(checker: AlvoRiaStateChecker, latch: CountDownLatch, it: Throwable) {
        Logger.error(TAG, "[preCheckNextAndMelveRoState] next check error", it)
        checker.dispatchCheckResult(false, latch)
    }

    // 每次滑动前需要判断下一个频道是否推荐可用
    fun preCheckNextAndMelveRoState(reInsertData: Boolean = true) {
        // Cancels any earlier check and fetch so their results cannot feed this round.
        listDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        checkDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        // The new latch is installed before subscribing, so a move that starts after this call
        // waits for this check. Passing it in as a local means a late callback from an older check
        // can only count down its own latch.
        val latch = CountDownLatch(1)
        checkerLock = latch
        Logger.info(TAG, "[preCheckNextAndMelveRoState][checkerLock] start ：$checkerLock")
        val checker = this
        checkDisposable = Observable.create<Boolean> { emitter ->
            preCheckOnSubscribe(checker, reInsertData, emitter)
        }.subscribeOn(Schedulers.io()).subscribe({
            onPreCheckResult(checker, latch, it)
        }, {
            onPreCheckError(checker, latch, it)
        })
    }


}
