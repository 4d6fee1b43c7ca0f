// Stand-in for the host app's live data (com.yy.mobile.livedata.NotStickyLiveData): an observer gets only the values
// set after it started observing, not the last one.
package com.yy.mobile.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class NotStickyLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version
        var seen = startVersion
        super.observe(owner, Observer<T> { value ->
            if (version > startVersion && version != seen) {
                seen = version
                observer.onChanged(value)
            }
        })
    }
}
