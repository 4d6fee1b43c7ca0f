/*
 * Contract for showing either a single AtUser or a list of AtUser objects.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser

import java.util.ArrayList

interface AtUserDisplay {

    fun showByAtUser(user: AtUser)

    fun showByAtUsers(user: ArrayList<AtUser>)

}
