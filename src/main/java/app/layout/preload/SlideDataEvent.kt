package app.layout.preload

import model.BaseItemModel.LiveModelImpl

/**
 * slide data event
 */
class SlideDataEvent(val data: LiveModelImpl)
