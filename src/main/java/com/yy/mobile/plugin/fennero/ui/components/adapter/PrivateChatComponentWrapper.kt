/*
 * Hosts the private chat screen inside this fragment. The layout it inflates holds a container and
 * a loading view. Once the view exists, a block handed to
 * DreamerPlugin.Channel.runWhetherPluginLoaded gets the private chat fragment, gives it the parent
 * fragment's arguments and swaps it into the container. The loading view is then hidden.
 * Visibility hints set on this wrapper are passed on to every child fragment, so the embedded chat
 * follows the wrapper's visibility.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.dreamer.privatechat.core.PrivateChat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.runWhetherPluginLoaded
import com.yy.mobile.plugin.manager.DreamerPlugin

/**
 * 包装私聊组件的Fragment
 */
class PrivateChatComponentWrapper : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_plugin_container_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DreamerPlugin.Channel.runWhetherPluginLoaded {
            val fragment = PrivateChat.getPrivateChatFragment()
            // When there is no parent fragment this sets the child's arguments to null.
            fragment.arguments = parentFragment?.arguments
            addRealFragment(fragment)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // childFragmentManager throws if the fragment is not attached to a host, and context is
        // null in that state, so forwarding only happens while attached.
        context?.let {
            childFragmentManager.fragments.forEach {
                it.userVisibleHint = isVisibleToUser
            }
        }
    }

    private fun addRealFragment(fragment: Fragment) {
        // Copies the current hint before committing, so the child starts with the same visibility
        // even if setUserVisibleHint ran before it existed.
        fragment.userVisibleHint = userVisibleHint
        // replace with a fixed tag removes any child already in wrapper_container, so a repeated
        // call leaves one chat fragment. commitAllowingStateLoss does not throw after state is
        // saved, but the transaction may then be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.wrapper_container, fragment, fragmentTag)
            .commitAllowingStateLoss()
        view?.findViewById<View>(R.id.loading_view)?.apply {
            visibility = View.GONE
        }
    }

    companion object {
        private const val fragmentTag = "private_chat"
    }
}
