/*
 * Pairs a single flag with a list of SlingData entries, both read-only; each getter logs before
 * returning the value passed in.
 */
package gift.sling

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class GiftSlingData(single:Boolean,gifts:List<SlingData>) {
    val single:Boolean = single
        get() {
            LogInjectManager.info("Inject_GiftSLingDataEvent", "isSingle");
            return field;
        }

    val gifts:List<SlingData> = gifts
        get() {
            LogInjectManager.info("Inject_GiftSLingDataEvent", "getList");
            return field;
        }

}
