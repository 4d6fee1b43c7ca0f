/*
 * Lets a module expose a fake loading view, which may be null.
 */
package com.duowan.mobile.basemedia.api.template

import base.BaseModule

interface HasFakeLoadingView : BaseModule {
    val fakeLoadingView: FakeLoadingView?
}
