// Stand-in for the Kotlin Android Extensions' synthetic views of layout_channel_game_propert
// (kotlinx.android.synthetic), which the Kotlin compiler no longer generates: the views that the
// first commit reads from a fragment showing that layout.
package kotlinx.android.synthetic.main.layout_channel_game_propert

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

val Fragment.et_nick_name get() = SyntheticViews.find<EditText>(this, "et_nick_name")
val Fragment.rvProperty get() = SyntheticViews.find<RecyclerView>(this, "rvProperty")
val Fragment.ivJoinGameClose get() = SyntheticViews.find<ImageView>(this, "ivJoinGameClose")
val Fragment.tvGameName get() = SyntheticViews.find<TextView>(this, "tvGameName")
val Fragment.tvSaveBtn get() = SyntheticViews.find<TextView>(this, "tvSaveBtn")
