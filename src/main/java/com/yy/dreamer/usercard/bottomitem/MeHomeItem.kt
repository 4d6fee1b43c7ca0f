/*
 * Shows a custom button on the user card that, when tapped, finds an activity for the held context
 * and asks RoomAction to open the user card for uid. The context is held only until onDestroy
 * clears it; after that, clicks do nothing.
 */
package com.yy.dreamer.usercard.bottomitem

import room.RoomAction
import helper.ActivityHelper as SlipItemModel
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yy.dreamer.usercard.entity.ItemClickListener
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.lib.dorviria.R

/**
 * No ItemCallback is passed, so this item never asks the host to refresh.
 */
class MeHomeItem(uid :Long, context: Context?) : UserCardItem(uid, null) {
    var context: Context? = context
    override fun getClickListener(): ItemClickListener {
        return object : ItemClickListener {
            override fun onClick() {
                context?.let {
                    // If no activity is found for the context, nothing is opened.
                    val top =SlipItemModel.instance.findActivity(it)
                    top?.let {
                        val open = ServiceLocator.get(RoomAction::class.java)
                        open?.openUserCard(top,uid)
                    }
                }
            }
        }

    }

    override fun getItemType(): Int {
        // CUSTOM makes the host use the view from getView instead of a text label.
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getView(context: Context): View? {
        // Inflated with no parent and not attached; the caller places the view.
        return LayoutInflater.from(context).inflate(R.layout.btn_usercard_me_home, null, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        context = null
    }




}
