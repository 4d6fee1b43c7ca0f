// Stand-in for the host app's component tree root (com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot):
// places the top container, hears when it has applied its components, and shows popup components.
package com.yy.mobile.ui.basicchanneltemplate.component;

public interface IComponentRoot {
    void applyContainer(int containerId, IComponentContainer container);

    IComponentContainer getContainer();

    void onContainerApplyDone();

    void showPopupComponent(PopupComponent popupComponent);
}
