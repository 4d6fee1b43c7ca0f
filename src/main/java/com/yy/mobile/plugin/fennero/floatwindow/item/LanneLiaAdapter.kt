/*
 * Holds the SpeakerInfo list behind the avatar row of the talking float window. setDatasource
 * replaces the whole list, updateItem swaps in one entry found by uid, and each position is bound
 * to a LanneLiaHolder using a single layout.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import speaker.SpeakerInfo

/**
 * 话筒浮窗的麦位区域
 */
class LanneLiaAdapter : RecyclerView.Adapter<LanneLiaHolder>() {

    private val speakers = mutableListOf<SpeakerInfo>()

    fun setDatasource(data: Collection<SpeakerInfo>) {
        LogInjectManager.info("Inject_LanneLiaAdapter", "setDatasource", data)
        speakers.clear()
        speakers.addAll(data)
        notifyDataSetChanged()
    }

    fun updateItem(data: SpeakerInfo) {
        LogInjectManager.info("Inject_LanneLiaAdapter", "updateItem", data)
        // Uses the first position whose uid equals data.uid. Example: uids [7, 9, 12] and an
        // update for 9 replace index 1, and only that row is redrawn. An unknown uid gives -1 and
        // is ignored, so updateItem never adds speakers.
        val index = speakers.map { it.uid }.indexOf(data.uid)
        if (index != -1) {
            speakers.removeAt(index)
            speakers.add(index, data)
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        LogInjectManager.info("Inject_LanneLiaAdapter", "getItemCount")
        return speakers.size
    }

    /**
     * Every position uses the same layout, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanneLiaHolder {
        LogInjectManager.info("Inject_LanneLiaAdapter", "onCreateViewHolder", parent, viewType)
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.include_float_talking_user, parent, false)
        return LanneLiaHolder(view)
    }

    override fun onBindViewHolder(holder: LanneLiaHolder, position: Int) {
        LogInjectManager.info("Inject_LanneLiaAdapter", "onBindViewHolder", holder, position)
        holder.bind(speakers[position])

    }

}
