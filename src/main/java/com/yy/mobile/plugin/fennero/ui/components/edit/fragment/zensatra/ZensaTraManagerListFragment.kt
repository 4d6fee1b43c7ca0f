/*
 * Popup that lists a room's owner and managers, taken from the "data" Parcelable list in the
 * fragment arguments, in a vertical RecyclerView. Each row shows an avatar, a gender icon, the
 * name and a gradient role badge that tells the owner from the managers. Tapping a row with a
 * positive id opens that user's card through IChannelUserCardApi with this popup's child fragment
 * manager. The close icon dismisses the popup.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.ui.components.BaseZensaTraPopupComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomManageUser
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.toColorInt

class ZensaTraManagerListFragment : BaseZensaTraPopupComponent() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.channel_skill_room_manager_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData looks up views in the inflated layout, so it must run after onCreateView has
        // returned one.
        initData(view)
    }

    @SuppressLint("ColorHardCodeCheck", "AvoidUsageApiCheck")
    fun initData(view: View) {
        // Is null when no arguments or no "data" entry were passed, and it is handed to the
        // adapter as it is.
        val list = arguments?.getParcelableArrayList<RoomManageUser>("data")
        view.findViewById<ImageView>(R.id.iv_close).run {
            ImageLoader.setCorner(this, 10, 10)
            setOnClickListener {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws
                // once the host's state has been saved.
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val adapter = object :
                BaseQuickAdapter<RoomManageUser, BaseViewHolder>(
                    R.layout.channel_room_manager_list_item, list
                ) {
                override fun convert(holder: BaseViewHolder, item: RoomManageUser) {
                    holder.getView<ImageView>(R.id.iv_avatar).run {
                        ImageLoader.loadCircleImage(
                            this,
                            item.avatar,
                            null,
                            R.drawable.default_avatar
                        )
                    }
                    holder.getView<ImageView>(R.id.iv_sex).run {
                        // Every user for whom isMale() is false gets the female icon, including
                        // any unset value.
                        setImageResource(if (item.isMale()) R.drawable.icon_zensatra_male else R.drawable.icon_zensatra_female)
                    }
                    holder.getView<TextView>(R.id.tv_name).run {
                        text = item.name
                    }
                    val roleTv = holder.getView<TextView>(R.id.tv_role)
                    // The owner gets a "房主" badge with a red-pink gradient. Everyone else gets a
                    // "管理" badge with an orange gradient. Both badges use the same corner radius,
                    // angle and linear gradient.
                    if (item.isOwner()) {
                        roleTv.text = "房主"
                        roleTv.background = DrawableCreator.Builder().setGradientColor(
                            "#FF4768".toColorInt(),
                            "#FF837B".toColorInt()
                        ).setGradient(DrawableCreator.Gradient.Linear)
                            .setCornersRadius(KtExtentionsUtil.dp(90)).setGradientAngle(180)
                            .build()
                    } else {
                        roleTv.text = "管理"
                        roleTv.background = DrawableCreator.Builder().setGradientColor(
                            "#FF842C".toColorInt(),
                            "#FFAE63".toColorInt()
                        ).setGradient(DrawableCreator.Gradient.Linear)
                            .setCornersRadius(KtExtentionsUtil.dp(90)).setGradientAngle(180)
                            .build()
                    }
                }
            }
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                // Skips placeholder rows, and also returns when the fragment is detached, since
                // requireActivity below would throw without an activity.
                if (item.isEmpty() || activity == null) return@setOnItemClickListener
                // A null id counts as 0, so only users with a positive id open a card; other taps
                // do nothing.
                if ((item.id ?: 0L) > 0) {
                    val api = CoreApiManager.getInstance()
                        .getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi
                    api.show(
                        requireActivity(),
                        childFragmentManager,
                        item.id!!
                    )
                }
            }
            // The click listener is attached before the adapter is set on the list, so every row
            // is clickable once it is bound.
            setAdapter(adapter)
        }
    }

    companion object {
        const val TAG = "ZensaTraManagerListFragment"
    }
}
