// Stand-in for the host app's deep-link request (com.yy.mobile.ui.utils.rest.base.INavParam): the activity
// that asked, the link and its extras.
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class INavParam {
    public Activity activity;
    public Activity requestContext;
    public Uri uri;
    public Bundle bundle;

    public INavParam(Activity activity, Uri uri, Bundle bundle) {
        this.activity = activity;
        this.requestContext = activity;
        this.uri = uri;
        this.bundle = bundle;
    }
}
