/*
 * Keeps at most two recent raw configs, with the newest at the head and the oldest at the tail. A
 * push equal to the current head is dropped.
 */
package com.duowan.mobile.dispatcher.schedule.inner

import com.duowan.mobile.dispatcher.model.LayoutConfig
import java.util.LinkedList

class LayoutConfigHistory{

    private val history = LinkedList<LayoutConfig?>()
    fun clear(){
        history.clear()
    }

    fun getOldest(): LayoutConfig? {
        return history.lastOrNull()
    }

    fun getNewest(): LayoutConfig? {
        return history.firstOrNull()
    }

    fun push(data: LayoutConfig?) {
        if(history.firstOrNull() == data){
            return
        }
        history.addFirst(data)
        // For example, pushing A, B and C leaves [C, B], so getNewest gives C and getOldest gives
        // B.
        if (history.size > MAX_SIZE) history.removeLast()
    }

    companion object {
        private const val MAX_SIZE = 2 // 可调整保留历史数量
    }
}
