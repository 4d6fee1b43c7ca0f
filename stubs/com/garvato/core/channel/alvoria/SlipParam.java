// Stand-in for the channel core's SlipParam (com.garvato.core.channel.alvoria): the parameters of
// a slide between rooms, holding the room entries of the slide list.
package com.garvato.core.channel.alvoria;

import java.util.ArrayList;
import java.util.List;

public class SlipParam {
    public List<Object> alvoRiaInfos = new ArrayList<>();

    @Override
    public String toString() {
        return "SlipParam{alvoRiaInfos=" + alvoRiaInfos + "}";
    }
}
