// Stand-in for the host's web page timeout setting (com.yy.mobile.publess.WebViewTimeoutConfig):
// when actEnable is 1, a page that has not loaded within actTimeout seconds is shown as timed out.
package com.yy.mobile.publess;

public class WebViewTimeoutConfig {
    public int actEnable;
    public int actTimeout = 10;
}
