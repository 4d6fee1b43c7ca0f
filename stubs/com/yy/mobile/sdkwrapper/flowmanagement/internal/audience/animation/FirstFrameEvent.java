// Stand-in for the stream SDK wrapper's video animation handler under the name the animation
// callback hands it over by (com.yy.mobile.sdkwrapper.flowmanagement, imported as
// ...animation.FirstFrameEvent): the same handler as AnimationHandler.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation;

public class FirstFrameEvent extends AnimationHandler {
}
