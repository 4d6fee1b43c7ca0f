/*
 * Custom-type user card bottom item that inflates the down-seat button layout and pairs it with a
 * DownSeatClickListener. Each getClickListener call builds a new listener, and the item keeps its
 * Activity only until onDestroy.
 */
package com.yy.dreamer.usercard.bottomitem

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.lib.dorviria.R

class DownSeatItem(uid: Long, var context: Activity?) : UserCardItem(uid, null) {

    override fun getItemType(): Int {
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getView(context: Context): View? {
        // With a null root and attachToRoot false, the view comes back unattached and is left for
        // the caller to add.
        return LayoutInflater.from(context).inflate(R.layout.btn_usercard_down_seat, null, false)
    }


    override fun getClickListener(): UserCardClickListener? {
        return DownSeatClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the Activity reference so the item no longer holds it after destruction.
        context = null
    }

}
