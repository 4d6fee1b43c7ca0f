/*
 * Lets the user pick someone from the channel's online list to place on a given seat. It extends
 * the online-user screen, sets a title and turns on the adapter's select mode, and reads the seat
 * index and lock flag from the launching intent. On an item tap it checks the user, then asks
 * LantaRenService to seat them (unlocking first when the seat is locked) and closes the screen.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService
import user.ChannelInfoProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

@Route(path = "/channel/online")
class ChannelOnlineSelectActivity : ChannelOnlineUserActivity() {

    private val logTag = ChannelOnlineSelectActivity::class.java.simpleName

    @Autowired(name = "key_seat_position")
    var mSeatPosition = 0

    @Autowired(name = "key_seat_is_lock")
    var mSeatIsLock = false

    override fun initializeData() {
        super.initializeData()
        if(intent == null){
            Logger.warn(logTag, "intent data is null must return !")
            finish()
            return
        }

        // Values are read again from the intent after the null check, replacing the @Autowired
        // defaults of 0 and false.
        mSeatPosition = intent.getIntExtra("key_seat_position", 0)
        mSeatIsLock = intent.getBooleanExtra("key_seat_is_lock", false)

        mAdapter?.setOnItemClickListener { _, _, position ->

            if(position >= mOnlineUserList.size || position < 0){
                return@setOnItemClickListener
            }
            val user = mOnlineUserList[position]
            val uid = user.uid
            // Entries whose uid is 0 or below are ignored without any message.
            if(uid > 0){

                if(uid == LoginHelper.getUid()){
                    ToastUtil.show(context.resources.getString(R.string.str_seat_can_not_up_self))
                    return@setOnItemClickListener
                }

               // Seat 0 has an extra rule: only users for whom isMemberAbove returns true may be
               // put there.
               if(mSeatPosition == 0){
                   val result = ServiceLocator.getService(ChannelInfoProvider::class.java).isMemberAbove(uid)
                    if(!result){
                        ToastUtil.show(context.resources.getString(R.string.str_seat_no_permission))
                        return@setOnItemClickListener
                    }
                }

                if(mSeatIsLock){
                    ServiceLocator.getService(LantaRenService::class.java)?.reqUnLockAndUpSeat(uid, mSeatPosition)
                }else{
                    ServiceLocator.getService(LantaRenService::class.java)?.reqUpSeat(uid, mSeatPosition)
                }

                // The screen closes only when every check has passed and a seat request was
                // issued.
                mContext!!.finish()
            }
        }
    }

    override fun initializeView() {
        super.initializeView()

        mActionBar?.setTitle(mContext!!.resources.getString(R.string.str_channel_online_select))
        mAdapter?.setSelectMode(true)
    }
}
