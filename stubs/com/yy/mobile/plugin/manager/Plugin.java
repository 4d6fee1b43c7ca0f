// Stand-in for the host app's plug-in names (com.yy.mobile.plugin.manager.Plugin).
package com.yy.mobile.plugin.manager;

public enum Plugin {
    LiveBaseBiz("livebasebiz");

    private final String id;

    Plugin(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
