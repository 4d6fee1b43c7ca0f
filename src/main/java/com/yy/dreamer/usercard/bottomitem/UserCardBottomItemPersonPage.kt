/*
 * Provides a custom-view user card item that shows the home button layout and, on click, opens a
 * private chat with uid through the service-located API. The context is kept until onDestroy sets
 * it to null, and clicks after that do nothing.
 */
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yy.dreamer.usercard.entity.ClickListener
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.mobile.lib.dorviria.R
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi as IFunApi
import com.yy.mobile.util.ActivityUtil

/**
 * 个人主页
 */
class UserCardBottomItemPersonPage(uid: Long, var context: Context?) : DefaultUserCardBottomExtInfo(uid, null) {
    
    override fun getItemType(): Int {
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getView(context: Context): View? {
        // The layout is inflated with no parent and without attaching, so the caller receives a
        // detached view to place itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.btn_usercard_me_home, null, false)
        return view
    }

    override fun getClickListener(): ClickListener {
        return object : ClickListener {
            override fun onClick() {
                context?.let {
                    // The click is dropped when the context cannot be resolved to an activity.
                    val activity = ActivityUtil.getActivity(it) ?: return
                    ServiceLocator.get(IFunApi::class.java)?.openPrivateChat(activity, uid)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context = null
    }
}
