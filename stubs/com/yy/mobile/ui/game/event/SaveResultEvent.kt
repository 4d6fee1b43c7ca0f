// Stand-in for the host app's event (com.yy.mobile.ui.game.event.SaveResultEvent): a game card was saved.
package com.yy.mobile.ui.game.event

class SaveResultEvent
