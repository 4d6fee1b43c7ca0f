package share

import androidx.fragment.app.FragmentManager
import com.yy.peiwan.share.ShareModel

/** The host's share panel: shows the model's share items and reports through the callback. */
interface ShareService {

    fun shareInfo(fragmentManager: FragmentManager?, shareModel: ShareModel, shareType: Int, showInner: Boolean, callback: ShareCallback)

    /** Drops the share panel's listeners when the room page is destroyed. */
    fun addListenerOnDestory()
}
