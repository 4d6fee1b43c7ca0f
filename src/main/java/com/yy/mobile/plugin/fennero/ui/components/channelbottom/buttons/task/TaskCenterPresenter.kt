/*
 * Drives the task-center bottom button, and optionally a pendant item, from task-center events and
 * cached model state. onAttach first disposes old subscriptions and subscribes to three EventBus
 * event types delivered on the main thread. It then resets the button image and replays the cached
 * config, progress state and pending svga flag from TaskButtonModel, so the view matches state
 * that arrived before attach. Config events go through handleData, progress events through
 * handleProgress and marker events through playSvga. The button view and pendant are nullable
 * references set from outside, so calls made before they are set do nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import ServiceLocator2.ServiceLocator
import app.channel.taskcenter.TaskCenterConfigChangeArgs
import app.channel.taskcenter.TaskCenterMarker
import app.channel.taskcenter.TaskCenterProgressChangeArgs
import app.channel.taskcenter.TaskCenterProgressState
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomWidget
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomView
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config.ButtonImageConfig
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class TaskCenterPresenter : ChannelBottomWidget {

    private val tag = "TaskCenterPresenter"
    /**
     * Set only by updateView, and only when the view implements TaskButtonCallback; detachView
     * clears it.
     */
    private var taskView: TaskButtonCallback? = null
    /**
     * Set by updateTask and not cleared by detachView; only handleProgress writes to it.
     */
    private var pendantItem: ChannelTaskPendantItem? = null
    /**
     * Holds the three subscriptions from addListener; onAttach empties it before subscribing
     * again, so repeated attaches do not deliver each event twice.
     */
    private val disposables = mutableListOf<Disposable>()

    private fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    /**
     * Each stream subscribes on the io scheduler and observes on the main thread, so handlers
     * touch views on the UI thread. An error is only logged, and it ends that subscription until
     * the next onAttach.
     */
    private fun addListener() {
        var disposable = EventBus.getDefault()
            .register(TaskCenterConfigChangeArgs::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .subscribe({
                Logger.i(tag, "#taskcenter# TaskCenterConfigChangeArgs")
                handleData(it.data)
            }, {
                Logger.e(tag, "#taskcenter# TaskCenterConfigChangeArgs error;", it)
            })
        addDisposable(disposable)

        disposable = EventBus.getDefault()
            .register(TaskCenterProgressChangeArgs::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .subscribe({
                handleProgress(it.state)
            }, {
                Logger.e(tag, "#taskcenter# TaskCenterProgressChangeArgs error;", it)
            })
        addDisposable(disposable)

        disposable = EventBus.getDefault()
            .register(TaskCenterMarker::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .subscribe({
                // The marker's payload is ignored; only its arrival triggers the animation.
                playSvga()
            }, {
                Logger.e(tag, "#taskcenter# TaskCenterProgressChangeArgs error;", it)
            })
        addDisposable(disposable)
    }

    /**
     * When show is true, the same text goes to the button tip (countdown background) and to the
     * pendant. When show is false, only the button's progress is hidden and the pendant is left as
     * it was.
     */
    private fun handleProgress(state: TaskCenterProgressState) {
        if (state.show) {
            taskView?.onProgress(state.progress)
            taskView?.onShowTextTip(state.text, R.drawable.bg_channel_task_center_countdown)
            pendantItem?.updateProgress(state.text)
        } else {
            taskView?.onProgressHide()
        }
    }

    private fun playSvga() {
        Logger.i(tag, "#taskcenter# onAttach handle SvgaPlayStatus")
        // Null when the model or its cached config is missing, in which case the image is built
        // without an svga.
        val unclaimedSvga =
            ServiceLocator.get(TaskButtonModel::class.java)?.getCacheConfig()?.unclaimedSvga
        if (ServiceLocator.get(TaskButtonModel::class.java)?.getCacheData() != null) {
            taskView?.showImage(
                ButtonImageConfig(
                    null,
                    R.drawable.capi_ic_task_bg_selector,
                    null,
                    R.drawable.capi_ic_task_icon,
                    unclaimedSvga
                )
            )
        }
        // Runs whether or not an image was shown, so a pending play flag is consumed even without
        // cached data.
        ServiceLocator.get(TaskButtonModel::class.java)?.resetSvgaPlayStatus()
    }

    private fun releaseDisposables() {
        if (disposables.isEmpty()) {
            return
        }

        for (disposable in disposables) {
            disposable.dispose()
        }
        // Clearing after disposing lets the next call return early instead of disposing the same
        // items again.
        disposables.clear()
    }

    /**
     * Open so subclasses can replace the mapping. A null open hides the button. The status is
     * compared against each STATUS values, and any other value, including null, falls to the last
     * branch.
     */
    protected open fun handleData(data: Data) {
        Logger.i(tag, "#taskcenter# handleData called ")
        data.run {
            taskView?.onVisible(open ?: false)
            // The bubble is shown only for non-null, non-empty content.
            bubbleContent?.let {
                if (!bubbleContent.isNullOrEmpty()) {
                    taskView?.onShowBubble(it)
                }
            }
            // Unclaimed reward: selector background, no remote image, and a claim tip on the
            // finish background.
            if (status == STATUS.HAS_TASK.values) {
                // 有任务未领取
                Logger.i(tag, "#taskcenter# STATUS.HAS_TASK")
                taskView?.showImage(
                    ButtonImageConfig(
                        null,
                        R.drawable.capi_ic_task_bg_selector,
                        null,
                        R.drawable.capi_ic_task_icon,
                        null
                    )
                )
                taskView?.onShowTextTip("领奖励", R.drawable.bg_channel_task_center_finish)
            } else if (status == STATUS.COUNT_DOWN.values) {
                Logger.i(tag, "#taskcenter# STATUS.COUNT_DOWN")
                // Countdown uses the data's image and sets no text tip here, so the tip comes from
                // progress events.
                taskView?.showImage(
                    ButtonImageConfig(
                        null,
                        R.drawable.capi_ic_task_bg_normal,
                        image,
                        R.drawable.capi_ic_task_icon,
                        null
                    )
                )
            } else if (status == STATUS.HAS_TASK_NO_COUNT_DOWN.values) {
                Logger.i(tag, "#taskcenter# STATUS.HAS_TASK_NO_COUNT_DOWN")
                // Task without countdown: same image as countdown, plus a pending tip on the
                // countdown background.
                taskView?.showImage(
                    ButtonImageConfig(
                        null,
                        R.drawable.capi_ic_task_bg_normal,
                        image,
                        R.drawable.capi_ic_task_icon,
                        null
                    )
                )
                taskView?.onShowTextTip("待完成", R.drawable.bg_channel_task_center_countdown)
            } else  {
                // 没有任务
                Logger.i(tag, "#taskcenter# STATUS else->明日再来")
                // No task: plain image, and the tip is set to an empty string on the finish
                // background.
                taskView?.showImage(
                    ButtonImageConfig(
                        null,
                        R.drawable.capi_ic_task_bg_normal,
                        null,
                        R.drawable.capi_ic_task_icon,
                        null
                    )
                )
                taskView?.onShowTextTip("", R.drawable.bg_channel_task_center_finish)
            }

        }
    }

    fun updateTask(view: ChannelTaskPendantItem) {
        this.pendantItem = view
    }

    /**
     * Drops the button view and subscriptions but keeps the pendant item.
     */
    override fun detachView() {
        releaseDisposables()
        this.taskView = null
    }

    override fun onAttach() {
        Logger.i(tag, "#taskcenter# onAttach called ")
        releaseDisposables()
        addListener()

        // A default image comes first, so the button has a look even when no cached data exists.
        taskView?.showImage(
            ButtonImageConfig(
                null,
                R.drawable.capi_ic_task_bg_normal,
                null,
                R.drawable.capi_ic_task_icon,
                null
            )
        )

        // Data is replayed before progress. For example, cached HAS_TASK sets the claim tip, and
        // then a cached progress state with show true replaces that tip with its own text.
        val cacheData = ServiceLocator.get(TaskButtonModel::class.java)?.getCacheData()
        if (cacheData != null) {
            Logger.i(tag, "#taskcenter# onAttach handle cache data")
            handleData(cacheData)
        }else{
            Logger.w(tag, "#taskcenter# getCacheData null!!!!")
        }

        val cacheProgressState = ServiceLocator.get(TaskButtonModel::class.java)?.getCacheProgressState()
        if (cacheProgressState != null) {
            Logger.i(tag, "#taskcenter# onAttach handle cache progress state")
            handleProgress(cacheProgressState)
        }else {
            Logger.w(tag, "#taskcenter# getCacheProgressState null!!!!")
        }

        // Plays only when the model's flag is true; playSvga resets the flag.
        if (ServiceLocator.get(TaskButtonModel::class.java)?.getSvgaPlayStatus() == true) {
            playSvga()
        }

    }

    override fun onDetach() {
        Logger.i(tag, "#taskcenter# onDetach called ")
        detachView()
        releaseDisposables()
    }

    override fun updateView(view: ChannelBottomView) {
        // A view that does not implement TaskButtonCallback is ignored, and the previous taskView
        // is kept.
        if (view is TaskButtonCallback) {
            this.taskView = view
        }
    }

}
