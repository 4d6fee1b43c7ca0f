// Stand-in for the host app's room component contract (com.yy.mobile.ui.basicchanneltemplate.component.Component2):
// a fragment that a component container places, knowing the template root and container it belongs to.
package com.yy.mobile.ui.basicchanneltemplate.component;

import androidx.fragment.app.Fragment;

public interface Component2 {
    /** The fragment that shows the component. */
    default Fragment getContent() {
        return (Fragment) this;
    }

    /** Whether the component starts hidden (added but detached). */
    default boolean isInitHidden() {
        return false;
    }

    void setTemplate(IComponentRoot root);

    IComponentRoot getRoot();

    void setParent(IComponentContainer parent);

    IComponentContainer getParent();

    /** Whether the component's view has been created. */
    default boolean isComponentCreated() {
        Fragment content = getContent();
        return content != null && content.getView() != null;
    }
}
