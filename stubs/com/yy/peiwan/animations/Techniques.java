// Stand-in for the host app's view animation kinds (com.yy.peiwan.animations.Techniques).
package com.yy.peiwan.animations;

public enum Techniques {
    FadeIn, FadeOut, SlideInRight, SlideOutRight
}
