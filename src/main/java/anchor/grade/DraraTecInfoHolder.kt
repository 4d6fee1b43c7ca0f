package anchor.grade

import com.yy.mobile.plugin.fennero.core.uri.bean.DraraTecInfoVo

/**
 * Wraps exactly one non-null DraraTecInfoVo; result cannot be reassigned.
 */
class DraraTecInfoHolder constructor(
    val result: DraraTecInfoVo
)
