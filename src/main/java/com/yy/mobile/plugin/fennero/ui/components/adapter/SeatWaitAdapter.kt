/*
 * Shows one avatar per waiting user id. A row loads the avatar from the user info cache first, or
 * else from the LantaRen wait map. If neither cache has the user, the row asks for the user info
 * and redraws itself when the answer arrives. Each request's Disposable is kept in one list until
 * the adapter is detached from its RecyclerView, which disposes them all. Recycled rows have their
 * portrait cleared.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import androidx.recyclerview.widget.RecyclerView
import app.room.api.LantaRenService
import userinfo.UserInfoService
import ServiceLocator2.ServiceLocator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitUserInfo
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class SeatWaitAdapter :
    BaseQuickAdapter<Long, BaseViewHolder>(R.layout.item_seat_wait) {
    /**
     * Grows by one entry for each request made in convert and is only emptied in
     * releaseDisposable.
     */
    private val disposables = ArrayList<Disposable>()

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Disposes every pending request and then clears the list, so the adapter can collect new ones
     * if it is attached again.
     */
    private fun releaseDisposable() {
        disposables?.let {
            for (disposable in it) {
                disposable.dispose()
            }
            disposables.clear()
        }
    }

    override fun convert(helper: BaseViewHolder, item: Long) {
        // Ids of zero or below bind nothing, and the row is left as it is.
        if (item > 0) {
            helper.getView<CircleImageView>(R.id.iv_wait_user_portrait)
                ?.detachResetDrawableFlag = false
            val userInfo = DartsApi.getDartsNullable(UserInfoService::class.java)
                ?.getCacheUserInfo(item)
            val waiterCacheMap = ServiceLocator.get(LantaRenService::class.java)
                .getCacheRoomWaitMap()
            // Is null when the id is missing from the map or its value is not a RoomWaitUserInfo.
            val cache = (waiterCacheMap[item] as? RoomWaitUserInfo)
            // Branch order sets the priority: the user info cache wins over the wait map, and a
            // request is made only when both miss.
            if (userInfo != null) {
                ImageManager.instance()
                    .loadImage(
                        userInfo.avatar,
                        helper.getView(R.id.iv_wait_user_portrait), R.drawable.default_user_head
                    )
            } else if (cache != null) {
                ImageManager.instance()
                    .loadImage(
                        cache.avatar,
                        helper.getView(R.id.iv_wait_user_portrait), R.drawable.default_user_head
                    )
            } else {
                // 缓存中没有，请求用户信息后刷新该项
                DartsApi.getDartsNullable(UserInfoService::class.java)?.getUserInfo(item)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { info ->
                            val position = data.indexOf(item)
                            // The item may have been removed before the response arrived, so
                            // indexOf gives -1 and nothing is redrawn. Otherwise header rows are
                            // added to the position: with one header and the id at data index 2,
                            // row 3 is refreshed. On rebind the caches are read again, and if both
                            // still miss, another request is made.
                            if (position >= 0) {
                                notifyItemChanged(position + headerLayoutCount)
                            }
                        },
                        { error ->
                            Logger.e(TAG, "reqPersonInfoNew error=$error")
                        }
                    )?.let { addDisposable(it) }
            }
        }
    }

    /**
     * 回收时清空头像图片
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val portrait = holder.getView<CircleImageView>(R.id.iv_wait_user_portrait)
        portrait?.let {
            holder.getView<CircleImageView>(R.id.iv_wait_user_portrait)
                ?.setImageDrawable(null)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposing here stops late responses from calling notifyItemChanged on an adapter that is
        // no longer attached.
        releaseDisposable()
    }

    companion object {
        const val TAG = "SeatWaitAdapter"
    }
}
