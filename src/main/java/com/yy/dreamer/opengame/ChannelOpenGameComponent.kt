/*
 * Shows a bottom-anchored dialog that lists the installed games from GamePluginService's cached
 * game list, lets the user pick one, and launches the chosen app. onCreate sets the theme,
 * onCreateDialog sets up the window, and onViewCreated looks up the views. setupViews must run
 * before loadGameList, because loadGameList fills the adapter that setupViews creates. The
 * selection itself lives in OpenGameListAdapter, and the open button reads it back through
 * selectedItem. Showing the list and launching a game are each reported as a WellatoReporter
 * event.
 */
package com.yy.dreamer.opengame

import ServiceLocator2.ServiceLocator
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.dreamer.opengame.adapter.OpenGameListAdapter
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoItem
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.AppUtil

/**
 * 打开游戏弹窗组件
 */
class ChannelOpenGameComponent : DreamerBasePopupComponent() {

    private var outsideView: View? = null
    private var listContainer: ViewGroup? = null

    /**
     * 暂无游戏内容
     */
    private var emptyView: View? = null

    private var gameRecyclerView: RecyclerView? = null

    /**
     * 游戏列表
     */
    private var adapter: OpenGameListAdapter? = null

    /**
     * 打开游戏按钮
     */
    private var openGameButton: TextView? = null


    /**
     * Keeps the input order and keeps an entry only if its androidPackage is non-empty and AppUtil
     * reports that package installed. For example, with three cached games where one has a blank
     * package and one is not installed, the result holds one game. Empty input gives an empty
     * list.
     */
    private fun filterInstalledGames(dataList: List<AppGameInfoItem>): List<AppGameInfoItem> {
        val result = arrayListOf<AppGameInfoItem>()
        for (app in dataList) {
            // 如果游戏包名不为空并且本地应用程序中存在指定的游戏包名，则将该游戏信息添加到结果中
            if (!app.androidPackage.isNullOrEmpty()
                && AppUtil.isAppInstalled(
                    context,
                    app.androidPackage
                )
            ) {
                result.add(app)
            }
        }
        return result
    }

    private fun showGameList() {
        emptyView?.visibility = View.GONE
        listContainer?.visibility = View.VISIBLE
    }

    /**
     * 加载游戏列表
     */
    private fun loadGameList() {
        // The cache is read again each time the view is created, so the list reflects the cache
        // and the installed apps at that moment.
        val tempCache = ServiceLocator.getService(GamePluginService::class.java).getAppGameListCache()
        val validGames = filterInstalledGames(tempCache)
        if (validGames.isNotEmpty()) {
            adapter?.setList(validGames)
            //默认选中第一个有效game
            adapter?.curGameId = validGames[0].gameId
            adapter?.notifyDataSetChanged()
            showGameList()
        } else {
            showEmptyView()
        }
        // Runs in both branches, so an empty list is still reported, with game_exp_list set to an
        // empty string.
        reportExposure(validGames)
    }

    private fun setupViews() {
        outsideView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        openGameButton?.setOnClickListener {
            // Before any row is bound as selected, selectedItem is a default AppGameInfoItem. If
            // the adapter is null, gameId falls back to 0 and the package is null, so nothing
            // launches.
            val item = adapter?.selectedItem
            val gameId: Long = item?.gameId ?: 0
            val gamePackage = item?.androidPackage

            // Checks installation again because the app may have been removed after the list was
            // built. If the check fails, nothing happens and the dialog stays open.
            if (!gamePackage.isNullOrEmpty() && AppUtil.isAppInstalled(
                    context,
                    gamePackage
                )
            ) {
                context?.let {
                    AppUtil.launchApp(it, gamePackage)
                    reportOpenGame(gameId)
                }
            }
        }

        // Lays the games out in four columns.
        gameRecyclerView?.layoutManager = GridLayoutManager(context, 4)
        adapter = OpenGameListAdapter()
        gameRecyclerView?.setAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DreamerYYDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // dismissOnTouchOutSide要和cancelabel 都为true
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dim amount is zero, so FLAG_DIM_BEHIND produces no visible darkening behind the
        // dialog.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.activitySlideAnim)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window is sized to fill the whole screen and is anchored at the bottom.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_channel_open_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        outsideView = view.findViewById(R.id.empty_outside)
        listContainer = view.findViewById(R.id.viewContainer)
        emptyView = view.findViewById(R.id.id_empty_content_view)
        gameRecyclerView = view.findViewById(R.id.recyclerView_game)
        openGameButton = view.findViewById(R.id.tv_open_game)
        // The views must be assigned before setupViews runs, because setupViews attaches listeners
        // and the adapter through these nullable fields.
        setupViews()

        loadGameList()
    }

    /**
     * 调整状态栏
     */
    override fun handleStatusBar(
        dialog: Dialog?,
        container: View,
        statusBarHeight: Int
    ): Boolean {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and the status bar colour exist only from Lollipop on,
        // hence the version check. The status bar is made transparent over the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.setStatusBarColor(Color.TRANSPARENT)
        }
        return true
    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
        listContainer?.visibility = View.GONE
    }

    private fun reportExposure(validGames: List<AppGameInfoItem>?) {
        val extendParam = mutableMapOf<String, String>()
        val stringBuilder = StringBuffer()
        // Joins the game ids with "#" between items only, so ids 5, 8 and 13 become "5#8#13" and a
        // single id 7 becomes "7".
        validGames?.indices?.forEach { index ->
            stringBuilder.append(validGames[index].gameId)
            if (index < validGames.size - 1) {
                stringBuilder.append("#")
            }
        }
        extendParam["game_exp_list"] = stringBuilder.toString()
        Logger.i(TAG, "sb=$stringBuilder")
        WellatoReporter.reportEvent10719("0023", extendParam)
    }

    /**
     * Sends event "0024" with the launched game's id. A missing selection sends 0.
     */
    private fun reportOpenGame(gameId: Long) {
        val extendParam = mutableMapOf<String, String>().apply {
            this["game_id"] = gameId.toString()
        }
        WellatoReporter.reportEvent10719("0024", extendParam)
    }

    companion object {
        const val TAG = "ChannelFindPlayComponent"
    }


}
