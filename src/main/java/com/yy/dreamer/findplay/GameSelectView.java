/*
 * Lets the user pick one game from lists sorted by category. A MagicIndicator tab row and a
 * ViewPager are bound together, with one four-column RecyclerView grid page per category. setData
 * must be called after construction: it builds the pages, records the default game and position,
 * and registers the callback; until then no pages exist and confirm does nothing. A tap in any
 * grid, or a swipe to another page, replaces selectedInfo and pushes its game id to every page's
 * adapter, so the highlight matches across pages. The confirm button hands the current selection
 * to SelectCallback.onOk.
 */
package com.yy.dreamer.findplay;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yy.dreamer.findplay.adapter.GameListAdapter;
import com.yy.dreamer.findplay.adapter.GameSelectPagerAdapter;
import com.yy.dreamer.findplay.adapter.GameSelectIndicatorAdapter;
import com.yy.mobile.lib.dorviria.R;
import app.recommend.RecommendClassifiedGameList;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class GameSelectView extends RelativeLayout {

  private static final String TAG = "GameSelectView";

  private MagicIndicator indicator = null;//分类列表指示器
  private ViewPager viewPager = null;//分页显示容器
  private TextView titleView = null;//标题
  private TextView confirmView = null;//确定按钮

  private RecommendClassifiedGameList gameData;
  private SelectCallback selectCallback = null;
  private GameSelectPagerAdapter pagerAdapter;
  private GameSelectIndicatorAdapter navigatorAdapter;
  private CommonNavigator navigator;
  private List<View> pageViews;
  /**
   * Game passed to setData; restored as the selection when the pager comes back to defaultPosition
   * before any tap has happened.
   */
  private RecommendGameInfo defaultInfo;
  /**
   * Selection sent on confirm; seeded from defaultInfo by setData and replaced by grid taps and
   * page changes.
   */
  private RecommendGameInfo selectedInfo;
  /**
   * Set by the first grid tap and never reset, not even by a later setData. After that, returning
   * to defaultPosition selects that page's first game instead of defaultInfo.
   */
  private boolean userSelected = false;
  private int defaultPosition = 0;

  public GameSelectView(Context context) {
    super(context);
    initView(context);
  }

  public GameSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public GameSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Inflates one page holding a four-column grid. Its adapter's listener writes the shared
   * selection fields of this view and then re-highlights across all pages, not just this one. The
   * default game id is set on the adapter before setList hands over the games.
   */
  private View createPageView(List<RecommendGameInfo> games, int defaultGid) {

    // Inflated with no parent, so the page is not attached to any container here.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_game_find_play_game_rv, null);
    RecyclerView recyclerView = view.findViewById(R.id.recyclerView_game);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

    GameListAdapter adapter = new GameListAdapter(new GameListAdapter.OnGameSelectListener() {
      @Override public void onSelect(RecommendGameInfo info) {
        selectedInfo = info;
        userSelected = true;
        setSelectedItem(selectedInfo.getGameId());
      }
    });
    adapter.setSelectedGameId(defaultGid);
    recyclerView.setAdapter(adapter);
    adapter.setList(games);

    return view;
  }

  /**
   * A null outer list yields no pages. A null inner list produces an empty page, so the page count
   * matches the category count.
   */
  private List<View> createPageViews(List<List<RecommendGameInfo>> classifiedGames, int defaultGid) {
    List<View> views = new ArrayList<>();
    if (classifiedGames != null) {
      for (List<RecommendGameInfo> item : classifiedGames) {
        views.add(createPageView(item != null ? item : new ArrayList<RecommendGameInfo>(), defaultGid));
      }
    }
    return views;
  }

  /**
   * Returns the first game of category selectCategory, or null when no data is set, the outer list
   * is empty or has no entry at that index, or that category is null or empty. For example, with 3
   * categories, index 3 gives null.
   */
  private RecommendGameInfo getFirstGameInfo(int selectCategory){
    RecommendClassifiedGameList data = gameData;
    RecommendGameInfo defaultGame = null;
    if (data != null && data.getClassifiedGameList() != null && (!data.getClassifiedGameList().isEmpty()) && data.getClassifiedGameList().size() > selectCategory) {
      if (data.getClassifiedGameList().get(selectCategory) != null && !data.getClassifiedGameList().get(selectCategory).isEmpty()) {
        defaultGame = data.getClassifiedGameList().get(selectCategory).get(0);
      }
    }
    return defaultGame;
  }

  /**
   * Builds the fixed view tree once per constructor. The pager and the tab navigator each get
   * their own adapter, and ViewPagerHelper then forwards the pager's page events to the indicator.
   */
  private void initView(Context context) {
    //填充视图
    View contentView = LayoutInflater.from(context).inflate(R.layout.view_channel_find_play_game, this);
    confirmView = contentView.findViewById(R.id.tv_confirm);
    titleView  = contentView.findViewById(R.id.tv_title);
    //绑定视图
    indicator = contentView.findViewById(R.id.tab);
    viewPager = contentView.findViewById(R.id.viewpager_game);
    pagerAdapter = new GameSelectPagerAdapter();
    viewPager.setAdapter(pagerAdapter);

    //初始化分类列表
    navigator = new CommonNavigator(context);
    navigatorAdapter = new GameSelectIndicatorAdapter(viewPager);

    navigator.setAdapter(navigatorAdapter);
    indicator.setNavigator(navigator);

    ViewPagerHelper.bind(indicator,viewPager);

    // The tag icon appears only when the GalraTraApi service says so; otherwise the icon is hidden
    // and the title and confirm texts switch to bold instead.
    if (ServiceLocator.getService(app.ixridor.GalraTraApi.class).isShowTagTitleIcon()){
      contentView.findViewById(R.id.tag_title_icon).setVisibility(VISIBLE);
    }else {
      contentView.findViewById(R.id.tag_title_icon).setVisibility(GONE);
      titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      confirmView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    //监听分页滑动
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      // Picks the selection for the newly shown page: defaultInfo if this is defaultPosition and
      // no tap has happened yet, otherwise the page's first game. If the page has no games, the
      // previous selection stays. Example: the default is on page 1, and the user swipes to 2 and
      // back to 1 without tapping. The selection becomes page 2's first game, then defaultInfo
      // again. After one tap anywhere, returning to 1 gives page 1's first game.
      @Override public void onPageSelected(int position) {
        Logger.debug(TAG,"onPageSelected position:" + position);
        RecommendGameInfo newGameInfo = selectedInfo;
        // This local shadows the field of the same name, so the field is reached below through
        // GameSelectView.this.
        RecommendGameInfo defaultInfo = getFirstGameInfo(position);
        if (defaultInfo != null){
          if (position == defaultPosition && !userSelected){
            newGameInfo = GameSelectView.this.defaultInfo;
          } else {
            newGameInfo = defaultInfo;
          }
        }

        if (newGameInfo != null){
          /*
           * 选中当前
           */
          selectedInfo = newGameInfo;
          setSelectedItem(selectedInfo.getGameId());
        }
      }
    });
    //监听确定提交
    confirmView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (selectCallback != null){
          // selectedInfo starts as the default game from setData; a tap or a page change replaces it.
          selectCallback.onOk(getSelectedGameInfo());
        }
      }
    });
  }

  private RecommendGameInfo getSelectedGameInfo(){
    if(selectedInfo != null){
      return selectedInfo;
    }
    return null;
  }

  /**
   * 显示选中效果
   */
  private void setSelectedItem(int selectedGid){
    if (pageViews != null && (!pageViews.isEmpty())){
      for (View view : pageViews) {
        RecyclerView gameRecyclerView = view.findViewById(R.id.recyclerView_game);
        GameListAdapter gameListAdapter = (GameListAdapter) gameRecyclerView.getAdapter();
        if (gameListAdapter != null){
          gameListAdapter.setSelectedGameId(selectedGid);
          gameListAdapter.notifyDataSetChanged();
        }
      }
    }
  }


  /**
   * 设置数据
   * @param curPosition
   * @param defaultInfo
   * @param gameData
   */
  public void setData(final int curPosition,final RecommendGameInfo defaultInfo,RecommendClassifiedGameList gameData, SelectCallback callBack){
    if (gameData == null || gameData.getCategories() == null || gameData.getClassifiedGameList() == null || callBack == null){
      Logger.error(TAG,"setData is err , params is invalid");
      return;
    }

    this.gameData = gameData;
    this.defaultInfo = defaultInfo;
    this.selectedInfo = defaultInfo;
    this.defaultPosition = curPosition;
    this.selectCallback = callBack;

    //显示数据内容
    pageViews = createPageViews(gameData.getClassifiedGameList(),defaultInfo.getGameId());
    pagerAdapter.setData(pageViews, gameData.getCategories());//绑定成列表数据

    //显示分类列表
    viewPager.setCurrentItem(curPosition);

    navigatorAdapter.setData(gameData.getCategories());
    // The navigator gets its categories only after the pager move, so it is told the position
    // directly to mark the right tab.
    navigator.onPageSelected(curPosition);


  }

  /**
   * Receiver registered by setData; onOk is invoked by the confirm button with the current
   * selection, which can be null.
   */
  public interface SelectCallback {

    void onNext(RecommendGameInfo recommendGameInfo);

    void onOk(@Nullable RecommendGameInfo recommendGameInfo);

  }
}
