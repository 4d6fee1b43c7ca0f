/*
 * Shows a paged list of the current channel's members and lets the operator change a member's role
 * from a bottom action dialog. When the view is created it fetches page 1 of the member list for
 * the current top sid. The refresh layout's load-more then requests later pages for as long as the
 * server reports more. Tapping a row's operator control runs a permission check on the operator's
 * and the target's roles, then offers the allowed actions, each of which sends a promote or demote
 * request. Subscriptions are passed to addDisposable, and results are applied to the adapter on
 * the main thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.room.api.LantaRenService2
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.lantaren.bean.ChannelMemberList
import com.yy.mobile.plugin.fennero.ui.components.adapter.GalraTraEditMemberListAdapter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Row positions passed in from the adapter are not used for updates; rows are found again by
 * member identity after each request returns.
 */
class RoomEditMemberListFragment : BaseMainFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var adapter: GalraTraEditMemberListAdapter? = null

    private val tag = "RoomEditMemberListFragment"
    /**
     * Next page to request, starting at 1. It advances only after a successful page that reports
     * more data, so a failed request is retried with the same page number. The value 1 also marks
     * the first load, which replaces the list instead of appending to it.
     */
    private var page = 1

    /**
     * Read lazily from the arguments set by newInstance, falling back to 0 when no arguments
     * exist.
     */
    private val mPos by lazy {
        arguments?.getInt("pos") ?: 0
    }

    companion object {

        fun newInstance(pos: Int): RoomEditMemberListFragment {
            return RoomEditMemberListFragment().apply {
                arguments = Bundle().apply {
                    putInt("pos", pos)
                }
            }
        }

    }

    /**
     * Example: page 1 returns hasMore = true, so page becomes 2 and load-more is enabled. The next
     * load-more fetches page 2; if that reply has hasMore = false, its rows are appended and
     * load-more is disabled.
     */
    private fun loadData() {
        Logger.i(tag, "loadData")
        // Falls back to 0L when no ChannelInfoProvider is registered, and the request is still
        // sent with that value.
        val sid =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()
                ?: 0L

        Logger.i(tag, "获取成员列表信息")
        // Requests 10 members per page.
        val queryChannelMemberList = SmartFlyper.getFlyper().create(LantaRenService2::class.java)
            .queryChannelMemberList(sid, page, 10)

        addDisposable(queryChannelMemberList.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.i(tag, "queryChannelMemberList success : $result")

                // The load-more indicator is stopped before the result is inspected, so it stops
                // whatever the server replies; the error branch stops it too.
                refreshLayout?.finishLoadMore()

                if (result?.result == 0) {
                    // Captured before page is incremented below, so it describes the page that
                    // this reply belongs to.
                    val firstPage = page == 1

                    if (result.hasMore) {
                        page++
                        refreshLayout?.setEnableLoadMore(true)
                    } else {
                        refreshLayout?.setEnableLoadMore(false)
                    }

                    // An empty later page leaves the rows already shown and the empty view
                    // unchanged; only an empty first page shows the empty view.
                    if (result.data.isNullOrEmpty()) {
                        if (firstPage) {
                            emptyView?.visibility = View.VISIBLE
                        }
                    } else {
                        emptyView?.visibility = View.GONE
                        if (firstPage) {
                            adapter?.setList(result.data)
                        } else {
                            if (adapter != null) {
                                adapter?.addData(result.data)
                            }
                        }
                    }
                } else {
                    // A non-zero result shows the server message and leaves page unchanged.
                    ToastUtil.toastNormal(result?.msg)
                    if (page == 1) {
                        emptyView?.visibility = View.VISIBLE
                    }
                }

            }, { error ->
                refreshLayout?.finishLoadMore()
                // Failures are only logged, with no toast, and page is not advanced.
                Logger.e(tag, "queryChannelMemberList failed : $error")
            }))
    }

    /**
     * 取消会员
     */
    private fun reqCancelMember(
        member: ChannelMemberList.MemberInfo,
        pos: Int
    ) {
        val sid =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()
                ?: 0L


        // Sends the member's current role together with the uid and sid.
        val demotedRoleLevel =
            SmartFlyper.getFlyper().create(LantaRenService2::class.java)
                .demotedRoleLevel(member.uid, sid, member.role)
        addDisposable(demotedRoleLevel.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.i(tag, "demotedRoleLevel success : $result")
                // On success the row is removed from the adapter rather than updated in place.
                if (result.isSuccess) {
                    toast("取消会员成功")
                    // The row is looked up by member, since earlier removals may have shifted
                    // positions since the click.
                    val index = adapter?.data?.indexOf(member) ?: -1
                    if (index >= 0) {
                        adapter?.removeAt(index)
                    }
                } else {
                    toast(result.msg)
                }
            }, { error ->
                Logger.e(tag, "demotedRoleLevel failed : $error")
            }))

    }

    /**
     * 降级管理为会员
     */
    private fun reqDowngradeMember(
        member: ChannelMemberList.MemberInfo,
        pos: Int
    ) {
        val sid =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()
                ?: 0L


        // Uses the same demotedRoleLevel request as cancelling a membership; only the local
        // handling of success differs.
        val demotedRoleLevel =
            SmartFlyper.getFlyper().create(LantaRenService2::class.java)
                .demotedRoleLevel(member.uid, sid, member.role)
        addDisposable(demotedRoleLevel.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.i(tag, "demotedRoleLevel success : $result")
                if (result.isSuccess) {
                    toast("降级为会员成功")
                    // The role is changed locally on the same object held by the adapter, so the
                    // redraw below shows the new role without reloading the list.
                    member.role = 200
                    adapter?.data?.indexOf(member)?.takeIf { it >= 0 }?.let { adapter?.notifyItemChanged(it) }
                } else {
                    toast(result.msg)
                }
            }, { error ->
                Logger.e(tag, "demotedRoleLevel failed : $error")
            }))

    }


    /**
     * 升级 会员 为 管理员
     */
    private fun reqUpgradeManager(
        member: ChannelMemberList.MemberInfo,
        pos: Int
    ) {
        val sid =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid()
                ?: 0L


        val promotedRoleLevel =
            SmartFlyper.getFlyper().create(LantaRenService2::class.java)
                .promotedRoleLevel(member.uid, sid, member.role)
        addDisposable(promotedRoleLevel.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.i(tag, "promotedRoleLevel success : $result")
                if (result.isSuccess) {
                    toast("升级为管理员成功")
                    // Updated in place just as in reqDowngradeMember, with the promoted role
                    // value.
                    member.role = 230
                    adapter?.data?.indexOf(member)?.takeIf { it >= 0 }?.let { adapter?.notifyItemChanged(it) }
                } else {
                    toast(result.msg)
                }
            }, { error ->
                Logger.e(tag, "promotedRoleLevel failed : $error")
            }))

    }


    /**
     * 1.频道主对管理人员或用户的角色操作权限：（降低为会员）
     *  2.频道主对会员(设置为会员)设置角色权限，升级为管理员
     *          3.频道管理员只能对会员操作权限(取消会员)
     */
    private fun showManagerDialog(
        member: ChannelMemberList.MemberInfo,
        pos: Int
    ) {
        // Both role checks use the logged-in uid against the current channel; a missing
        // ChannelInfoProvider counts as neither owner nor manager.
        val operatorUid = LoginHelper.getCurrentUid()
        val userIsRoomOwner =
            ServiceLocator.getService(ChannelInfoProvider::class.java)
                ?.isRoomOwner(operatorUid) ?: false

        val userIsRoomManager =
            ServiceLocator.getService(ChannelInfoProvider::class.java)
                ?.isManager(operatorUid) ?: false

        Logger.i(tag, "operatorUid = $operatorUid ,userIsRoomOwner = $userIsRoomOwner " +
                ",userIsRoomManager = $userIsRoomManager")


        var operatorUserCanOpt = false

        // An owner may act on managers, members and normal users.
        if (userIsRoomOwner) {
            if (ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomManager(member.role) == true) {
                operatorUserCanOpt = true
            } else if (ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomMember(member.role) == true) {
                operatorUserCanOpt = true
            } else if (ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomNormalUser(member.role) == true) {
                operatorUserCanOpt = true
            }
        }

        // This check runs independently of the owner check and can only set the flag to true,
        // never clear it.
        if (userIsRoomManager) {
            if (ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomMember(member.role) == true) {
                operatorUserCanOpt = true
            } else if (ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomNormalUser(member.role) == true) {
                operatorUserCanOpt = true
            }
        }


        // When the check fails, the method returns here, so the dialog is not shown and the report
        // at the end is not sent.
        if (!operatorUserCanOpt) {
            toast("对该用户无操作权限")
            return
        }



        // The list is shared by the branches below, and each branch that matches shows the dialog
        // with the items collected so far.
        val actions: ArrayList<ActionItem> = ArrayList()

        if (userIsRoomOwner && ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomManager(member.role) == true) {
            actions.add(
                ActionItem("取消管理权限 ") {
                    reqDowngradeMember(member,pos)
                    // The dialog is dismissed right after the request starts; the outcome arrives
                    // later through that request's own toast.
                    dialogCallbacks.dismissDialog()
                }
            )
            (dialogCallbacks as DialogManager).showBottomActionListDialog(actions, "取消")
        }

        if (userIsRoomOwner && ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomMember(member.role) == true) {

            // Upgrading and cancelling are both offered only for a target with the member role.
            val actionUpgradeManager =
                ActionItem("提升为管理 ") {
                    reqUpgradeManager(member,pos)
                    dialogCallbacks.dismissDialog()
                }

            val actionCancelMember = ActionItem("取消会员权限 ") {
                reqCancelMember(member,pos)
                dialogCallbacks.dismissDialog()
            }


            actions.add(actionUpgradeManager)
            actions.add(actionCancelMember)

            (dialogCallbacks as DialogManager).showBottomActionListDialog(actions, "取消")
        }

        // A manager is offered only the cancel action, and only for a target with the member role.
        if (userIsRoomManager && ServiceLocator.getService(RoomRoleApi::class.java)?.isRoomMember(member.role) == true) {

            val actionCancelMember = ActionItem("取消会员权限 ") {
                reqCancelMember(member,pos)
                dialogCallbacks.dismissDialog()
            }

            actions.add(actionCancelMember)

            (dialogCallbacks as DialogManager).showBottomActionListDialog(actions, "取消")
        }


        // Sent only after the permission check has passed.
        com.yy.mobile.plugin.fennero.core.utils.WellatoReporter.reportEventWithOptionalCommon("0016")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Finds the refresh layout, list and empty view in fragment_room_edit_list and keeps them
        // in the nullable fields used by loadData.
        val root = inflater.inflate(R.layout.fragment_room_edit_list, null)

        refreshLayout = root.findViewById(R.id.smartRefreshLayout)
        recyclerView = root.findViewById(R.id.recyclerView)
        emptyView = root.findViewById(R.id.empty_view)
        // Exposes the position passed to newInstance on the root view's tag.
        root.tag = mPos

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //刷新
        refreshLayout?.setEnableRefresh(false)
        //加载更多
        refreshLayout?.setEnableLoadMore(false)
        // Each row gets a vertical list layout, default item animations for removals and changes,
        // and ChannelEditItemDecoration spacing.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addItemDecoration(ChannelEditItemDecoration())

        adapter = GalraTraEditMemberListAdapter()

        // This empty layout belongs to the adapter and is separate from the emptyView field that
        // loadData toggles.
        val emptyLayout = View.inflate(activity, R.layout.include_empty_view, null)

        adapter?.setEmptyView(emptyLayout)

        recyclerView?.adapter = adapter

        // Loads the first page; load-more remains disabled until a reply with hasMore re-enables
        // it.
        loadData()

        // Each load-more request uses the page value that the previous successful reply advanced.
        refreshLayout?.setOnLoadMoreListener {
            loadData()
        }

        // Only the operator control does anything; a plain row click is ignored.
        adapter?.setOnItemOperatorClickListener(object : GalraTraEditMemberListAdapter.OnMemberClickListener {
            override fun onClickOperator(member: ChannelMemberList.MemberInfo, pos: Int) {
            //1.判断权限，2.弹出框 3.请求
            showManagerDialog(member = member, pos = pos)
            }
            override fun onClick(member: ChannelMemberList.MemberInfo, pos: Int) {}
        })
    }

}
