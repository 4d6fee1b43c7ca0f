/*
 * Lets the user edit the room notice and submits the change as a channel parameter event. onCreate
 * registers itself as the text listener and turns off auto-dismiss. It then fetches the notice
 * from the server, and the result opens a prefilled edit dialog. onGetText rejects input over 150
 * characters and trims the rest. saveRoomInfo then posts the change on EventBus, runs the callback
 * and closes. Fetching and saving derive the same sid pair, using the top sid for both when
 * isEditTopSid is true.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import channel.ui.event.ChannelParamsEventArgs

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment
import com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader

import io.reactivex.android.schedulers.AndroidSchedulers

class EditChannelNoticeDialogFragment(val isEditTopSid: Boolean = false,   // 为 true 时子频道 sid 取顶级频道 sid
                                      val callback: (() -> Unit)?  // 回调，通常是由该Fragment触发保存房间公告后调用
) : EditTextDialogFragment(),
    NoticeChangeListener {
    private val TAG = "EditChannelNotice"

    /**
     * Passed as the tag to showEditDialog; onGetText receives it but does not check it.
     */
    private val actionKey = "key_action_notice"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChangeListener(this)

        // Keeps the dialog open after input, so an over-length notice leaves it visible and only
        // saveRoomInfo closes it.
        setAutoDismiss(false)

        val activity = activity
        // With no attached activity, nothing is fetched and no edit dialog appears.
        if(null != activity) {
            getServiceNotice(activity)
        }
    }

    private fun getServiceNotice(activity: FragmentActivity) {
        // Both sids fall back to 0 when RoomController is unavailable.
        var mRealSubSid = ServiceLocator.ServiceLocator(RoomController::class.java)?.getRoomTopSid() ?: 0L
        var mSubSid = ServiceLocator.ServiceLocator(RoomController::class.java)?.getRoomSubSid() ?: 0L

        // For top sid 100 and sub sid 200, the pair is (100, 100) when isEditTopSid is set and
        // (100, 200) otherwise.
        if (isEditTopSid) {
            mSubSid = mRealSubSid
        }

        val roomDetailInfo =
            ServiceLocator.ServiceLocator(RoomController::class.java)
                ?.getCachedRoomDetailInfo()

        // Results are observed on the main thread because innerEditNotice shows UI; on error the
        // failure is only logged and no edit dialog opens.
        ServiceLocator.ServiceLocator(RoomController::class.java)?.queryChannelEditData(mRealSubSid, mSubSid)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe ({
                Logger.info(TAG, "getServiceNotice RoleUpperOrange:$it")

                innerEditNotice(activity, it?.data?.notice)
            }, {
                Logger.error(TAG, "getServiceNotice RoleUpperOrange error : $it")

            })?.let { addDisposable(it) }
    }

    private fun innerEditNotice(activity: FragmentActivity, oldNotice: String?) {
        // The limit of 150 matches onGetText's check, and a null old notice becomes an empty
        // field.
        showEditDialog(actionKey, 0, 150,
            oldNotice.orEmpty(),
            activity.resources.getString(R.string.room_notice), "请输入房间公告信息", 10)
    }

    override fun onGetText(input: String, tag: String?) {
        // Input over 150 characters only triggers a toast; nothing is saved.
        if (input.length > 150) {
            toast(getString(R.string.notice_length_exceed))
            return
        }

        val noticeStr = EmojiReader.readText(input, 150)

        saveRoomInfo("notice", noticeStr)
    }

    private fun saveRoomInfo(k: String, v: Any) {
        val newParams = mapOf(k to v)

        var mRealSubSid = ServiceLocator.ServiceLocator(RoomController::class.java)?.getRoomTopSid() ?: 0L
        var mSubSid = ServiceLocator.ServiceLocator(RoomController::class.java)?.getRoomSubSid() ?: 0L

        if (isEditTopSid) {
            mSubSid = mRealSubSid
        }

        // Saving is a fire-and-forget event post, so the callback and dismiss run right away
        // without waiting for any result.
        EventBus.getInstance()
            .post(ChannelParamsEventArgs(mRealSubSid, mSubSid, newParams))

        hideKeyboard()
        callback?.invoke()
        dismiss()
    }

}
