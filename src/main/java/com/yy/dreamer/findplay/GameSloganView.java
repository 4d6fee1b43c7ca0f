/*
 * Edits a short slogan for one game and picks tags in up to three horizontal rows. setData stores
 * the game, the preset slogans and the callback. It shows only the tag rows whose lists are
 * non-empty and starts a spin of the change button; when the spin ends, the editor is filled with
 * a random preset. Text edits, tag taps and preset fills each re-evaluate the confirm button,
 * which is enabled only while the editor holds text. Confirm checks the trimmed text for sensitive
 * words and for emptiness, then passes the game id, the slogan and the selected tag ids of each
 * visible row to SloganCallback.onComplete.
 */
package com.yy.dreamer.findplay;

import sensitive.SensitiveWordApi;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.dreamer.findplay.adapter.GameTagAdapter;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo;
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayGameTag;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GameSloganView extends RelativeLayout {
  private static final String TAG = "GameSloganView";

  private TextView titleView;
  private EditText sloganEdit;
  private TextView inputCountView;
  private ImageView changeButton;
  private TextView confirmButton;

  private LinearLayout tagLayout1;
  private LinearLayout tagLayout2;
  private LinearLayout tagLayout3;
  private RecyclerView tagRecycler1;
  private RecyclerView tagRecycler2;
  private RecyclerView tagRecycler3;

  private GameTagAdapter tagAdapter1;
  private GameTagAdapter tagAdapter2;
  private GameTagAdapter tagAdapter3;

  private RecommendGameInfo gameInfo;
  /**
   * Can be null; holds the tag, mode and level lists and the preset slogans. It is read again when
   * a spin ends, so a newer setData changes what a running spin picks.
   */
  private FindPlayGameTag.GameTagSlogan gameTagSlogan;

  private SloganCallback sloganCallback;

  /**
   * A single animation object, created in initView and reused for every spin; its listener does
   * the slogan pick.
   */
  private RotateAnimation changeAnimation;

  /**
   * onComplete receives the game id, the trimmed slogan and three tag id lists in row order.
   */
  public interface SloganCallback {

    void onBack();

    void onComplete(Integer gameId, String slogan, List<Integer> tags1, List<Integer> tags2, List<Integer> tags3);

  }

  public GameSloganView(Context context) {
    super(context);
    initView(context);
  }

  public GameSloganView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public GameSloganView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Spins only when preset slogans exist. The random pick happens when the spin ends and checks
   * the list again there, so an empty list never reaches nextInt. Detaching cancels a running
   * spin; a later call starts it again.
   */
  private void playChangeAnimation() {
    if (gameTagSlogan != null && !StringUtils2.isListEmpty(gameTagSlogan.sloganList)) {
      if (changeAnimation != null) {
        changeButton.startAnimation(changeAnimation);

        // Reported with code 0011 for every spin that starts, including the one setData starts on
        // its own, not only for button taps.
        WellatoReporter.INSTANCE.reportEvent10719("0011", null);
      }
    }
  }

  private void bindListeners(){
    //监听换一换
    changeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playChangeAnimation();
      }
    });

    //监听文字输入
    sloganEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        Logger.info(TAG, "s.length() = " + s.length());
        String inputCountText = "";
        // Trimming with setText fires this watcher again at length 15, which takes the else
        // branch. The caret is moved to the end after trimming and otherwise stays where it was.
        // For example, pasting 18 characters keeps the first 15 and the count shows 15.
        if (s.length() > 15) {
          ToastUtil.showToast("超过字数上限");
          sloganEdit.setText(s.toString().substring(0, 15));
          inputCountText = String.format(getResources().getString(R.string.str_slogan_input_num_limit), 15);
          sloganEdit.setSelection(15);
        } else {
          inputCountText = String.format(getResources().getString(R.string.str_slogan_input_num_limit), s.length());
        }
        inputCountView.setText(inputCountText);

        // Runs on every change, including the nested change caused by trimming and the fill from a
        // preset slogan.
        updateConfirmButton();
      }
    });

    //监听确定
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The checks and the callback use the trimmed text, so a slogan made only of spaces is
        // treated as empty here.
        String slogan = sloganEdit.getText().toString().trim();
        String toastMsg;
        //检测敏感信息
        if (ServiceLocator.getService(SensitiveWordApi.class).containSensitiveWord(slogan)) {
          toastMsg = "要求中存在违规字样，请修改";
          ToastUtil.showToast(toastMsg);
        } else if (TextUtils.isEmpty(slogan)) {
          toastMsg = "口号不能为空";
          ToastUtil.showToast(toastMsg);
        } else {
          if (sloganCallback != null) {
            // All three tag id lists are passed; a row hidden by setData passes an empty list.
            sloganCallback.onComplete(gameInfo.getGameId(), slogan,
                tagLayout1.getVisibility() == View.VISIBLE ? tagAdapter1.getSelectedTagIds() : new ArrayList<Integer>(),
                tagLayout2.getVisibility() == View.VISIBLE ? tagAdapter2.getSelectedTagIds() : new ArrayList<Integer>(),
                tagLayout3.getVisibility() == View.VISIBLE ? tagAdapter3.getSelectedTagIds() : new ArrayList<Integer>());
          }
        }
      }
    });
  }

  /**
   * Wires the layout once per constructor: three horizontal tag lists, each with its own adapter
   * and listener, the counter text, and a 500 ms spin around the change button's centre, before
   * the remaining listeners are bound.
   */
  private void initView(Context context) {
    View contentView = LayoutInflater.from(context).inflate(R.layout.view_channel_find_play_game_property, this);

    titleView = contentView.findViewById(R.id.tv_title);
    sloganEdit = contentView.findViewById(R.id.et_slogan);
    inputCountView = contentView.findViewById(R.id.tv_input_num);
    changeButton = contentView.findViewById(R.id.iv_change);
    confirmButton = contentView.findViewById(R.id.tv_confirm);
    tagLayout1 = contentView.findViewById(R.id.ll_property_1);
    tagLayout2 = contentView.findViewById(R.id.ll_property_2);
    tagLayout3 = contentView.findViewById(R.id.ll_property_3);
    tagRecycler1 = contentView.findViewById(R.id.recyclerView1);
    tagRecycler2 = contentView.findViewById(R.id.recyclerView2);
    tagRecycler3 = contentView.findViewById(R.id.recyclerView3);

    tagRecycler1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    tagRecycler2.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    tagRecycler3.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

    tagRecycler1.setItemAnimator(new DefaultItemAnimator());
    tagRecycler2.setItemAnimator(new DefaultItemAnimator());
    tagRecycler3.setItemAnimator(new DefaultItemAnimator());

    tagAdapter1 = new GameTagAdapter();
    tagAdapter2 = new GameTagAdapter();
    tagAdapter3 = new GameTagAdapter();
    // Each tag tap re-evaluates the confirm button, though updateConfirmButton looks only at the
    // text. It then reports the selected tag name, URL-encoded as UTF-8, under a key for the row:
    // server_area, type and lvl_name for rows one to three, with codes 0012 to 0014. Java always
    // supports UTF-8, so the catch only prints a trace.
    tagAdapter1.setOnTagSelectedListener(new GameTagAdapter.OnTagSelectedListener() {
      @Override
      public void onSelected(List tags) {
        updateConfirmButton();

        HashMap<String, String> map = new HashMap<>();
        try {
          map.put("server_area", URLEncoder.encode(tagAdapter1.getSelectedTag().getTagName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        WellatoReporter.INSTANCE.reportEvent10719("0012", map);
      }
    });
    tagAdapter2.setOnTagSelectedListener(new GameTagAdapter.OnTagSelectedListener() {
      @Override
      public void onSelected(List tags) {
        updateConfirmButton();
        HashMap<String, String> map = new HashMap<>();
        try {
          map.put("type", URLEncoder.encode(tagAdapter2.getSelectedTag().getTagName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        WellatoReporter.INSTANCE.reportEvent10719("0013", map);

      }
    });
    tagAdapter3.setOnTagSelectedListener(new GameTagAdapter.OnTagSelectedListener() {
      @Override
      public void onSelected(List tags) {
        updateConfirmButton();
        HashMap<String, String> map = new HashMap<>();
        try {
          map.put("lvl_name", URLEncoder.encode(tagAdapter3.getSelectedTag().getTagName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        WellatoReporter.INSTANCE.reportEvent10719("0014", map);


      }
    });

    tagRecycler1.setAdapter(tagAdapter1);
    tagRecycler2.setAdapter(tagAdapter2);
    tagRecycler3.setAdapter(tagAdapter3);

    // The counter starts from the editor's length at inflation, which is 0 for an empty editor.
    String inputCountText = String.format(getResources().getString(R.string.str_slogan_input_num_limit), sloganEdit.getText().length());
    inputCountView.setText(inputCountText);

    // One full turn around the button's own centre (pivot 0.5, 0.5 relative to itself). fillAfter
    // keeps the end state, and at 360 degrees that looks the same as the start.
    changeAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    changeAnimation.setFillAfter(true);
    changeAnimation.setDuration(500);
    changeAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (gameTagSlogan == null || StringUtils2.isListEmpty(gameTagSlogan.sloganList)) {
          return;
        }
        Random random = new Random();
        // nextInt(size) gives an index from 0 to size-1; with 4 presets, any of indices 0 to 3.
        // The same preset can come up twice in a row.
        int randIndex = random.nextInt(gameTagSlogan.sloganList.size());
        String sloganDesc = gameTagSlogan.sloganList.get(randIndex).sloganDesc;
        // setText fires the text watcher, so a preset longer than 15 characters is cut to 15 and
        // the limit toast appears. The caret is then put at the end of whatever text remains.
        sloganEdit.setText(sloganDesc);
        sloganEdit.setSelection(sloganEdit.getText().length());
        updateConfirmButton();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    bindListeners();
  }

  /**
   * Enables confirm whenever StringUtils2.isStringEmpty says the raw editor text is not empty, and
   * switches the button text between two fixed colour resources.
   */
  private void updateConfirmButton() {
    String callTag = sloganEdit.getText().toString();
    if (!StringUtils2.isStringEmpty(callTag)) {
      confirmButton.setEnabled(true);
      confirmButton.setTextColor(getResources().getColor(2131100400));
    } else {
      confirmButton.setEnabled(false);
      confirmButton.setTextColor(getResources().getColor(2131100404));
    }
  }

  /**
   * If gameInfo or the callback is null, logs and returns without changing anything. A null
   * gameTagSlogan is accepted: it hides all three rows and leaves the change button idle. A row is
   * shown and refilled only when its list is non-empty. A hidden row keeps its earlier tags, but
   * confirm sends an empty list for it. The editor is not cleared here, so earlier text remains
   * unless a preset from the spin replaces it.
   */
  public void setData(FindPlayGameTag.GameTagSlogan gameTagSlogan, RecommendGameInfo gameInfo, SloganCallback sloganCallback) {
    if (gameInfo == null || sloganCallback == null) {
      Logger.error(TAG, "setData is err , params is invalid");
      return;
    }

    this.gameTagSlogan = gameTagSlogan;
    this.gameInfo = gameInfo;
    this.sloganCallback = sloganCallback;
    titleView.setText(gameInfo.getGameName());

    if (gameTagSlogan != null && !StringUtils2.isListEmpty(gameTagSlogan.tagList)) {
      tagLayout1.setVisibility(View.VISIBLE);
      //为列表设置数据
      tagAdapter1.setTags(this.gameTagSlogan.tagList);
    } else {
      tagLayout1.setVisibility(View.GONE);
    }

    if (gameTagSlogan != null && !StringUtils2.isListEmpty(gameTagSlogan.modeList)) {
      tagLayout2.setVisibility(View.VISIBLE);
      tagAdapter2.setTags(this.gameTagSlogan.modeList);
    } else {
      tagLayout2.setVisibility(View.GONE);
    }

    if (gameTagSlogan != null && !StringUtils2.isListEmpty(gameTagSlogan.levelList)) {
      tagLayout3.setVisibility(View.VISIBLE);
      tagAdapter3.setTags(this.gameTagSlogan.levelList);
    } else {
      tagLayout3.setVisibility(View.GONE);
    }

    // Starts the spin on its own, so a preset slogan appears without a tap whenever presets exist.
    playChangeAnimation();

    // Needed when no spin runs, so the button matches any text already in the editor.
    updateConfirmButton();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Logger.info(TAG, "onAttachedToWindow");
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Logger.info(TAG, "onDetachedFromWindow");
    // Cancelled on detach. The same animation is started again by the next playChangeAnimation.
    if (changeAnimation != null) {
      changeAnimation.cancel();
    }
  }
}
