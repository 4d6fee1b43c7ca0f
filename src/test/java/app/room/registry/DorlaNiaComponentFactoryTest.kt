/*
 * Starts the plug-in entry point in a Robolectric activity, with the host services it calls served
 * through TestRegistry and ServiceLocator. It then builds the room screen's component root with
 * the general template. One test checks the container type and that the top, seat, chat and bottom
 * components each have a view, with exactly one more button on the bottom bar even after a
 * rebuild. The other drives the share and lock menu actions.
 */
package app.room.registry

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.belroto.LantaRenComponentsFactory
import app.ixridor.IxriDor
import app.seat.RoomSeatManager
import channel.menu.factory.MenuActionCallback
import channel.menu.factory.MenuActionFactory
import com.duowan.mobile.basemedia.watchlive.activity.BaseFenveTix
import com.duowan.mobile.basemedia.watchlive.activity.FenveTixProcessor
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot
import com.duowan.mobile.basemedia.watchlive.template.TemplateRegistry
import com.duowan.mobile.basemedia.watchlive.template.container.DorlaNiaComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.dreamer.dorlania.ui.component.BaiscBottomComponent
import com.yy.dreamer.dorlania.ui.component.BasicChannelChatComponent
import com.yy.dreamer.dorlania.ui.component.DorlaNiaSeatComponent
import com.yy.dreamer.dorlania.ui.component.DorlaNiaTopComponent
import com.yy.mobile.ContextHelper
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import dialog.DialogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestRegistry
import app.pk.uid.UidList
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DorlaNiaComponentFactoryTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun startPlugin() {
        // the host's part, as PluginEntryPointTest gives it
        ContextHelper.init(RuntimeEnvironment.getApplication())
        // The host's dialog manager answers yy to getHostName and null to everything else.
        TestRegistry.serve(DialogManager::class.java to TestRegistry.answering(DialogManager::class.java) { method, _ ->
            if (method == "getHostName") "yy" else null
        }, ConfigService::class.java to Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigService::class.java)) { _, method, _ ->
            // the host's remote configuration: each config at its declared defaults
            method.returnType.takeIf { it.enclosingClass == ConfigService::class.java }?.newInstance()
        }, RoomSeatManager::class.java to TestRegistry.answering(RoomSeatManager::class.java) { method, _ ->
            // the room's seats, which nothing in the project serves
            if (method == "watchSeatListInfoChange") io.reactivex.Observable.never<Any>() else null
        })
        // IxriDor is registered on ServiceLocator. It answers 1 for the group app id and a
        // drawable of this module for the default logo, and null for anything else.
        ServiceLocator.get().register(arrayOf(TestRegistry.answering(IxriDor::class.java) { method, _ ->
            when (method) {
                "getSubscribeGroupAppId" -> 1
                "getChannelDefaultLogoRes" -> R.drawable.more_share
                else -> null
            }
        }))
        // The entry point is initialized only after all the services above are served; its plug-in
        // manager answers null to every call.
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The basic channel template layout is set as content before any component root is built
        // on this activity.
        activity.setContentView(R.layout.activity_basic_channel_template)
    }

    /** The room screen's template root as BaseViewingPresenter builds it, with the basic (GENERAL) template applied. */
    private fun basicRoom(): AbstractComponentContainer<*, *> {
        // The root makes its components through LantaRenComponentsFactory, wrapped in a
        // ComponentsMaker.
        val root = ComponentRoot<AbstractComponentContainer<*, *>>(activity, ComponentsMaker(LantaRenComponentsFactory()))
        // The processor's answer must hold a value right away; the !! ends the test with an
        // exception if it is empty.
        FenveTixProcessor.getInstance().createFenveTix(BaseFenveTix(root, Bundle())).value!!
            .applySceneToRoot(TemplateRegistry.generalTemplate)
        // Runs the work posted to the main looper, so the components the template adds exist
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle()
        return root.container
    }

    @Test
    fun theBasicTemplatesContainerCreatesTheBasicRoomsComponents() {
        val container = basicRoom()
        assertTrue(container is DorlaNiaComponentContainer)
        for (type in listOf(DorlaNiaTopComponent::class.java, DorlaNiaSeatComponent::class.java,
                BasicChannelChatComponent::class.java, BaiscBottomComponent::class.java)) {
            // Each component's content must have built its view; the simple name labels which one
            // failed.
            assertNotNull(type.simpleName, container.getComponent(type)?.content?.view)
        }
        // the bottom bar (NewChannelBottomComponent under its base's name) holds its "more" button,
        // once also after the owner and manager list changed and the bar was built again
        val bar = container.getComponent(BaiscBottomComponent::class.java)!!.view as ViewGroup
        EventBus.getDefault().post(UidList(emptyList()))
        shadowOf(Looper.getMainLooper()).idle()
        // Counting children by type catches a rebuild that would add the more button a second
        // time.
        assertEquals(1, (0 until bar.childCount).count { bar.getChildAt(it) is ChannelMoreButton })
    }

    @Test
    fun theRoomMenusShareAndLockReachTheRoomPresenter() {
        basicRoom()
        val shares = mutableListOf<String>()
        // This share.DialogManager is a different type from the dialog.DialogManager served in
        // startPlugin. It records the second argument of each call, which must be shareRoom after
        // one share click.
        TestRegistry.serve(share.DialogManager::class.java to TestRegistry.answering(share.DialogManager::class.java) { _, args ->
            shares += args[1] as String
            null
        })
        val callback = TestRegistry.answering(MenuActionCallback::class.java) { _, _ -> null }
        MenuActionFactory.createAction(MenuActionFactory.TYPE_SHARE)!!.onClick(activity, activity.supportFragmentManager, callback)
        // The click's work is run by idling the main looper before the share list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shareRoom"), shares)

        // an unlocked room: the lock item asks for the room's new password
        MenuActionFactory.createAction(MenuActionFactory.TYPE_LOCK)!!.onClick(activity, activity.supportFragmentManager, callback)
        shadowOf(Looper.getMainLooper()).idle()
        // The password prompt must be the latest dialog; a null dialog or a hidden one fails the
        // check.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
