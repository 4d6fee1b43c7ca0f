/*
 * Holds a selected gift amount and a combo count as two plain mutable fields.
 */
package com.solvario.gifttab.graffititab

class AmountAndComboCount {
    /**
     * 选中的礼物数量
     */
    var selectedAmount: Int = 0 // 礼物数量

        set(value) {
            field = value
        }
        get() {
            return field
        }

    /**
     *  连击数量
     */
    var selectedComboCount: Int = 0  // 连击次数
        set(value) {
            // Zero is stored as 1; negative values pass through unchanged.
            field = if (value == 0) 1 else value
        }
        get() {
            return field
        }

}
