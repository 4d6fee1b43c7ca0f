// Stand-in for the channel core's AlvoRiaConfig (com.garvato.core.channel.alvoria): the slide
// configuration, of which callers read the recommendation flag.
package com.garvato.core.channel.alvoria;

public class AlvoRiaConfig {
    public int recommd;

    public int getRecommd() {
        return recommd;
    }
}
