// Stand-in for the host app's game card view model (com.yy.mobile.ui.game.viewmodel.GameCardViewModel). The game
// card service can't be had: an in-process store keeps the game card kinds (setGameCards) and each user's cards, and
// the view model reads and saves through it.
package com.yy.mobile.ui.game.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.ui.game.entity.GameCardInfo
import com.yy.mobile.ui.game.entity.GameCardRsp
import com.yy.mobile.ui.game.entity.MyGameCard
import com.yy.mobile.ui.game.entity.MyGameCardRsp
import com.yy.mobile.ui.game.entity.OptionItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class GameCardViewModel : ViewModel() {
    /** A save or delete outcome. */
    class Result(private val success: Boolean, val msg: String?) {
        fun isSuccess(): Boolean = success

        override fun toString() = "Result(success=$success, msg=$msg)"
    }

    val allGameCardLiveData = MutableLiveData<GameCardRsp>()
    val myGameCardLiveData = MutableLiveData<MyGameCardRsp>()
    private val saveLive = MutableLiveData<Result>()
    private val deleteLive = MutableLiveData<Result>()

    fun saveResult(): LiveData<Result> = saveLive

    fun deleteResult(): LiveData<Result> = deleteLive

    /** Loads the game card kinds. */
    fun refresh() {
        allGameCardLiveData.value = GameCardRsp(true, ArrayList(Store.kinds))
    }

    fun requestMyGameCards(uid: Long) {
        myGameCardLiveData.value = MyGameCardRsp(true, ArrayList(Store.cards[uid] ?: emptyList()))
    }

    /** Saves the signed-in user's card for the game with the property values chosen. */
    fun saveGameCard(cardId: Long, nickName: String, values: Map<String, String>) {
        val uid = LoginHelper.getUid()
        val kind = Store.kinds.firstOrNull { it.cardId == cardId }
        if (uid == 0L || kind == null) {
            saveLive.value = Result(false, if (uid == 0L) "请先登录" else "游戏不存在")
            return
        }
        val cards = Store.cards.getOrPut(uid) { CopyOnWriteArrayList() }
        cards.removeAll { it.cardId == cardId }
        cards.add(MyGameCard(cardId, Store.nextId.incrementAndGet(), kind.name, kind.icon, nickName,
            values.values.joinToString(" "), values.map { OptionItem(it.key, it.value) }))
        saveLive.value = Result(true, null)
        requestMyGameCards(uid)
    }

    /** The in-process game card service. */
    object Store {
        internal val kinds: MutableList<GameCardInfo> = CopyOnWriteArrayList()
        internal val cards = ConcurrentHashMap<Long, MutableList<MyGameCard>>()
        internal val nextId = AtomicLong()

        /** Sets the game card kinds the service offers. */
        @JvmStatic
        fun setGameCards(list: List<GameCardInfo>) {
            kinds.clear()
            kinds.addAll(list)
        }
    }
}
