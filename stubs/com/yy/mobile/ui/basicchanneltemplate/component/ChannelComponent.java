// Stand-in for the host app's channel component contract (com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent):
// a room component of the channel screen.
package com.yy.mobile.ui.basicchanneltemplate.component;

public interface ChannelComponent extends Component2 {
}
