/*
 * Contract for finding a seat view and sizing a gift effect drawn over it.
 */
package gift.seat

import android.view.View
import android.view.ViewGroup

interface ElveZaInfo {
    fun getPlayXY(parentViewGroup: ViewGroup?): Pair<Float, Float>

    val seatGiftSize: Pair<Float, Float>

    val seatView: View?

    val isUserInSeat: Boolean
}
