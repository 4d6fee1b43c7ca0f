// Stand-in for the host app's load-completion sampling
// (com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomVideoLoadedSampling): records the load steps it is told of.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import com.yy.dreamer.statisticmonitor.StatisticSampling

class RoomVideoLoadedSampling : StatisticSampling()
