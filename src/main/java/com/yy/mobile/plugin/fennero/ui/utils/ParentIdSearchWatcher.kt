/*
 * Turns each text edit into a family search and shows the matches in a RecyclerView.
 * afterTextChanged disposes any earlier request, then queries FamilySearchService on an IO thread
 * with the whole current text. Back on the main thread it maps the results into PayParentId rows
 * that carry the search key, hands them to the adapter and makes the list visible if it has
 * entries. Empty text skips the request and hides the list, while the other two callbacks only
 * log.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.plugin.fennero.ui.money.adapter.PayParentIdAdapter
import com.yy.mobile.plugin.fennero.ui.money.adapter.PayParentId
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import app.money.api.FamilySearchService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ParentIdSearchWatcher(
    private val view: RecyclerView,
    private val adapter: PayParentIdAdapter
) : TextWatcher {
    /**
     * Holds the in-flight search so the next keystroke can dispose it, letting only the latest
     * query's result reach the adapter.
     */
    private var searchDisposable: Disposable? = null

    override fun afterTextChanged(s: Editable?) {
        LogInjectManager.info("Inject_DialogUtils\$showParentIdInputDialog\$4", *arrayOf("afterTextChanged", s))
        val key = s?.toString() ?: ""
        // Disposed before either branch, so clearing the text also drops a pending search that
        // could otherwise re-show the list.
        searchDisposable?.dispose()
        // 输入非空时按关键字搜索家族，否则隐藏结果列表
        if (key.isNotEmpty()) {
            searchDisposable = HttpServiceFactory.getInstance().getService(
                HomeHostProvider.get().host,
                FamilySearchService::class.java
            ).querySearchFamily(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogInjectManager.info("Inject_DialogUtils\$showParentIdInputDialog\$4", *arrayOf("afterTextChanged\$lambda-1", adapter, view, key, it))
                    Logger.debug("DialogUtils", "querySearchFamily=${it}")
                    val list = mutableListOf<PayParentId>()
                    it.data.forEach { data ->
                        list.add(PayParentId(data.familyId, data.familyName, key))
                    }
                    adapter.setList(list)
                    // An empty result still clears the adapter but leaves visibility unchanged;
                    // the list is hidden only by empty text.
                    if (list.isNotEmpty()) {
                        view.setVisibility(View.VISIBLE)
                    }
                }, {
                    LogInjectManager.info("Inject_DialogUtils\$showParentIdInputDialog\$4", *arrayOf("afterTextChanged\$lambda-2", it))
                    // Errors are only logged, and the adapter keeps its previous rows.
                    Logger.error("DialogUtils", it)
                })
        } else {
            view.setVisibility(View.INVISIBLE)
        }
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        LogInjectManager.info("Inject_DialogUtils\$showParentIdInputDialog\$4", *arrayOf("beforeTextChanged", s, start, count, after))
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        LogInjectManager.info("Inject_DialogUtils\$showParentIdInputDialog\$4", *arrayOf("onTextChanged", s, start, before, count))
    }
}
