/*
 * A game template is a ChannelParamDelegate built from a TemplateParam, plus a mutable Int
 * gameType.
 */
package watchlive.game

import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam

class GameTemplate(param: TemplateParam, var gameType: Int) : ChannelParamDelegate(param)
