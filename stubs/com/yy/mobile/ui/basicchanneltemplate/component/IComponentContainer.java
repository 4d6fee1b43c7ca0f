// Stand-in for the host app's component container contract
// (com.yy.mobile.ui.basicchanneltemplate.component.IComponentContainer): holds child components, finds one by
// class and is told when one has loaded.
package com.yy.mobile.ui.basicchanneltemplate.component;

import java.util.List;

public interface IComponentContainer {
    <R extends Component2> R getComponent(Class<R> clz);

    List<Component2> getIncludeComponents();

    void onComponentLoad(Component2 component);
}
