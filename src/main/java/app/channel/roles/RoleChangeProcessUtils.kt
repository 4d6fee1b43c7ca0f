/*
 * Announces channel role changes on the public screen. addUpdateMessage is the entry point and
 * resolves the operator's nickname. appendMessageToScreen then settles whether the change is an
 * upgrade or a downgrade, filters which changes are announced and resolves the target user's
 * nickname and gender. addRoleChangeMessage posts the screen message and possibly an animation
 * event. The nickname lookups prefer cached data. When nothing is cached they fetch from
 * UserInfoService and continue on the Android main thread, so the message can appear later than
 * the call.
 */
package app.channel.roles

import android.annotation.SuppressLint
import app.channel.admin.StringIntHolder
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import sessevent.ChangeUserRoleEventArgs
import app.ixridor.IxriDor
import userinfo.UserInfoService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper as LoginApi
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.lantaren.bean.PcRoleChangeInfo
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import io.reactivex.android.schedulers.AndroidSchedulers

//处理同管理身份变动相关逻辑的工具类
object RoleChangeProcessUtils {
    const val tag = "RoleChangeProcessUtils"
    //角色等级到角色名称的映射
    private val roleNames = hashMapOf(
        200 to "频道管理员",
        230 to "频道总管理",
        100 to "会员",
        25 to "游客"
    )

