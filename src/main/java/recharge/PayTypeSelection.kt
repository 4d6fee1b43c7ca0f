/*
 * A plain mutable pair of an integer pay type code and its display text.
 */
package recharge

class PayTypeSelection(
        var payType: Int,
        var text: String
)
