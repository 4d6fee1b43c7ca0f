/*
 * Holds the voice changer and sound effect lists for a popup, and forwards the user's choice to
 * the voice changer service. The two lists are not filled by the query in initData; they are set
 * only when a list update arrives on the event bus. Binding to that bus starts in the constructor
 * and ends in onCleared. Both service calls run on an IO thread, deliver results on the main
 * thread, and pass their subscriptions to the base class's addDisposable.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoiceChangerPopupViewModel(application: Application) : RxAndroidViewModel(application), EventCompat {

    companion object {

        private const val TAG = "VoiceChanger-PopupViewModel"
    }

    /**
     * Kept private so only the bus handler writes it; observers read the LiveData exposed below.
     */
    private val mutableVoiceChangerList = MutableLiveData<List<VoiceChangerItem>>()

    val voiceChangerList: LiveData<List<VoiceChangerItem>> = mutableVoiceChangerList

    private val mutableSoundEffectList = MutableLiveData<List<SoundEffectItem>>()

    val soundEffectList: LiveData<List<SoundEffectItem>> = mutableSoundEffectList

    private var eventBinder: EventBinder? = null

    /**
     * Binding here means the handler can receive updates as soon as the object exists, before
     * initData is called.
     */
    init {
        Logger.debug(TAG, "init $this")
        onEventBind()
    }

    fun initData() {
        Logger.debug(TAG, "initData")

        // If the service lookup returns null, or the query returns null, the safe calls skip
        // everything and nothing is subscribed.
        DartsApi.getDartsNullable<VoiceChangerService>(VoiceChangerService::class.java)
            ?.let { voiceChangerService ->
                voiceChangerService.queryVoiceChangerAndSoundEffect()
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { entity ->
                            Logger.debug(TAG, "initData queryVoiceChangerAndSoundEffect result = $entity")
                        },
                        {
                            // The success branch only logs the result; the lists themselves change
                            // only in onVoiceChangerListUpdateEvent.
                            Logger.error(TAG, "", it)
                        }
                    )?.let {
                        addDisposable(it)
                    }
            }
    }

    @BusEvent(scheduler = 2)
    fun onVoiceChangerListUpdateEvent(args: VoiceChangerListUpdateEvent) {
        Logger.debug(TAG, "onVoiceChangerListUpdateEvent = $args")
        // Both lists are replaced together from one event, so observers never see a voice list and
        // an effect list taken from different updates.
        mutableVoiceChangerList.value = args.voiceChangerList
        mutableSoundEffectList.value = args.soundEffectList
    }

    fun setSelectVoiceChanger(voiceChangerId: Int, voiceName: String, reportType: Int) {
        // The analytics report is sent before the service call, so it is recorded even if the
        // service is missing or the call fails.
        VoiceChangerSetEvent().reportChange(reportType, voiceName)

        DartsApi.getDartsNullable<VoiceChangerService>(VoiceChangerService::class.java)
            ?.let { voiceChangerService ->
                voiceChangerService.setSelectVoiceChanger(voiceChangerId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { entity ->
                            Logger.debug(TAG, "setSelectVoiceChanger result = $entity")
                            // An id of 0 gets no toast even when the call succeeds; for example,
                            // id 3 named "Robot" shows a toast with that name, but id 0 shows
                            // nothing.
                            if (entity.isSuccess() && voiceChangerId != 0) {
                                ToastUtil.show("已切换为「$voiceName」", 0)
                            }
                        },
                        {
                            Logger.error(TAG, "setSelectVoiceChanger onError", it)
                        }
                    )?.let {
                        addDisposable(it)
                    }
            }
    }

    override fun onCleared() {
        super.onCleared()
        Logger.debug(TAG, "onCleared $this")
        // Undoes the binding made in init, so the cleared view model stops receiving list updates.
        onEventUnBind()
    }

    override fun onEventBind() {
        // The binder is created only once; binding again after an unbind reuses the same proxy.
        if (eventBinder == null) {
            eventBinder = VoiceChangerEventProxy()
        }
        eventBinder?.bindEvent(this)
        Logger.debug(TAG, "onEventBind")
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        Logger.debug(TAG, "onEventUnBind")
    }
}
