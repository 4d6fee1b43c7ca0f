package app.gift.anim

import android.view.ViewGroup

/** An effect played inside a container view: started with its data, stopped when it must end early. */
interface ContainerEffect {
    fun onStart(group: ViewGroup, data: Any?)

    fun onStop()
}
