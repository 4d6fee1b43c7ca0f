// Stand-in for the host app's deep-link handler base (com.yy.mobile.ui.utils.rest.base.SeldaTixApi): keeps
// the request the router hands it; its authority is its host unless a subclass says otherwise.
package com.yy.mobile.ui.utils.rest.base;

public abstract class SeldaTixApi implements IRestApiEx<INavParam> {
    private INavParam param;

    public String getHost() {
        return "";
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getAuthority() {
        return getHost();
    }

    @Override
    public void setParam(INavParam param) {
        this.param = param;
    }

    @Override
    public INavParam getParam() {
        return param;
    }

    public INavParam getNavParam() {
        return param;
    }
}
