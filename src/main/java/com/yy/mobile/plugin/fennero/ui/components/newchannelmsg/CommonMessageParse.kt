/*
 * Decides whether a server-pushed channel message should be shown, parses it into a display bean
 * and a business bean, and gives it a queue priority. checkBroadcast and checkImBroadcast run
 * first and filter a message by ignored app versions, host bit in source, room-type bits in
 * business, channel scope and message type. parseMsgAndBussBean then fills nick names and avatars
 * into the beans from the NewMsgUsers map, keyed by uid and then by the current host's top sid.
 * isCommonSvgaDownGrade decides whether an all-server gift SVGA banner is shown at full size or
 * handed to the marquee area through EventBus. The object keeps no mutable state and reads room,
 * template and login state from services on each call.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import ServiceLocator2.ServiceLocator
import userinfo.UserInfoService
import host.CurrentHost
import hostconfig.PlatformKeys
import app.ixridor.GalraTraApi
import user.ChannelInfoProvider
import app.channel.room.RoomController
import app.gift.data.Payload
import channelmsg.effect.BannerMessage
import dorvitro.DorviTroMarker

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.nobel.model.SuperGodNobleBean
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.taskQueue.Priority
import com.yy.common.util.AppContextHolder
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.newmessage.bean.CommonSvgaBroadInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.ExtraInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.InnerPlatform
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerCommonInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerProbabilityInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerSuperNobleInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgContents
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.plugin.fennero.core.newmessage.bean.SvgaEffectData
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift.AllChGiftBannerMarqueeData
import com.yy.mobile.plugin.fennero.ui.utils.VersionCompareUtil
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.utils.StrUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.EmojiReader

import java.util.regex.Matcher
import java.util.regex.Pattern

object CommonMessageParse {

    /**
     * Logger tag for the human-readable logs; INJECT_TAG is passed to LogInjectManager, which gets
     * the method name and raw arguments at the start of every method.
     */
    private const val TAG = "CommonMessageParse"
    private const val INJECT_TAG = "Inject_CommonMessageParse"
    /**
     * Prefix placed before a nick when a "{uid:an}" placeholder is filled, so the renderer can put
     * a hand avatar there. It is 13 characters long, and processCommonBar uses that length to skip
     * past inserted text.
     */
    private const val HAND_AVATAR_MARKER = "{hand_avatar}"
    /**
     * Avatar used by collectedMatcherAvatar when the users map has no avatar for a uid, so each
     * placeholder still adds exactly one entry to avatars.
     */
    private const val HEADER_CDEFAULT = "https://avatar.example/default_avatar.png"

    /**
     * 判断是否为全服广播（sid 为 0）
     * @param sid
     */
    private fun isAllService(sid: Long?): Boolean {
        // Only an explicit 0 counts as all-server; a null sid is false, so a message with no sid
        // cannot pass this scope check.
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isAllService", sid))
        val result = sid != null && sid == 0L
        Logger.info(TAG, "isAllService() called with: sid = $sid , return : $result")
        return result
    }

    /**
     * 判断是否是当前房间的
     */
    private fun isInSpecificChannel(sid: Long?, ssid: Long?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isInSpecificChannel", sid, ssid))
        // A missing RoomController gives 0 for both ids, and the non-zero checks on sid and ssid
        // then make the result false rather than matching an empty room.
        val room = ServiceLocator.getService(RoomController::class.java)
        val roomTopSid = room?.getRoomTopSid() ?: 0L
        val roomSubSid = room?.getRoomSubSid() ?: 0L
        val result = sid != null && sid != 0L && ssid != null && ssid != 0L && sid == roomTopSid && ssid == roomSubSid
        Logger.info(TAG, "isInSpecificChannel() called with: sid = $sid, ssid = $ssid , return :$result")
        return result
    }

    /**
     * 判断是否是顶级频道
     */
    private fun isInAllTopChannel(sid: Long?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isInAllTopChannel", sid))
        val room = ServiceLocator.getService(RoomController::class.java)
        val roomTopSid = room?.getRoomTopSid() ?: 0L
        // Matches on the top channel only, so a message for any sub channel of the current top
        // channel passes here even when isInSpecificChannel fails.
        val result = sid != null && sid != 0L && sid == roomTopSid
        Logger.info(TAG, "isInAllTopChannel() called with: sid = $sid , return :$result")
        return result
    }

    /**
     * 判断是不是此直播间所需展示的位置
     * @param source
     */
    private fun isInHostShow(source: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isInHostShow", source))
        // The source field is a bit set with one bit per host app. For example, host "2" gives
        // offset 1, so source 6 (binary 110) passes and source 5 (binary 101) fails.
        val offset = getLeftOffset()
        val bit = source != null && (source and (1 shl offset)) == (1 shl offset)
        Logger.info(TAG, "isInHostShow() called with: source = $source , return :$bit")
        return bit
    }

    /**
     * 当前用户是否处于白名单中
     */
    private fun isMeInAllChGiftBroWhiteList(mySuperGodNoble: SuperGodNobleBean?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isMeInAllChGiftBroWhiteList", mySuperGodNoble))
        // The white list needs a logged-in user and a non-null noble bean that allows the banner.
        // A null bean gives false.
        return LoginHelper.isLoggedIn() && mySuperGodNoble?.canShowAllChGiftBanner() ?: false
    }

    /**
     * 版本忽略判断
     */
    private fun isVersionIgnore(content: NewMsgContents): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isVersionIgnore", content))
        // Each entry in the android list is an exact version, "a~b" (inclusive range), "~b" (up to
        // b) or "a~" (from a). Any matching entry sets the result; later entries cannot clear it.
        var isIgnore = false
        if (content.ignoreVersions != null) {
            // The ignore rules are stored per platform key, and only the current platform's
            // element is parsed, through its JSON string, into InnerPlatform.
            val ignoreElement = content.ignoreVersions?.get(PlatformKeys.getPlatformKey())
            if (ignoreElement != null) {
                val appVersion = VersionUtil.getAppVersionName(AppContextHolder.getAppContext().context)
                val ignoreVersion = JsonParser.fromJson(ignoreElement.toString(), InnerPlatform::class.java)
                ignoreVersion?.android?.forEach {
                    Logger.info(TAG, "isVersionIgnore() forEach called : $it")
                    if (it.indexOf("~") >= 0) {
                        // Example: app version 5.2.0 against "5.0.0~5.3.0" compares 1 with the
                        // lower bound and -1 with the upper bound, so the message is ignored. Both
                        // bounds are inclusive because 0 is accepted on each side.
                        val vs = it.split("~")
                        if (!TextUtils.isEmpty(vs[0]) && !TextUtils.isEmpty(vs[1])) {
                            if ((VersionCompareUtil.compareVersion(appVersion, vs[0]) == 0 || VersionCompareUtil.compareVersion(appVersion, vs[0]) == 1) &&
                                    (VersionCompareUtil.compareVersion(appVersion, vs[1]) == 0 || VersionCompareUtil.compareVersion(appVersion, vs[1]) == -1)) {
                                isIgnore = true
                            }
                        } else if (TextUtils.isEmpty(vs[0])) {
                            if (VersionCompareUtil.compareVersion(appVersion, vs[1]) == 0 ||
                                    VersionCompareUtil.compareVersion(appVersion, vs[1]) == -1) {
                                isIgnore = true
                            }
                        } else {
                            if (VersionCompareUtil.compareVersion(appVersion, vs[0]) == 0 ||
                                    VersionCompareUtil.compareVersion(appVersion, vs[0]) == 1) {
                                isIgnore = true
                            }
                        }
                    } else {
                        // An entry without "~" ignores only an app version that compares equal to
                        // it.
                        if (VersionCompareUtil.compareVersion(appVersion, it) == 0) {
                            isIgnore = true
                        }
                    }
                }
            }
        }
        Logger.info(TAG, "isVersionIgnore() called , return :$isIgnore")
        return isIgnore
    }

    /**
     * 判断是否是小语音室房间
     * buss的第一位
     */
    private fun isLantaRenBussShow(buss: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isLantaRenBussShow", buss))
        // Bit 0 of business applies only in the four room templates checked here. Any one of them
        // allows the bit to show the message.
        val canShow = (ServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() ?: false) ||
                (ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() ?: false) ||
                (ServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() ?: false) ||
                (ServiceLocator.getService(ITemplateManager::class.java)?.isPcDorlaNia() ?: false)
        val isShow = canShow && buss != null && (buss and (1 shl 0)) == (1 shl 0)
        Logger.info(TAG, "isLantaRenBussShow() called with: buss = $buss , return :$isShow")
        return isShow
    }

    /**
     * 判断女神房
     * buss第二位
     */
    private fun isLoveRoomBussShow(buss: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isLoveRoomBussShow", buss))
        val isLoveRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() ?: false
        // Bit 1 needs the love-room template; with any other template this bit alone does not show
        // the message.
        val isShow = isLoveRoom && buss != null && (buss and (1 shl 1)) == (1 shl 1)
        Logger.info(TAG, "isLoveRoomBussShow() called with: buss = $buss , return :$isShow")
        return isShow
    }

    /**
     * 判断其他房
     * buss第三位
     */
    private fun isOtherRoomBussShow(buss: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isOtherRoomBussShow", buss))
        // Bit 2 has no template condition, so a message with this bit set passes the business
        // check in any room.
        val isShow = buss != null && (buss and (1 shl 2)) == (1 shl 2)
        Logger.info(TAG, "isOtherRoomBussShow() called with: buss = $buss , return :$isShow")
        return isShow
    }

    /**
     * 判断咪咪宝贝房
     * buss第四位
     */
    private fun isMimiBabyRoomBussShow(buss: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isMimiBabyRoomBussShow", buss))
        val isOriginRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isOriginBabyRoom() ?: false
        // Bit 3 is checked against the isOriginBabyRoom template, the same condition used for bit
        // 4 below.
        val isShow = isOriginRoom && buss != null && (buss and (1 shl 3)) == (1 shl 3)
        Logger.info(TAG, "isMimiRoomBussShow() called with: buss = $buss , return :$isShow")
        return isShow
    }

    /**
     * 判断原始宝贝房
     * buss第五位
     */
    private fun isBasicElvoDexBussShow(buss: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isBasicElvoDexBussShow", buss))
        val isOriginRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isOriginBabyRoom() ?: false
        // Bit 4 also needs isOriginBabyRoom, so in that room either bit 3 or bit 4 is enough to
        // pass.
        val isShow = isOriginRoom && buss != null && (buss and (1 shl 4)) == (1 shl 4)
        Logger.info(TAG, "isBasicElvoDexBussShow() called with: buss = $buss , return :$isShow")
        return isShow
    }

    /**
     * 判断消息公告类型：
     * Banner类型广播消息
     */
    private fun isBannerBroad(type: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isBannerBroad", type))
        // Type 3 is one of the three types checkBroadcast accepts; 5 and 6 are checked by the two
        // functions below. checkImBroadcast accepts only 5 and 6.
        val result = type != null && type == 3
        Logger.info(TAG, "isBannerBroad() called with: type = $type , return :$result")
        return result
    }

    /**
     * Mp4动画
     */
    private fun isPelbeZaBroad(type: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isMp4EffectBroad", type))
        val result = type != null && type == 5
        Logger.info(TAG, "isPelbeZaBroad() called with: type = $type , return :$result")
        return result
    }

    /**
     * Svga动画
     */
    private fun isSvgaEffectBroad(type: Int?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isSvgaEffectBroad", type))
        val result = type != null && type == 6
        Logger.info(TAG, "isSvgaEffectBroad() called with: type = $type , return :$result")
        return result
    }

    /**
     * The super-noble banner has a single user. Its nick is looked up by the bean's uid and the
     * current top sid and cut to nameCountLimit, or to 5 when the limit is null.
     */
    private fun processSuperGoldBar(bussBean: NewMsgBannerSuperNobleInfo, users: NewMsgUsers?, topSid: String?, bannerInfo: NewMsgBannerInfo) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("processSuperGoldBar", bussBean, users, topSid, bannerInfo))
        Logger.info(TAG, "processSuperGoldBar() called")
        val uid = bussBean.uid.toString()
        bussBean.nick = EmojiReader.limitName(users?.users?.get(uid)?.get(topSid)?.nick, bannerInfo.nameCountLimit
                ?: 5)
    }

    /**
     * Parses msg as HTML into a span, then replaces each "{uid:n}" placeholder with that user's
     * limited nick. The matcher is built again from the start of the edited span on each pass,
     * because every replace moves the later offsets. The loop ends when no placeholder is left.
     */
    private fun processProbabilityBar(bussBean: NewMsgBannerProbabilityInfo, users: NewMsgUsers?, topSid: String?, bannerInfo: NewMsgBannerInfo) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("processProbabilityBar", bussBean, users, topSid, bannerInfo))
        Logger.info(TAG, "processProbabilityBar() called")
        if (!StrUtil.isEmpty(bussBean.msg)) {
            val regex = "\\{[0-9]+:n\\}"
            val pattern = Pattern.compile(regex)
            bussBean.span = Html.fromHtml(bussBean.msg) as SpannableStringBuilder
            var matcher: Matcher
            while (true) {
                matcher = pattern.matcher(bussBean.span)
                if (!matcher.find()) break
                val pMatcher = Pattern.compile("[0-9]+").matcher(matcher.group())
                if (pMatcher.find()) {
                    val uid = pMatcher.group()
                    val limitNickName = EmojiReader.limitName(users?.users?.get(uid)?.get(topSid)?.nick, bannerInfo.nameCountLimit
                            ?: 5)
                    bussBean.span = bussBean.span.replace(matcher.start(), matcher.end(), limitNickName)
                }
            }
        }

    }

    /**
     * Fills "{uid:n}" placeholders first and "{uid:an}" placeholders second, working on the plain
     * msg string. Avatars are therefore added in that order and not in text order. For each filled
     * name, the same nick can also be added to boldChars and highlighteds, so the renderer can
     * style those substrings.
     */
    private fun processCommonBar(bussBean: NewMsgBannerCommonInfo, users: NewMsgUsers?, topSid: String?, msgContentBean: NewMsgBannerInfo) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("processCommonBar", bussBean, users, topSid, msgContentBean))
        Logger.info(TAG, "processCommonBar() called")
        if (!TextUtils.isEmpty(bussBean.msg)) {
            // The first pattern cannot match ":an" placeholders, since it needs ":n" right after
            // the digits, so the two passes never fill the same placeholder.
            val patterns = arrayOf("\\{[0-9]+:n\\}", "\\{[0-9]+:an\\}")
            patterns.forEach {
                val pattern = Pattern.compile(it)
                var matcher: Matcher = pattern.matcher(bussBean.msg)
                while (matcher.find()) {
                    var next = matcher.end()
                    val pMatcher = Pattern.compile("[0-9]+").matcher(matcher.group())
                    if (pMatcher.find()) {
                        val uid = pMatcher.group()
                        val limitNickName = EmojiReader.limitName(users?.users?.get(uid)?.get(topSid)?.nick, msgContentBean.nameCountLimit
                                ?: 5)
                        // The avatar is collected even when the nick is empty. A placeholder can
                        // then add an avatar while its text stays unreplaced.
                        val avatarUrl = users?.users?.get(uid)?.get(topSid)?.avatar
                        if (avatarUrl != null) {
                            if (bussBean.avatars == null) {
                                bussBean.avatars = ArrayList()
                            }
                            bussBean.avatars?.add(avatarUrl)
                        }
                        if (bussBean.nickNeedBold == true && !StrUtil.isEmpty(limitNickName)) {
                            if (bussBean.boldChars == null) {
                                bussBean.boldChars = ArrayList()
                            }
                            bussBean.boldChars = bussBean.boldChars.orEmpty() + limitNickName!!
                        }
                        if (bussBean.nameHighlighted == 1 && !StrUtil.isEmpty(limitNickName)) {
                            if (bussBean.highlighteds == null) {
                                bussBean.highlighteds = ArrayList()
                            }
                            bussBean.highlighteds?.add(limitNickName!!)
                        }
                        if (!StrUtil.isEmpty(limitNickName)) {
                            // Example: "{12:n} sent a gift" with nick "Tom" becomes "Tom sent a
                            // gift", and next becomes start + 3 = 3. For "{12:an}" the text
                            // becomes "{hand_avatar}Tom", and next moves 16 characters past the
                            // start.
                            bussBean.msg = if (it.contains("an")) bussBean.msg?.replaceRange(matcher.start()..matcher.end() - 1, HAND_AVATAR_MARKER + limitNickName)
                            else bussBean.msg?.replaceRange(matcher.start()..matcher.end() - 1, limitNickName)
                            next = matcher.start() + limitNickName!!.length + (if (it.contains("an")) HAND_AVATAR_MARKER.length else 0)
                        }
                    }
                    // The matcher is rebuilt on the edited msg after each replacement, because
                    // replacing changes the length and the old offsets no longer fit. Matching
                    // resumes after the inserted text, or after a placeholder left without a name.
                    matcher = pattern.matcher(bussBean.msg ?: "")
                    matcher.region(next, (bussBean.msg ?: "").length)
                }

            }
        }

    }


    /**
     * Each layer is a map of named entries. Every entry with non-empty text is parsed from HTML
     * into its span, and both placeholder patterns are run on it. Avatars from all layers and
     * entries go into the one avatars list of bussBean, in the order they are visited.
     */
    private fun processCommonSvgaBar(bussBean: CommonSvgaBroadInfo, users: NewMsgUsers?, topSid: String?) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("processCommonSvgaBar", bussBean, users, topSid))
        Logger.info(TAG, "processCommonSvgaBar() called ")
        val map = bussBean.contentLayers
        if (map != null)
            for (layer in map) {
                layer.entries.forEach {
                    val key = it.key
                    val value = it.value
                    if (value.text.isEmpty()) {
                        //which text is empty so skip this
                        return@forEach
                    }
                    value.span = Html.fromHtml(value.text) as SpannableStringBuilder
                    val patterns = arrayOf("\\{[0-9]+:n\\}", "\\{[0-9]+:an\\}")
                    for (pattern in patterns) {
                        runMatcher(pattern, value, users, topSid, bussBean)
                    }
                }
            }

    }

    /**
     * 用 patternItem 匹配 extraInfo 中的昵称占位符，替换为昵称并收集头像
     */
    private fun runMatcher(patternItem: String, extraInfo: ExtraInfo, users: NewMsgUsers?, topSid: String?, bussBean: CommonSvgaBroadInfo) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("runMatcher", patternItem, extraInfo, users, topSid, bussBean))
        val pattern = Pattern.compile(patternItem)
        loop@ while (true) {
            val matcher = pattern.matcher(extraInfo.span)
            if (!matcher.find()) break@loop
            val nmatcher = Pattern.compile("[0-9]+").matcher(matcher.group())
            if (nmatcher.find()) {
                val uid = nmatcher.group()
                if (users?.users.isNullOrEmpty()) {
                    break@loop
                }
                val name = getMatcherNickName(users, uid, topSid)
                collectedMatcherAvatar(users, uid, topSid, bussBean)
                replaceMatcherNick(patternItem, extraInfo, matcher, name)
            }
        }
    }


    private fun replaceMatcherNick(patternItem: String, extraInfo: ExtraInfo, matcher: Matcher, nickName: String) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("replaceMatcherNick", patternItem, extraInfo, matcher, nickName))
        // The nick is cut by the entry's own getLimitName, not by a banner nameCountLimit, and an
        // ":an" pattern gets HAND_AVATAR_MARKER before the name.
        val limitNickName = extraInfo.getLimitName(nickName)
        extraInfo.span = if (patternItem.contains("an")) extraInfo.span.replace(matcher.start(),
                matcher.end(), HAND_AVATAR_MARKER + limitNickName)
        else extraInfo.span.replace(matcher.start(), matcher.end(), limitNickName)
    }


    /**
     *获取nickname
     */
    private fun getMatcherNickName(users: NewMsgUsers?, uid: String, topSid: String?): String {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("getMatcherNickName", users, uid, topSid))
        // The nick comes from the message's users map first. If that is empty, it comes from the
        // cached user info for the parsed uid, and then from the unknown-user string resource. The
        // result is empty only when the fallback itself yields nothing.
        var nickName = users?.users?.get(uid)?.get(topSid)?.nick

        if (StrUtil.isEmpty(nickName)) {
            val uidL = NumberUtil.parseLong(uid)
            DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(
                    uidL)?.apply {
                nickName = nick ?: AppContextHolder.getAppContext().context.getString(R.string.str_unknown_user)
            } ?: run {
                nickName = AppContextHolder.getAppContext().context.getString(R.string.str_unknown_user)
            }
        }
        return nickName ?: ""
    }

    private fun collectedMatcherAvatar(users: NewMsgUsers?, uid: String, topSid: String?, bussBean: CommonSvgaBroadInfo) {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("collectedMatcherAvatar", users, uid, topSid, bussBean))
        // Falls back to HEADER_CDEFAULT when the users map has no avatar for this uid and top sid,
        // so avatars stays in step with the replaced placeholders.
        val avatarUrl = if (users?.users?.get(uid)?.get(topSid)?.avatar != null) users.users?.get(uid)?.get(topSid)?.avatar else HEADER_CDEFAULT//如果没有avatar字段使用默认头像
        if (bussBean.avatars == null) {
            bussBean.avatars = ArrayList()
        }
        bussBean.avatars?.add(avatarUrl ?: "")
    }

    /*******     ***********************对外的检验的 ***************************/

    /**
     * 检查广播是否需要展示
     */
    fun checkBroadcast(content: NewMsgContents): Boolean {
        // The gates run in this order: version ignore list, host bit in source, room-type bits in
        // business, channel scope, then type 3, 5 or 6. A source or business of 0 means no
        // restriction. For example, business 0 with sid 0 and type 6 passes in any room, unless
        // the app version is ignored.
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("checkBroadcast", content))
        //禁止版本
        if (isVersionIgnore(content)) return false

        if (content.source == 0 || isInHostShow(content.source)) {
            //先判断buss
            if (content.business == 0 || isLantaRenBussShow(content.business) ||
                    isLoveRoomBussShow(content.business) || isOtherRoomBussShow(content.business) ||
                    isMimiBabyRoomBussShow(content.business) || isBasicElvoDexBussShow(content.business)) {
                val inAllService = isAllService(content.sid) || isInAllTopChannel(content.sid) || isInSpecificChannel(content.sid, content.ssid)
                if (inAllService) {
                    if (isBannerBroad(content.type) || isPelbeZaBroad(content.type) || isSvgaEffectBroad(content.type)) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * The IM path checks only source and the two animation types. It skips the version, business
     * and channel-scope checks that checkBroadcast applies.
     */
    fun checkImBroadcast(content: NewMsgContents): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("checkImBroadcast", content))
        if (content.source == 0 || isInHostShow(
                        content.source)) {
            if (isPelbeZaBroad(content.type) || isSvgaEffectBroad(content.type)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true only for a CommonSvgaBroadInfo business bean with non-null bannerInfo that
     * needInterceptAllChGiftSvgaBanner intercepts. That call also posts the marquee event, so a
     * true result means the message has already been passed to the marquee.
     */
    fun isCommonSvgaDownGrade(event: BannerMessage, mySuperGodNoble: SuperGodNobleBean?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("isCommonSvgaDownGrade", event, mySuperGodNoble))
        val bannerInfo = event.bannerInfo
        if (bannerInfo != null) {
            val businessBean = event.businessBean
            if (businessBean != null && businessBean is CommonSvgaBroadInfo) {
                if (needInterceptAllChGiftSvgaBanner(event.contents, bannerInfo, businessBean, mySuperGodNoble)) {
                    if (AppContextHolder.getAppContext().isDebugMode) {
                        ToastUtil.show("当前飞机广播已被拦截，在滚屏区域展示")
                    }
                    Logger.info(TAG, "isCommonSvgaDownGrade -> show miniSvga")
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否需要拦截全服送礼SVGA广播，拦截后改为在滚屏区域展示
     */
    private fun needInterceptAllChGiftSvgaBanner(contents: NewMsgContents,
                                                 msgBean: NewMsgBannerInfo,
                                                 bussBean: CommonSvgaBroadInfo,
                                                 mySuperGodNoble: SuperGodNobleBean?): Boolean {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("needInterceptAllChGiftSvgaBanner", contents, msgBean, bussBean, mySuperGodNoble))
        Logger.info(TAG, "===是否需要拦截全服送礼广播判断开始===")
        // A switchStatus of -1 marks a banner that is not a gift broadcast. A null switchStatus
        // goes on to the next check and is treated as 0 in the mask test.
        if (msgBean.switchStatus != null && msgBean.switchStatus == -1) {
            Logger.info(TAG, "开关等于-1，不是送礼广播，不拦截")
            return false
        } else {
            Logger.info(TAG, "开关等于${msgBean.switchStatus?.toString(2)}，是送礼广播，继续判断")
        }
        // Only all-server messages (sid exactly 0) can be intercepted; any other scope keeps the
        // full SVGA banner.
        if (contents.sid != null && contents.sid == 0L) {
            Logger.info(TAG, "sid等于${contents.sid}，是全服广播，继续判断")
        } else {
            Logger.info(TAG, "不是全服广播，不拦截")
            return false
        }
        val switchMask = ServiceLocator.getService(GalraTraApi::class.java)?.getAllChGiftBannerSwitchMask()
                ?: 0
        Logger.info(TAG, "当前渠道 switchMask = ${switchMask.toString(2)}")
        // The channel switch counts as on only when every bit of switchMask is also set in
        // switchStatus. For example, status 0b110 with mask 0b010 gives 0b010, so it is not
        // intercepted. A missing GalraTraApi gives mask 0, which always matches, so nothing is
        // intercepted.
        if ((msgBean.switchStatus ?: 0) and switchMask == switchMask) {
            //如果落在当前开关内的，直接不拦截
            Logger.info(TAG, "当前渠道开关打开，不拦截")
            return false
        } else {
            Logger.info(TAG, "当前渠道开关关闭，继续判断")
        }

        // A banner whose own sid equals the viewer's current top sid is never intercepted, so
        // viewers in the triggering channel still see the full animation.
        if (msgBean.sid == ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()) {
            Logger.info(TAG, "当前顶级频道触发，不拦截")
            return false
        } else {
            Logger.info(TAG, "非当前顶级频道触发，继续判断")
        }
        // White-listed noble users keep the full banner even when the channel switch is off.
        if (isMeInAllChGiftBroWhiteList(mySuperGodNoble)) {
            //白名单用户
            Logger.info(TAG, "MySuperGodNoble = $mySuperGodNoble")
            Logger.info(TAG, "当前是白名单用户，不拦截")
            return false
        } else {
            Logger.info(TAG, "非白名单用户，继续判断")
        }

        Logger.info(TAG, "符合所有条件需要拦截 msgBean=$msgBean")
        // Posting happens only on this last path, after every earlier check has failed to return
        // false. The event carries copy() results of both beans.
        EventBus.getInstance().post(
                AllChGiftBannerMarqueeData(msgBean.copy(), bussBean.copy()))
        return true
    }

    /**
     * topSid is read from users.hosts by the current host id and used as the second key for every
     * nick and avatar lookup. The business bean is parsed only for NewMsgBannerInfo; for
     * SvgaEffectData, which is passed to processCommonSvgaBar, the second value of the pair stays
     * null. Both beans are changed in place before they are returned.
     */
    fun parseMsgAndBussBean(contents: NewMsgContents, users: NewMsgUsers?): Pair<DorviTroMarker?, Payload?> {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("parseMsgAndBussBean", contents, users))
        var bussBean: Payload? = null
        val topSid = users?.hosts?.get(CurrentHost.getHost())
        val msgBean = contents.parseMsgContentBean()

        if (msgBean is NewMsgBannerInfo) {
            bussBean = msgBean.parseBussBean()
            if (bussBean is NewMsgBannerSuperNobleInfo) {
                processSuperGoldBar(bussBean, users, topSid, msgBean)
            } else if (bussBean is NewMsgBannerProbabilityInfo) {
                processProbabilityBar(bussBean, users, topSid, msgBean)
            } else if (bussBean is NewMsgBannerCommonInfo) {
                processCommonBar(bussBean, users, topSid, msgBean)
            } else if (bussBean is CommonSvgaBroadInfo) {
                processCommonSvgaBar(bussBean, users, topSid)
            }
        } else if (msgBean is SvgaEffectData) {
            processCommonSvgaBar(msgBean, users, topSid)
        }
        return Pair(msgBean, bussBean)
    }

    /**
     * 自己发的消息优先级最高，其余按 level 计算，level 为空时优先级最低
     */
    fun generaPriority(parseContent: NewMsgBannerInfo): Priority {
        // The user's own message is always level 0. For others, an empty level gives 3, and a
        // parsed level outside 0 to 2 also ends in LOW. Example: level "1" gives HIGH, and level
        // "7" gives LOW.
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("generaPriority", parseContent))
        val priorityLevel =
                if (parseContent.uid != LoginHelper.getUid()) {
                    if (!StrUtil.isEmpty(parseContent.level)) {
                        NumberUtil.parseInt(parseContent.level)
                    } else {
                        3
                    }
                } else {
                    0
                }
        val priority = when (priorityLevel) {
            0 -> Priority.IMMEDIATE
            1 -> Priority.HIGH
            2 -> Priority.DEFAULT
            else -> Priority.LOW
        }
        Logger.info(TAG, "generaPriority() called return :$priority")
        return priority
    }

    /**
     * 根据宿主应用得到左偏移位数
     */
    private fun getLeftOffset(): Int {
        LogInjectManager.info(INJECT_TAG, arrayOf<Any?>("getLeftOffset"))
        // The host name checks win over CurrentHost. Only when neither name matches is the host id
        // mapped: "2", "3" and "5" give 1, and "1" or any other id gives 0.
        if (ApiConfig.getInstance().hostName() == "yaya") {
            return 3
        }
        if (ApiConfig.getInstance().hostName() == "yy") {
            return 2
        }
        val result = when (CurrentHost.getHost()) {
            "1" -> 0
            "2" -> 1
            "3" -> 1
            "5" -> 1
            else -> 0
        }
        Logger.info(TAG, "getLeftOffset() called return : $result")
        return result
    }

}
