package app.starlight.cache

import app.starlight.StarLightMoment

import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.dreamer.starlight.store.StarLightStore
import com.yy.mobile.util.log.Logger

import java.util.concurrent.CopyOnWriteArrayList

import app.gift.serial.JsonUtils

//未完成记录列表
class UnfinishedList(private val uid: Long) {

    //所有未完成记录(会写入缓存)
    private val allRecords: MutableList<UnfinishedRecord> = CopyOnWriteArrayList()
    //待处理记录
    private val todoRecords: MutableList<UnfinishedRecord> = CopyOnWriteArrayList()
    private val store = StarLightCacheRepo()

    companion object {
        private const val TAG = "UnfinishedList#STARLIGHT#"
    }

    init {
        loadFromCache()
    }

    private fun cacheKey(): String {
        // One cache entry per user, for example uid 42 uses the key unfinished_list_42.
        return "unfinished_list_${uid}"
    }

    private fun loadFromCache() {
        Logger.info(TAG, "load")
        var cache: UnfinishedRecords? = null
        try {
            val cacheStr = StarLightStore.getString2(cacheKey())
            if (cacheStr != null) {
                cache = JsonUtils.fromJson(cacheStr, UnfinishedRecords::class.java)
            }
        } catch (e: Exception) {
            // A saved string that fails to parse is deleted, so the next load starts empty instead
            // of failing again.
            Logger.error(TAG, "load cache parse json object", e)
            StarLightStore.remove2(cacheKey())
        }
        if (cache != null) {
            Logger.info(TAG, "load $cache")
            val list = cache.records.filterNotNull()
            allRecords.addAll(list)
            todoRecords.addAll(list)
        }
    }

    private fun pollTodo(): UnfinishedRecord? {
        while (true) {
            val foo = todoRecords.removeFirstOrNull()
            // Null means the pending list is drained. With a max retry count of 3, a record at 3
            // retries is still returned, while one at 4 is dropped and the loop takes the next
            // record.
            if (foo == null || foo.retriedTimes <= StarLightConfigHolder.getMaxRetryCount()) {
                return foo
            }
            //删除超过最大重试次数的记录
            val retryCount = foo.retriedTimes
            // Removal goes through removeRecord so that both lists, the repo entry and the cache
            // stay in step.
            store.getRecord(foo.seq)?.let {
                Logger.warn(TAG, "remove seq:${it.starLight.seq} by retry times ${retryCount}")
                removeRecord(it.starLight)
            }
        }
    }

    private fun saveToCache() {
        Logger.info(TAG, "updateCache")
        if (allRecords.isEmpty()) {
            StarLightStore.remove2(cacheKey())
            return
        }
        val cache = UnfinishedRecords(allRecords)
        val cacheStr = JsonUtils.toJson(cache)
        if (cacheStr != null) {
            Logger.info(TAG, "save $cacheStr")
            StarLightStore.putString2(cacheKey(), cacheStr)
        }
    }


    //添加任务
    fun addRecord(starLight: StarLightMoment, sid: Long, ssid: Long, ext: String) {
        Logger.info(TAG, "addRecord ${starLight.seq}")
        // A seq that is already present is ignored, so adding it again does not reset its retry
        // count.
        allRecords.firstOrNull() { it.seq == starLight.seq }?.let {
            Logger.info(TAG, "starLight seq ${starLight.seq} already exists")
            return
        }
        val taskRecord = UnfinishedRecord(starLight.seq, 0)
        allRecords.add(taskRecord)
        todoRecords.add(taskRecord)
        store.saveRecord(starLight, sid, ssid, ext)
        saveToCache()
    }

    //记录失败，重试次数加一
    fun failedRecord(starLight: StarLightMoment) {
        Logger.info(TAG, "failedRecord ${starLight.seq}")
        val record = allRecords.firstOrNull() { it.seq == starLight.seq }
        if (record == null) {
            Logger.warn(TAG, "failedRecord seq ${starLight.seq} not exists")
            return
        }
        // The entry is replaced at the same index with a retry count one higher, which keeps the
        // order that reloadTodo copies.
        val index = allRecords.indexOf(record)
        allRecords.remove(record)
        allRecords.add(index, UnfinishedRecord(record.seq, record.retriedTimes + 1))
        // Once taken off the pending list, it is not polled again until reloadTodo refills that
        // list.
        todoRecords.remove(record)
        saveToCache()
    }

    fun getUid(): Long {
        return uid
    }

    fun hasTodo(): Boolean {
        return todoRecords.isNotEmpty()
    }

    fun isRecordListEmpty(): Boolean {
        return allRecords.isEmpty()
    }

    fun pollNext(): StarLightRecord? {
        val next = pollTodo()
        // Returns null if the repo has no full record for the polled seq.
        return if (next != null) store.getRecord(next.seq) else null
    }

    fun reloadTodo() {
        // Refills only after the pending list is empty, so entries are not queued twice, and
        // refilled entries carry their current retry counts.
        if (todoRecords.isEmpty() && allRecords.isNotEmpty()) {
            Logger.info(TAG, "reloadTodoList")
            todoRecords.addAll(allRecords)
        }
    }

    fun removeRecord(starLight: StarLightMoment) {
        Logger.info(TAG, "removeRecord ${starLight.seq}")
        val record = allRecords.firstOrNull() { it.seq == starLight.seq }
        if (record == null) {
            Logger.warn(TAG, "removeRecord seq ${starLight.seq} not exists")
            return
        }
        allRecords.remove(record)
        todoRecords.remove(record)
        store.removeRecord(starLight.seq)
        saveToCache()
    }
}
