package app.sling

/**
 * 批量拼手气消息
 * 若包含多份，则isSingle=false
 * 否则，isSingle=true
 * @property isSingle Boolean
 * @property list List<SlingData>
 */
class SlingBatch(val isSingle: Boolean, val list: List<SlingData>)
