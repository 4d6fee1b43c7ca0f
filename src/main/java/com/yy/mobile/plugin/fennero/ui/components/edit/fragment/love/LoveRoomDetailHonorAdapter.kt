/*
 * Binds one honor entry to a list row. It loads the activity icon, writes a title from the
 * activity name, rank name and rank index, and then styles a corner badge by rank. Ranks 1 to 3
 * get the framed avatar background, a 32 dp badge with its own drawable and a fixed label. Ranks 4
 * to 10 drop the frame, widen the badge to 44 dp and share one badge drawable. Any other index
 * clears both backgrounds and the label. Each branch sets both backgrounds and the label text, so
 * a recycled row does not keep a previous rank's frame or badge image.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love

import android.content.res.Resources
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.Honor
import com.yy.peiwan.util.getColor

class LoveRoomDetailHonorAdapter :
    BaseQuickAdapter<Honor, BaseViewHolder>(R.layout.love_room_detail_honor_item) {

    /**
     * The badge is fetched with getView and cast to ImageView, so the layout must contain
     * iv_icon_conor as an ImageView for ranks 1 to 10. The icon view, by contrast, goes through
     * getViewOrNull and is skipped when absent.
     */
    override fun convert(holder: BaseViewHolder, item: Honor) {
        LogInjectManager.info("Inject_LoveRoomDetailHonorAdapter", arrayOf<Any?>("convert", holder, item))
        // The activity icon uses ic_love_room_detail_head in both drawable slots, the same as the
        // avatar in the gift adapter.
        holder.getViewOrNull<ImageView>(R.id.iv_icon)?.let { iv_icon ->
            ImageManager.getInstance().loadImageWithOptions(
                item.activityIcon,
                iv_icon,
                R.drawable.ic_love_room_detail_head,
                R.drawable.ic_love_room_detail_head,
                true,
                null,
                false
            )
        }
        // The parts are joined with no separator before the rank text. For example, activityName
        // "A", rankName "B" and rankIndex 2 give "AB Top2".
        holder.setText(R.id.tv_nick, "${item.activityName}${item.rankName} Top${item.rankIndex}")
        // Width in dp, converted with the app's display density (system density as fallback)
        when (item.rankIndex) {
            // Rank 1 differs from ranks 2 and 3 only in the no1 badge drawable, its label and the
            // color_884A00 text color. Ranks 2 and 3 use color_ffffff.
            1 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    R.drawable.ic_love_room_detail_frame_bg
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (32f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                // The badge width is written to its existing layoutParams before the background is
                // set. At density 3.0, 32f × 3.0 gives 96 px, and toInt truncates, so density 1.33
                // gives 42 px rather than 42.56.
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no1
                )
                // Each rank from 1 to 10 has its own fixed label string, written into the same
                // tv_conor view that the badge background sits behind.
                holder.setText(R.id.tv_conor, "冠军")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_884A00)
                )
            }
            // Rank 2 keeps the same frame and 32 dp width as rank 1 but uses the no2 badge
            // drawable and white label text.
            2 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    R.drawable.ic_love_room_detail_frame_bg
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (32f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no2
                )
                holder.setText(R.id.tv_conor, "亚军")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 3 mirrors rank 2 apart from the no3 badge drawable and its own label.
            3 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    R.drawable.ic_love_room_detail_frame_bg
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (32f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no3
                )
                holder.setText(R.id.tv_conor, "季军")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // From rank 4 on, passing 0 as the resource id removes the avatar frame background.
            // The badge also widens to 44 dp, which is 132 px at density 3.0.
            4 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                // Ranks 4 through 10 all share the no4 badge drawable, 44 dp width and white text,
                // so only the label string tells them apart.
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第四名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 5 repeats the rank 4 styling with its own label.
            5 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第五名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 6 repeats the rank 4 styling with its own label.
            6 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第六名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 7 repeats the rank 4 styling with its own label.
            7 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第七名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 8 repeats the rank 4 styling with its own label.
            8 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第八名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 9 repeats the rank 4 styling with its own label.
            9 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第九名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            // Rank 10 is the last index with a badge. Any higher value falls to the else branch.
            10 -> {
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                (holder.getView(R.id.iv_icon_conor) as ImageView).layoutParams.width =
                    (44f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    R.drawable.ic_love_room_detail_frame_bg_no4
                )
                holder.setText(R.id.tv_conor, "第十名")
                holder.setTextColor(
                    R.id.tv_conor,
                    getColor(R.color.color_ffffff)
                )
            }
            else -> {
                // Any index outside 1 to 10, including 0 and negatives, clears the frame
                // background with resource id 0. This branch does not touch the badge's width or
                // text color.
                holder.setBackgroundResource(
                    R.id.iv_icon_frame,
                    0
                )
                // Clearing the badge background here means a recycled row that last showed a
                // ranked badge shows no badge image.
                holder.setBackgroundResource(
                    R.id.iv_icon_conor,
                    0
                )
                // The empty string blanks the label but leaves tv_conor's visibility unchanged, so
                // the view still takes its place in the layout.
                holder.setText(R.id.tv_conor, "")
            }
        }

    }

}
