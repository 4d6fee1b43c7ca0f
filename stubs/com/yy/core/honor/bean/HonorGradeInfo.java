// Stand-in for the honor core's HonorGradeInfo: a user's level, experience and level icons (com.yy.core.honor.bean.HonorGradeInfo),
// the same data as BigPersonData.
package com.yy.core.honor.bean;

public class HonorGradeInfo extends BigPersonData {
}
