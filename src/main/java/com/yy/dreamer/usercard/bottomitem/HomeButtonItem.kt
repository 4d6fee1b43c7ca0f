/*
 * Custom-type user card bottom item that shows the home button layout and enters the channel for
 * this item's uid when clicked. The listener reads the context field at click time, resolves an
 * Activity from it and passes that Activity and the uid to enterChannel on the IFunApi core.
 */
package com.yy.dreamer.usercard.bottomitem

import helper.ActivityHelper
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ixridor.GalraTraApi as IFunApi
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.lib.dorviria.R

class HomeButtonItem(uid: Long, var context: Context?) : UserCardItem(uid, null) {

    override fun getItemType(): Int = UserCardBottomExtInfoType.CUSTOM.ordinal
    override fun getView(context: Context): View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.btn_usercard_me_home, null, false)
    }

    override fun getClickListener(): UserCardClickListener {
        return object : UserCardClickListener {
            override fun onClick() {
                // Each step is null-guarded: once onDestroy has cleared context, or when no
                // Activity or core is found, the click does nothing.
                context?.let { ctx ->
                    ActivityHelper.ActivityResolver.resolveActivity(ctx)?.also {
                        ServiceLocator.getCore(IFunApi::class.java)?.enterChannel(it, uid)
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context = null
    }

}
