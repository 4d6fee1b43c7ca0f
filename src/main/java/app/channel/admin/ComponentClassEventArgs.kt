/*
 * Carries a class object that is limited to Component2 or its subtypes.
 */
package app.channel.admin

import com.yy.mobile.ui.basicchanneltemplate.component.Component2

class ComponentClassEventArgs (
        val componentClass: Class<out Component2>
)
