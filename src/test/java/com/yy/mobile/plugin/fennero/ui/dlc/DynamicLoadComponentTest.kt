/*
 * Checks how DynamicLoadManager places components into the containers of a BasicQuaviDexComponent
 * parent. A replacing item must take over a container that another loaded component holds.
 * Components added for lazy loading must wait for submitLazyAddList. Each test starts the plug-in,
 * resets the manager's wrapper, and adds a fresh parent to a new activity. It then submits items
 * naming the parent class and a container id, and waits for the child fragments to be added.
 */
package com.yy.mobile.plugin.fennero.ui.dlc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yy.dreamer.dorlania.ui.component.BasicQuaviDexComponent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart

/** A component the loader places; any class of component will do. */
class LoadedPart : Component<MvpPresenter<MvpView>, MvpView>()

@RunWith(RobolectricTestRunner::class)
class DynamicLoadComponentTest {

    /** The pendant bar, as its wrapper creates it, on a page; the loader's earlier batches dropped. */
    private fun pendantBar(): BasicQuaviDexComponent {
        HostStart.startPlugin()
        // The reset comes before the parent is added, so only this test's submissions can reach
        // it.
        DynamicLoadManagerWrapper.reset()
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return BasicQuaviDexComponent().also { page.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    /**
     * Counts child fragments of the parent that are still added and sit in the given container; a
     * removed fragment no longer counts.
     */
    private fun shown(parent: Fragment, containerId: Int) =
        parent.childFragmentManager.fragments.filter { it.isAdded && it.id == containerId }

    @Test
    fun aReplacingItemTakesTheContainerFromTheComponentLoadedThere() {
        val bar = pendantBar()
        val container = R.id.active_bar_pendant
        val first = Component<MvpPresenter<MvpView>, MvpView>()
        DynamicLoadManager.getInstance().addItem(DynamicLoadItem(first, BasicQuaviDexComponent::class.java, container, false)).submit()
        HostStart.waitFor { shown(bar, container).isNotEmpty() }
        val second = LoadedPart()
        // The final true marks this item as replacing whatever holds the container, here the first
        // component.
        DynamicLoadManager.getInstance().addItem(DynamicLoadItem(second, BasicQuaviDexComponent::class.java, container, true)).submit()
        // The replacement is given 3000 ms. Afterwards the new component must be the only one left
        // in the container.
        HostStart.waitFor(3_000) { second.isAdded }

        assertEquals(listOf<Fragment>(second), shown(bar, container))
    }

    @Test
    fun aComponentAddedToLoadOnMountWaitsForTheLazyListAndThenFillsItsContainer() {
        val bar = pendantBar()
        val lazy = LoadedPart()
        val now = Component<MvpPresenter<MvpView>, MvpView>()
        DynamicLoadManager.getInstance()
            .addComponent(lazy, BasicQuaviDexComponent::class.java, R.id.active_bar_pendant, true)
            .addComponent(now, BasicQuaviDexComponent::class.java, R.id.left_top_pendant_container, false)
            .submit()
        HostStart.waitFor { now.isAdded }
        // The component added with true is held back: the other one is already added while the
        // pendant container is still empty.
        assertEquals(listOf<Fragment>(), shown(bar, R.id.active_bar_pendant))

        // Releasing the lazy list puts the held-back component into its container.
        DynamicLoadManager.getInstance().submitLazyAddList()
        HostStart.waitFor(3_000) { lazy.isAdded }
        assertEquals(listOf<Fragment>(lazy), shown(bar, R.id.active_bar_pendant))
    }
}
