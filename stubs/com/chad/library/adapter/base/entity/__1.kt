// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): the multi-type item interface under
// the shrunk name that some first-commit files import.
package com.chad.library.adapter.base.entity

typealias __1 = MultiItemEntity
