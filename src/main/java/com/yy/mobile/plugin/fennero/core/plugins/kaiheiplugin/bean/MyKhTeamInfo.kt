/*
 * Holds one team record that Gson fills from JSON keys matching the property names, covering team,
 * game, member count and leader details. Every field is a private nullable var that defaults to
 * null, reachable only through the explicit get and set methods below. Each of those methods first
 * calls LogInjectManager.info with the tag "Inject_MyKhTeamInfo" and an array naming the method,
 * with setters adding the new value, and only then reads or writes the field. MyKhTeamInfoResp
 * carries one instance of it as its data field.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * All fourteen properties sit in the primary constructor, so the generated equals, hashCode,
 * toString and copy cover every field. Because each parameter has a default, Kotlin also emits a
 * no-argument constructor on the JVM.
 */
@DontProguardClass
@Keep
data class MyKhTeamInfo(
    @SerializedName("teamStatus")
    private var teamStatus: Int? = null,
    @SerializedName("teamId")
    private var teamId: Long? = null,
    @SerializedName("teamSlogan")
    private var teamSlogan: String? = null,
    @SerializedName("gameName")
    private var gameName: String? = null,
    @SerializedName("gameIcon")
    private var gameIcon: String? = null,
    @SerializedName("memberCount")
    private var memberCount: Int? = null,
    @SerializedName("memberLimit")
    private var memberLimit: Int? = null,
    @SerializedName("leaderUid")
    private var leaderUid: Long? = null,
    @SerializedName("leaderNick")
    private var leaderNick: String? = null,
    @SerializedName("leaderAvatar")
    private var leaderAvatar: String? = null,
    @SerializedName("leader")
    private var leader: Boolean? = null,
    @SerializedName("teamSid")
    private var teamSid: Long? = null,
    @SerializedName("teamSsid")
    private var teamSsid: Long? = null,
    @SerializedName("gameCardId")
    private var gameCardId: Long? = null
) {
    /**
     * Getters share one pattern: they pass a one-element array holding only the method name, then
     * return the field unchanged. A null is passed through, so callers must handle an absent value
     * themselves.
     */
    public fun getGameCardId(): Long? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getGameCardId"))
        return this.gameCardId
    }

    public fun getGameIcon(): String? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getGameIcon"))
        return this.gameIcon
    }

    public fun getGameName(): String? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getGameName"))
        return this.gameName
    }

    public fun getLeader(): Boolean? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getLeader"))
        return this.leader
    }

    public fun getLeaderAvatar(): String? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getLeaderAvatar"))
        return this.leaderAvatar
    }

    public fun getLeaderNick(): String? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getLeaderNick"))
        return this.leaderNick
    }

    public fun getLeaderUid(): Long? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getLeaderUid"))
        return this.leaderUid
    }

    public fun getMemberCount(): Int? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getMemberCount"))
        return this.memberCount
    }

    public fun getMemberLimit(): Int? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getMemberLimit"))
        return this.memberLimit
    }

    public fun getTeamId(): Long? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getTeamId"))
        return this.teamId
    }

    public fun getTeamSid(): Long? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getTeamSid"))
        return this.teamSid
    }

    public fun getTeamSlogan(): String? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getTeamSlogan"))
        return this.teamSlogan
    }

    public fun getTeamSsid(): Long? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getTeamSsid"))
        return this.teamSsid
    }

    public fun getTeamStatus(): Int? {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("getTeamStatus"))
        return this.teamStatus
    }

    /**
     * Setters share one pattern: they pass a two-element array holding the method name and the
     * incoming value, which may be null, and only then assign it. Because every field takes part
     * in equals and hashCode, a setter call on an instance already stored in a hash-based
     * collection changes its hash.
     */
    public fun setGameCardId(gameCardId: Long?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setGameCardId",gameCardId))
        this.gameCardId = gameCardId
    }

    public fun setGameIcon(gameIcon: String?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setGameIcon",gameIcon))
        this.gameIcon = gameIcon
    }

    public fun setGameName(gameName: String?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setGameName",gameName))
        this.gameName = gameName
    }

    /**
     * Being a Boolean?, the leader flag has three states, and null is distinct from false.
     */
    public fun setLeader(leader: Boolean?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setLeader",leader))
        this.leader = leader
    }

    public fun setLeaderAvatar(leaderAvatar: String?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setLeaderAvatar",leaderAvatar))
        this.leaderAvatar = leaderAvatar
    }

    public fun setLeaderNick(leaderNick: String?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setLeaderNick",leaderNick))
        this.leaderNick = leaderNick
    }

    public fun setLeaderUid(leaderUid: Long?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setLeaderUid",leaderUid))
        this.leaderUid = leaderUid
    }

    /**
     * The count is stored as given, and nothing here compares it with memberLimit or rejects
     * negatives.
     */
    public fun setMemberCount(memberCount: Int?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setMemberCount",memberCount))
        this.memberCount = memberCount
    }

    public fun setMemberLimit(memberLimit: Int?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setMemberLimit",memberLimit))
        this.memberLimit = memberLimit
    }

    public fun setTeamId(teamId: Long?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setTeamId",teamId))
        this.teamId = teamId
    }

    public fun setTeamSid(teamSid: Long?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setTeamSid",teamSid))
        this.teamSid = teamSid
    }

    public fun setTeamSlogan(teamSlogan: String?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setTeamSlogan",teamSlogan))
        this.teamSlogan = teamSlogan
    }

    public fun setTeamSsid(teamSsid: Long?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setTeamSsid",teamSsid))
        this.teamSsid = teamSsid
    }

    public fun setTeamStatus(teamStatus: Int?) {
        LogInjectManager.info("Inject_MyKhTeamInfo", arrayOf("setTeamStatus",teamStatus))
        this.teamStatus = teamStatus
    }
}
