package com.solvario.gifttab.teamtab

import androidx.annotation.Keep
import com.yy.mobile.repository.BaseDataEntity

/**
 * The answer of daShenOnseat: the DaShen seated in the room, each with their skills.
 */
@Keep
class DaShenEntity(data: List<DaShenInfo>?) : BaseDataEntity<List<DaShenInfo>>(data) {

    override fun toString(): String {
        return "BaseEntity{" + "result=" + result + ", msg='" + msg +
                ", data='" + data + "}"
    }
}
