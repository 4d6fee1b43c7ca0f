// Stand-in for the host app's popup component (com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent): a
// dialog fragment that is a room component.
package com.yy.mobile.ui.basicchanneltemplate.component;

import androidx.appcompat.app.AppCompatDialogFragment;

public class PopupComponent extends AppCompatDialogFragment implements Component2 {
    private IComponentRoot root;
    private IComponentContainer parent;

    @Override
    public void setTemplate(IComponentRoot root) {
        this.root = root;
    }

    @Override
    public IComponentRoot getRoot() {
        return root;
    }

    @Override
    public void setParent(IComponentContainer parent) {
        this.parent = parent;
    }

    @Override
    public IComponentContainer getParent() {
        return parent;
    }

    /** Closes the popup. */
    public void hide() {
        dismissAllowingStateLoss();
    }
}
