/*
 * Hosts the IM chat screen inside a placeholder fragment. onCreateView inflates a container layout
 * that shows a loading view. onViewCreated asks PluginLauncher to launch the Im plugin, and its
 * callback fetches the chat fragment from ImChatProvider through DartsApi. The callback gives that
 * fragment the parent fragment's arguments and swaps it into the container. The user-visible hint
 * reaches the child both when it is added and each time this wrapper's hint changes.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import imchat.ImChatProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger

class ImChatComponentWrapper : Fragment() {

    companion object {
        private const val FRAGMENT_TAG = "im_chat"
    }

    private fun addRealFragment(fragment: Fragment) {
        // The launch callback can arrive after this wrapper is detached, and childFragmentManager
        // throws without a host, so the child is dropped.
        if (host == null) {
            return
        }
        Logger.info("ImChatComponentWrapper", "addRealFragment: ${fragment}")

        childFragmentManager.beginTransaction()
            .replace(R.id.wrapper_container, fragment, FRAGMENT_TAG)
            .commitAllowingStateLoss()

        // Copies the wrapper's current hint because setUserVisibleHint may have run before this
        // child existed.
        fragment.userVisibleHint = userVisibleHint
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_plugin_container_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PluginLauncher.launch(DreamerPlugin.Im) {
            val pluginFactory = DartsApi.getDartsNullable(ImChatProvider::class.java)
            val fragment = pluginFactory?.getImChatFragment()
            if (fragment != null) {
                fragment.arguments = this.parentFragment?.arguments
                val arguments = fragment.arguments
                if (arguments != null) {
                    // getInt and getLong return 0 for missing keys, so dialog type 1 is only added
                    // when tab 1 is selected and a nonzero uid is present.
                    if (arguments.getInt("select_tab") == 1) {
                        if (arguments.getLong("extra_uid") != 0L) {
                            arguments.putInt("extra_im_dialog_type", 1)
                        }
                    }
                }

                addRealFragment(fragment)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.info("ImChatComponentWrapper", "setUserVisibleHint: ${isVisibleToUser}")
        // A null context means the wrapper is not attached, and childFragmentManager would throw
        // in that state.
        if (context != null) {
            childFragmentManager.fragments.forEach {
                it.userVisibleHint = isVisibleToUser
            }
        }
    }
}
