// Stand-in for the live core's WelkinConfigInfo (com.garvato.core.live.livedata): the async
// content configuration read from JSON: an audio url and how often it shows.
package com.garvato.core.live.livedata;

public class WelkinConfigInfo {
    public String audioUrl;
    public int audioShowCount;
}
