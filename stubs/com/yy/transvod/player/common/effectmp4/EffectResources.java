// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): the texts, images and fonts an effect MP4 fills in.
package com.yy.transvod.player.common.effectmp4;

import java.util.Map;

public class EffectResources {
    public final Map<String, String> texts;
    public final Map<String, String> images;
    public final Map<String, String> fonts;

    public EffectResources(Map<String, String> texts, Map<String, String> images, Map<String, String> fonts) {
        this.texts = texts;
        this.images = images;
        this.fonts = fonts;
    }
}
