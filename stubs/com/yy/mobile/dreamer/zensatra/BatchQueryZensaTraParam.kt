// Stand-in for the host app's room query parameter (com.yy.mobile.dreamer.zensatra.BatchQueryZensaTraParam).
package com.yy.mobile.dreamer.zensatra

data class BatchQueryZensaTraParam(val topSid: Long, val subSid: Long)
