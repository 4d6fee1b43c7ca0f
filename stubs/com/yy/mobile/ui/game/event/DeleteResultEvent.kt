// Stand-in for the host app's event (com.yy.mobile.ui.game.event.DeleteResultEvent): a game card was deleted.
package com.yy.mobile.ui.game.event

class DeleteResultEvent
