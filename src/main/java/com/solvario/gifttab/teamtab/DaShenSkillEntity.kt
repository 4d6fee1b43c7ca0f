/*
 * Wraps a nullable DaShenSkillInfo list by passing it to the BaseDataEntity constructor.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep
import com.yy.mobile.repository.BaseDataEntity

@Keep
class DaShenSkillEntity(data: List<DaShenSkillInfo>?) : BaseDataEntity<List<DaShenSkillInfo>>(data) {


    /**
     * result and msg are inherited from BaseDataEntity.
     */
    override fun toString(): String {
        return "BaseEntity{" + "result=" + result + ", msg='" + msg +
                ", data='" + data + "}"
    }
}
