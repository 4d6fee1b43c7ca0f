/*
 * Holds one process-wide SeatProvider: injectSeatBuss and setSeatImp both replace it, and
 * unInjectSeatBuss clears it to null.
 */
package app.lantaren.seat

object SeatBussProcess {

    private var seatImp: SeatProvider? = null

    fun setSeatImp(seatImp: SeatProvider?) {
        this.seatImp = seatImp
    }

    fun getSeatImp(): SeatProvider? {
        return seatImp
    }

    fun injectSeatBuss(seatImp: SeatProvider) {
        this.seatImp = seatImp
    }

    fun unInjectSeatBuss() {
        this.seatImp = null
    }

}
