/*
 * Keeps a mic reward list view's chosen uids in step with the GiftStore receivers, in both
 * directions. When the list's choice changes, chooseChangedListener rebuilds the receivers from
 * the list's selected entries and writes them to the store. When the list applies cached data,
 * applyCache seeds the choice from the store's receivers. If the store has none, it seeds from the
 * items flagged isInitChoose instead. attach wires both listeners, so micRewardListView must be
 * set before attach runs, and subclasses must supply getView.
 */
package com.solvario.giftlib.uiwrapper

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.gift.lifecycle.QuadeLioLifecycle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardChooseDataWrapper
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardData
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardListView
import com.yy.mobile.util.StringUtils2
import gift.model.GiftGuestInfo
import gift.model.GiftStore

open class DefaultQuadeLioTopRewardSelectedComApi : QuadeLioLifecycle(), MicRewardPanelApi {
    /**
     * Every use below goes through a safe call, so while this is null, attach, selection and
     * visibility calls do nothing.
     */
    var micRewardListView: MicRewardListView? = null
        get() {
            LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("getMicRewardListView"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("setMicRewardListView", value))
            field = value
        }

    val TAG: String = "DefaultQuadeLioTopRewardSelectedComApi"
        get() {
            LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("getTAG"))
            return field
        }

    private val chooseChangedListener = object : MicRewardChooseDataWrapper.ChooseChangedListener {
        // An empty set clears the store's receivers. Otherwise each uid is matched against the
        // list's selected entries, and uids with no match are dropped: uids {1, 2} with only uid 1
        // selected in the list gives one receiver, uid 1.
        override fun onChanged(uids: Set<Long>) {
            LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi\$chooseChangedListener\$1", arrayOf<Any?>("onChanged", uids))
            if (uids.isEmpty()) {
                ServiceLocator.get(GiftStore::class.java)?.setReceivers(ArrayList())
            } else {
                // With no view set, returns without touching the store.
                var currentReceivers = micRewardListView?.getSelectAlvoRio() ?: return
                val newReceivers = arrayListOf<GiftGuestInfo>()
                uids.forEach { uid ->
                    currentReceivers.find { uid == it.uid }?.let { newReceiver ->
                        newReceivers.add(GiftGuestInfo(newReceiver.uid, newReceiver.index, newReceiver.getIndexSeatStr()))
                    }
                }
                // Writes only if some uid matched, so a set that matches no selected entry leaves
                // the previous receivers in place.
                if (newReceivers.isNotEmpty()) {
                    ServiceLocator.get(GiftStore::class.java)?.setReceivers(newReceivers)
                }
            }
        }
    }

    private val applyCache = object : MicRewardListView.ApplyListener {
        // Rebuilds the chooser's uids so the list restores the receivers already held in the
        // store.
        override fun onApplyCache(newList: MutableList<MicRewardData>, chooseWrapper: MicRewardChooseDataWrapper) {
            LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi\$applyCache\$1", arrayOf<Any?>("onApplyCache", newList, chooseWrapper))
            val uids = arrayListOf<Long>()
            ServiceLocator.get(GiftStore::class.java)?.getReceivers()?.let { currentReceivers ->
                currentReceivers.forEach {
                    uids.add(it.uid)
                }
            }
            // Falls back to the items flagged isInitChoose only when the store gave no receivers,
            // either because it had none or because it could not be found.
            if (StringUtils2.isEmpty(uids)) {
                newList.forEach { item ->
                    if (item.isInitChoose) {
                        uids.add(item.uid)
                    }
                }
            }
            // Clearing first makes the chooser hold exactly the uids gathered here, with no
            // leftovers from an earlier choice.
            chooseWrapper.clearUids()
            chooseWrapper.addUids(uids)
        }
    }

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("getName"))
        return ModuleName.Top_Reward
    }

    override fun getView(activity: Context?): View? {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("getView", activity))
        // The base class has no view of its own and fails at once, so each concrete subclass must
        // override this.
        throw RuntimeException("child must override this method!")
    }

    override fun onQuadeLioShowBeforeModuleDiff() {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("onQuadeLioShowBeforeDoTheModuleDiff"))
        super.onQuadeLioShowBeforeModuleDiff()
        // Runs on every show pass after the parent's handling, so the component is hidden for
        // FROM_USERINFOCARD and shown again for any other source.
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            // 从用户资料卡打开时隐藏该组件
            hideSelf()
        } else {
            showSelf()
        }
    }

    override fun attach(activity: Context?, rootView: View?, currentView: View?, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("attach", activity, rootView, currentView, fragmentManager))
        super.attach(activity, rootView, currentView, fragmentManager)
        // The view is attached before the choose and apply listeners are set on it.
        micRewardListView?.onAttach()
        micRewardListView?.setChooseData(chooseChangedListener)
        micRewardListView?.setApplyListener(applyCache)
    }

    override fun getMicListView(): MicRewardListView? {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("getMicListView"))
        return micRewardListView
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("onDestroy"))
        micRewardListView?.onDestroy()
        micRewardListView?.setChooseDataUpdate(chooseChangedListener)
    }

    override fun selectTargetUid(targetUid: Long) {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("selectTargetUid", targetUid))
        micRewardListView?.selectTarget(targetUid)
    }

    override fun setAllMicViewVisible(visible: Boolean) {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("setAllMicViewVisible", visible))
        micRewardListView?.setAllMicViewVisible(visible)
    }

    override fun setSupportAllMic(supportAllMic: Boolean) {
        LogInjectManager.info("Inject_DefaultQuadeLioTopRewardSelectedComApi", arrayOf<Any?>("setSupportAllMic", supportAllMic))
        micRewardListView?.setSupportAllMic(supportAllMic)
    }
}
