// Stand-in for the core base class (com.yy.core.base.BaseCore): the base of the plug-in's cores.
// A core binds its event subscriptions in onEventBind (called by the core itself when it starts)
// and drops them in onEventUnBind; release ends the core.
package com.yy.core.base;

public abstract class BaseCore {

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }

    public void release() {
        onEventUnBind();
    }
}