    /**
     * 播报管理变动信息到公屏
     */
    @SuppressLint("CheckResult")
    private fun appendMessageToScreen(
        adminNickName: String,
        et: ChangeUserRoleEventArgs,
        isUp: Boolean
    ) {
        LogInjectManager.info("Inject_RoleChangeProcessUtils", "appendMsgIntoScreen", adminNickName, et, isUp)
        var isUpTmp = isUp
        // Direction rule: a rolesChangeEvent, when present, overrides isUp with its third
        // component. Otherwise opt 1 means up, opt 2 means down, opt 3 keeps the caller's isUp,
        // and any other opt returns with nothing shown.
        et.rolesChangeEvent?.let {
            Logger.d(tag, "appendMsgIntoScreen  et.rolesChangeEvent.component3()=${it.component3()}")
            isUpTmp = it.component3()  //第三个参数表示身份上升还是下降
        }?:run {
            when(et.opt){
                1->isUpTmp=true
                2->isUpTmp=false
                3->{}
                else->{return}
            }
        }
        val zyUserInfo = DartsApi.getDartsNullable(UserInfoService::class.java)
            ?.getCacheUserInfo(et.uid)
        // userEnterInfo only feeds the log line below. The target's nick and gender come solely
        // from UserInfoService.
        val userEnterInfo = ServiceLocator.get(RoomController::class.java).getCachePcUserEnterInfo(et.uid)
        Logger.d(tag, "appendMsgIntoScreen2 zyUserInfo=$zyUserInfo  userEnterInfo=$userEnterInfo,isUp=${isUpTmp}")

        //上升身份,判断是否是管理员
        val upFlag = isUpTmp && et.role >= 200
        //下降身份,只播报自己
        val downFlag = !isUpTmp && (
                et.operatorUid == LoginApi.getUid()
                        || et.uid == LoginApi.getUid())
        // Promotions are announced only for role levels of 200 or more, so with the known names
        // only 200 and 230 qualify. Demotions are announced only when the logged-in user is the
        // operator or the target. Example: opt 2, role 100 and uid equal to the login uid gives
        // downFlag true.
        if (upFlag || downFlag) {
            if (zyUserInfo != null) {
                addRoleChangeMessage(adminNickName, et.role, zyUserInfo.nick ?: "", zyUserInfo.gender, isUpTmp)
                return
            }
            // No cached info means an asynchronous fetch. If UserInfoService is unavailable, or
            // the fetch fails, no message is added and the failure is only logged.
            DartsApi.getDartsNullable(UserInfoService::class.java)?.getUserInfo(et.uid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    LogInjectManager.info("Inject_RoleChangeProcessUtils", "appendMsgIntoScreen\$lambda-2", adminNickName, et, isUpTmp, it)
                    addRoleChangeMessage(adminNickName, et.role, it.nick ?: "", it.gender, isUpTmp)
                }, {
                    LogInjectManager.info("Inject_RoleChangeProcessUtils", "appendMsgIntoScreen\$lambda-3", it)
                    Logger.d(tag, "appendKickRoomChannelMessage failed->$it")
                })
        }
    }

    private fun addRoleChangeMessage(
        adminNickName: String,
        role: Int,
        userName: String,
        sex: Int,
        isUpPermission: Boolean
    ) {
        LogInjectManager.info("Inject_RoleChangeProcessUtils", "doAppendMsgIntoScreen", adminNickName, role, userName, sex, isUpPermission)
        val data = PcRoleChangeInfo(adminNickName, role, userName, sex, isUpPermission)
        // The message carries PcRoleChangeInfo as its data and type 133. It is handed to the
        // IChannelChatApi obtained from CoreApiManager.
        val msg = ChannelMessage()
        msg.data = data
        msg.type = 133
        //展示消息公屏
        CoreApiManager.getInstance()
            .getApi(IChannelChatApi::class.java).addChannelMessage(msg)
        //展示信息动画
        if (ServiceLocator.get(IxriDor::class.java).needShowRoleChangeAnimation()){
            // The animation event is posted only when IxriDor allows it, while the screen
            // message is always added.
            EventBus.getDefault().post(
                StringIntHolder(
                    adminNickName,
                    role,
                    userName,
                    sex,
                    isUpPermission
                )
            )
        }

    }

    /**
     * Looks up operatorUid to get the admin's nickname. The target user, et.uid, is resolved later
     * in appendMessageToScreen.
     */
    @SuppressLint("CheckResult")
    fun addUpdateMessage(
        et: ChangeUserRoleEventArgs,
        isUp: Boolean
    ) {
        LogInjectManager.info("Inject_RoleChangeProcessUtils", "addUpdateMsgToScreen", et, isUp)
        Logger.d(
            tag,
            "AddUpdateMsgToScreen ChangeUserRoleEventArgs: ${et.role}  opt=${et.opt} "
        )
        // Levels outside roleNames, for example 150, stop here before any lookup.
        if(!isValidRole(et.role))//无效角色,不展示
            return
        val zyUserInfo = DartsApi.getDartsNullable(UserInfoService::class.java)
            ?.getCacheUserInfo(et.operatorUid)
        val userEnterInfo = ServiceLocator.get(RoomController::class.java).getCachePcUserEnterInfo(et.operatorUid)
        Logger.d(
            tag,
            "addUpdateMsgToScreen zyUserInfo=$zyUserInfo  userEnterInfo=$userEnterInfo"
        )
        // Nickname order: the cached UserInfoService nick (empty if null), then the enter info's
        // flavorNick, then an asynchronous fetch. A missing service or a failed fetch drops the
        // message and only logs.
        when {
            zyUserInfo != null -> {
                appendMessageToScreen(zyUserInfo.nick ?: "", et, isUp)
            }
            userEnterInfo != null -> {
                appendMessageToScreen(userEnterInfo.flavorNick, et, isUp)
            }
            else -> {
                DartsApi.getDartsNullable(UserInfoService::class.java)?.getUserInfo(et.operatorUid)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                        LogInjectManager.info("Inject_RoleChangeProcessUtils", "addUpdateMsgToScreen\$lambda-0", et, isUp, it)
                        appendMessageToScreen(it.nick ?: "", et, isUp)
                    }, {
                        LogInjectManager.info("Inject_RoleChangeProcessUtils", "addUpdateMsgToScreen\$lambda-1", it)
                        Logger.d(tag, "appendKickRoomChannelMessage failed->$it")
                    })
            }
        }
    }

    fun getRoleName(roleLevel:Int):String{
        LogInjectManager.info("Inject_RoleChangeProcessUtils", "getRoleName", roleLevel)
        // Unknown levels get the same name as level 25. For example, 150 returns the visitor name.
        return roleNames[roleLevel]?:"游客"
    }

    fun isValidRole(roleLevel: Int):Boolean{
        LogInjectManager.info("Inject_RoleChangeProcessUtils", "isValidRole", roleLevel)
        // True only for the four mapped levels: 200, 230, 100 and 25.
        return roleNames.containsKey(roleLevel)
    }

}
