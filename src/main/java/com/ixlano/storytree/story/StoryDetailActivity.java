/*
 * Shows one chapter of a story, lets the reader move to neighbouring chapters or versions with
 * swipes, and sends likes, collects, reports, tips, recharges and shares to the server. Every
 * chapter load goes through readStory, whose response replaces the story field. Almost every later
 * action reads that field, so the actions act on whichever chapter was loaded last. Server calls
 * are RxJava chains that run on the io scheduler and are handled on the main thread. Recharge
 * responses hand the order to the Alipay SDK or WechatPay. The Alipay result comes back to the
 * main thread through a Handler and can open the charge-success screen.
 */
package com.ixlano.storytree.story;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.account.ChargeSuccessActivity;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.ChargeResponse;
import com.ixlano.storytree.bean.SearchTypeListResponse;
import com.ixlano.storytree.bean.ShareResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.AccountChargeDialogBinding;
import com.ixlano.storytree.databinding.ActivityStoryDetailBinding;
import com.ixlano.storytree.databinding.ChargeItemBinding;
import com.ixlano.storytree.databinding.MessageClearSureDialogBinding;
import com.ixlano.storytree.databinding.ShareDialogBinding;
import com.ixlano.storytree.databinding.StoryDetailRightPopWindowBinding;
import com.ixlano.storytree.databinding.StoryReportPromptDialogBinding;
import com.ixlano.storytree.databinding.StoryTipDialogBinding;
import com.ixlano.storytree.databinding.StoryTipFailDialogBinding;
import com.ixlano.storytree.databinding.StoryTipItemBinding;
import com.ixlano.storytree.databinding.StoryTipSuccessDialogBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.comment.CommentListActivity;
import com.ixlano.storytree.util.Constants;
import com.ixlano.storytree.util.GuideUtil;
import com.ixlano.storytree.wxapi.PayResult;
import com.ixlano.storytree.wxapi.WechatPay;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnTouchListener so that touches on the content TextView reach the GestureDetector
 * through onTouch. Touches not consumed by any view reach onTouchEvent, which runs the same
 * navigation from raw down and up points.
 */
public class StoryDetailActivity extends BaseActivity<ActivityStoryDetailBinding> implements View.OnTouchListener {
  /**
   * The chapter being shown. onCreate may set it from extras; after that, handleReadResponse
   * replaces it with each read response. Collect, tip, share and navigation all take their ids
   * from this field.
   */
  private StoryListResponse.Story story;
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * activityId and isActivity are read from extras only when isFromActivity is true; otherwise
   * they keep -1 and 0.
   */
  private int activityId = -1;
  private int isActivity = 0;
  private BaseRecyclerViewAdapter<SearchTypeListResponse, StoryTipItemBinding> tipAdapter;
  /**
   * Mirrors story.isThumb == 1 after each read and flips on each successful like call.
   * thumbUpClick uses it to choose between delThumb and thumb.
   */
  private boolean hasThumbUp;
  /**
   * Request code for the writing and comment screens; a RESULT_OK reply under this code reloads
   * the current chapter.
   */
  private int newReuestCode = 100;
  private PopupWindow rightPopWindow;
  /**
   * popWindowX and popWindowY are computed once, when the popup is first built in rightClick, and
   * reused each time it is shown.
   */
  private int popWindowX;
  private int popWindowY;
  private StoryDetailRightPopWindowBinding popWindowBinding;
  private ShareAction mShareAction;
  /**
   * Set from extras only when the activity is opened with ids instead of a serialized story. The
   * first read response consumes it and resets it, so later reads do not reopen sharing.
   */
  private boolean toShare;
  private Dialog tipDialog;
  private Dialog dialog;
  private UMShareListener mShareListener;
  private TextView thumbup_tv;
  private Dialog tipSuccessDialog;
  private SharedPreferences preferences;
  /**
   * Text size in sp for the content, read from the login_set preferences with a default of 16.
   */
  private int size;
  private Dialog hasReportedDialog;
  /**
   * x1 and y1 are recorded on ACTION_DOWN, and x2 and y2 on ACTION_UP, in onTouchEvent; they are
   * compared there to pick a swipe direction.
   */
  float x1 = 0;
  float x2 = 0;
  float y1 = 0;
  float y2 = 0;
  private boolean isFromActivity;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_story_detail);
    // The handler is created here, on the main thread, so Alipay results posted from the worker
    // thread in payByAlipay are handled on the main thread.
    mHandler = new MyHandler(this);
    preferences = getSharedPreferences("login_set", Context.MODE_PRIVATE);
    size = preferences.getInt("fontsize", 16);
    mGestureDetector = new GestureDetector(new simpleGestureListener());
    bindingView.content.setTextSize(size);
    // Scrolling movement lets long content scroll inside the TextView itself. The touch listener
    // then passes the same events to the gesture detector for swipes.
    bindingView.content.setMovementMethod(ScrollingMovementMethod.getInstance());
    bindingView.content.setOnTouchListener(this);

    setRightBtnImage(R.mipmap.nav_features_icon);
    showContentView();

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      isFromActivity = bundle.getBoolean("isFromActivity", false);
      if (isFromActivity) {
        isActivity = bundle.getInt("isActivity", 0);
        activityId = bundle.getInt("activityId", -1);
      }
      story = (StoryListResponse.Story) bundle.getSerializable("story");
    }

    // Two entry paths. With no serialized story, the chapter is known only by ids, and
    // Bundle.getInt gives 0 for any missing key. With a story, its header fields are shown at once
    // and the chapter is still re-read to get content and counters.
    if (story == null && bundle != null) {
      int chapter = bundle.getInt("chapter");
      int functionId = bundle.getInt("functionId");
      int version = bundle.getInt("version");
      toShare = bundle.getBoolean("toShare", false);
      readStory(version, chapter, functionId, -1);
    } else {
      bindingView.setStory(story);
      bindingView.storyChapter.setText(story.version + "." + story.chapter);
      String time = story.createTime;
      // Drops a trailing ".0" from the timestamp text, so a value such as "…:05.0" is shown as
      // "…:05". Other values are shown unchanged.
      if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
        time = time.substring(0, time.length() - 2);
      }
      bindingView.time.setText(time);
      // version is stored as text in the story, so it is parsed here. A non-numeric value would
      // throw NumberFormatException.
      readStory(Integer.parseInt(story.version), story.chapter, story.functionId, -1);
      // fromCollect is read only on this path. onBackPressed uses it to decide whether to return
      // RESULT_OK.
      fromCollect = getIntent().getExtras().getBoolean("fromCollect");
    }

    thumbup_tv = (TextView) findViewById(R.id.thumbup_tv);

    setContentTouchListener();

    // The guide flag defaults to true and is written back as false right after the guide starts,
    // so it appears only on the first open while these preferences are kept.
    boolean isDetailFirstMain = preferences.getBoolean("isDetailFirstStart", true);
    if (isDetailFirstMain) {
      guideUtil = GuideUtil.getInstance();
      guideUtil.initGuide(this, detailImageArray[0], 1);
      preferences.edit().putBoolean("isDetailFirstStart", false).apply();
    }
  }

  /**
   * Reuses this activity for a new chapter by ids. The old content stays on screen until the read
   * response replaces the story field. Missing keys again read as 0.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Bundle bundle = intent.getExtras();
    int chapter = bundle.getInt("chapter");
    int functionId = bundle.getInt("functionId");
    int version = bundle.getInt("version");
    readStory(version, chapter, functionId, -1);
  }

  /**
   * The Settings button opens the system overlay permission screen for this package with request
   * code 10. onActivityResult checks the permission under that code and starts the guide if it is
   * granted. The Cancel button only closes the dialog.
   */
  private void askForShowOverlayPermission() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.show_overlay));
    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

      }
    });
    builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 10);
      }
    });
    builder.create().show();
  }

  /**
   * Both places that start the guide use the first entry.
   */
  private int[] detailImageArray = { R.mipmap.zhangjie_pic, R.mipmap.zhangjie_pic, R.mipmap.xuxie_pic };
  private GuideUtil guideUtil;

  /**
   * Clearing disposes every subscription held in this container while leaving it usable.
   * isDisposed stays false because dispose() is never called on it here.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (!disposables.isDisposed()) {
      disposables.clear();
    }
  }

  /**
   * Builds the popup and its listeners the first time, or again after a collect change sets
   * rightPopWindow to null. The collect icon and label below are refreshed on every call, so they
   * always follow story.isCollect.
   */
  @Override protected void rightClick() {
    if (rightPopWindow == null) {
      rightPopWindow = new PopupWindow(this);
      rightPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      rightPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popWindowBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.story_detail_right_pop_window, null, false);
      rightPopWindow.setContentView(popWindowBinding.getRoot());
      // A background drawable is set together with outside-touchable and focusable, so touching
      // outside the popup or pressing back closes it.
      rightPopWindow.setOutsideTouchable(true);
      rightPopWindow.setFocusable(true);
      rightPopWindow.setBackgroundDrawable(new BitmapDrawable());
      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      // The popup is placed just below the toolbar. Its root has not been laid out yet, so
      // getWidth() returns 0 and X becomes the display width minus 30; for example, 1080 gives
      // 1050.
      popWindowY = mBaseBinding.toolBar.getHeight();
      popWindowX = windowManager.getDefaultDisplay().getWidth() - popWindowBinding.getRoot().getWidth() - 30;
      popWindowBinding.shareTv.setOnClickListener(v -> {
        rightPopWindow.dismiss();
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
          stepLoginActivity();
        } else {
          // The share listener is created once and reused. share() leads to shareToPlatform, which
          // passes it as the callback.
          if (mShareListener == null) {
            mShareListener = new CustomShareListener(this);
          }
          share();
        }
      });
      popWindowBinding.collectTv.setOnClickListener(v -> {
        rightPopWindow.dismiss();
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
          stepLoginActivity();
        } else {
          // isCollect 0 means not collected, so this posts a collect. On success the flag becomes
          // 1 and the popup is dropped, so the next click rebuilds it.
          if (story.isCollect == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("username", AppConstant.USER_ID);
            map.put("productionId", story.id);
            map.put("version", story.version);
            String fetchMap = AESOperator.composeJson(map);
            LoadingDialog.showDialogForLoading(this);
            addDisposable(ServiceApi.gitSingleton()
              .collect(fetchMap)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> {
                LoadingDialog.cancelDialogForLoading();
                // Local state changes only when dealResponse reports success; errors from the call
                // go to handleError.
                if (dealResponse(response, "收藏失败", false)) {
                  story.isCollect = 1;
                  rightPopWindow = null;
                }
              }, this::handleError));
          } else {
            // Un-collecting needs confirmation. The sure button closes the dialog before calling
            // cancelCollect.
            MessageClearSureDialogBinding cancleDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.message_clear_sure_dialog, null, false);
            cancleDialogBinding.prompt.setText("确定要取消收藏吗?");
            Dialog cancelCollectDialog = LoadingDialog.initDialog(this, cancleDialogBinding.getRoot(), new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            cancleDialogBinding.closeIv.setOnClickListener(v1 -> cancelCollectDialog.dismiss());
            cancleDialogBinding.sureBtn.setOnClickListener(v1 -> {
              cancelCollectDialog.dismiss();
              cancelCollect(story.id);
            });
            cancelCollectDialog.show();
          }
        }
      });

      popWindowBinding.reportTv.setOnClickListener(v -> {
        rightPopWindow.dismiss();
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
          stepLoginActivity();
        } else {
          Bundle bundle = new Bundle();
          bundle.putSerializable("story", story);
          // reportType 0 is passed to StoryReportActivity together with the whole story.
          bundle.putInt("reportType", 0);
          startActivity(StoryReportActivity.class, bundle);
        }
      });
    }

    int resId;

    if (story.isCollect == 0) {
      resId = R.mipmap.read_collect_icon;
    } else {
      resId = R.mipmap.read_collect_icon_set;
    }
    String collectText = story.isCollect == 0 ? "收藏" : "取消收藏";

    // The popup is shown at absolute window coordinates, because NO_GRAVITY applies popWindowX and
    // popWindowY without alignment.
    popWindowBinding.collectTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
    popWindowBinding.collectTv.setText(collectText);
    rightPopWindow.showAtLocation(mBaseBinding.rightBtn, Gravity.NO_GRAVITY, popWindowX, popWindowY);
  }

  /**
   * Sends only the user and production id, with no version, unlike collect. On success it resets
   * isCollect to 0 and drops the popup so its label is rebuilt.
   */
  private void cancelCollect(String productionId){
    LoadingDialog.showDialogForLoading(this);
    Map<String, Object> map = new HashMap<>();
    map.put("username", AppConstant.USER_ID);
    map.put("productionId", productionId);
    String input = AESOperator.composeJson(map);
    addDisposable(ServiceApi.gitSingleton()
            .cancelCollect(input)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              LoadingDialog.cancelDialogForLoading();
              if (dealResponse(response, "取消收藏失败", false)) {
                story.isCollect = 0;
                rightPopWindow = null;
              }
            }, this::handleError));
  }

  public void tipClick(View view) {
    if (TextUtils.isEmpty(AppConstant.USER_ID)) {
      stepLoginActivity();
    } else {
      // The tip dialog, adapter and listeners are built once and reused on later clicks, so the
      // last typed or selected amount is still there when the dialog reopens.
      if (tipDialog == null) {
        StoryTipDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.story_tip_dialog, null, false);
        tipAdapter = new BaseRecyclerViewAdapter<SearchTypeListResponse, StoryTipItemBinding>(R.layout.story_tip_item) {
          @Override public void onNewBindViewHolder(SearchTypeListResponse object, int position, StoryTipItemBinding binding) {
            binding.chooseIv.setVisibility(object.isChecked ? View.VISIBLE : View.GONE);
            binding.moneyAmout.setText(object.searchText);
          }
        };
        // SearchTypeListResponse is reused here: searchText is the label and id is the leaf amount
        // written into the amount field. For example, tapping the second item fills in "388".
        tipAdapter.add(new SearchTypeListResponse("100树叶", 100));
        tipAdapter.add(new SearchTypeListResponse("388树叶", 388));
        tipAdapter.add(new SearchTypeListResponse("588树叶", 588));
        tipAdapter.add(new SearchTypeListResponse("999树叶", 999));
        tipAdapter.add(new SearchTypeListResponse("18888树叶", 18888));
        tipAdapter.add(new SearchTypeListResponse("10000树叶", 10000));

        // Every item is unchecked and then the tapped one is checked, so exactly one preset shows
        // the tick after a tap.
        tipAdapter.setOnItemClickListener((view1, position) -> {
          tipAdapter.getItem(position).isChecked = true;
          for (int i = 0; i < tipAdapter.getItemCount(); i++) {
            tipAdapter.getItem(i).isChecked = false;
          }
          tipAdapter.getItem(position).isChecked = true;
          tipAdapter.notifyDataSetChanged();
          tipDialogBinding.tipMoneyEt.setText(String.valueOf(tipAdapter.getItem(position).id));
        });
        tipDialogBinding.tipMoneyRv.setLayoutManager(new GridLayoutManager(this, 2));
        tipDialogBinding.tipMoneyRv.setAdapter(tipAdapter);
        tipDialog = new Dialog(this, R.style.CustomProgressDialog);
        // Back closes the dialog, but a touch outside it does not.
        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setContentView(tipDialogBinding.getRoot());
        Window window = tipDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // With MATCH_PARENT width, the 60-pixel side padding on the decor view leaves a margin on
        // each side of the dialog.
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tipDialogBinding.closeIv.setOnClickListener(v -> tipDialog.dismiss());
        // Only the exact strings "", "0" and "." are rejected here. Any other text is sent as it
        // is, and the dialog closes once tip() has been called.
        tipDialogBinding.tipTv.setOnClickListener(v -> {
          String tipMoney = tipDialogBinding.tipMoneyEt.getText().toString().trim();
          if (TextUtils.isEmpty(tipMoney)) {
            showShortToast("请选择或输入要打赏的金额");
          } else if (tipMoney.equals("0")) {
            showShortToast("打赏金额需大于0");
          } else if (tipMoney.equals(".")) {
            showShortToast("输入金额需要是大于0的数字");
          } else {
            tip(tipMoney);
            tipDialog.dismiss();
          }
        });
      }
      tipDialog.show();
    }
  }

  /**
   * Posts a tip from the logged-in user to the story's author, memberId. The amount is sent as the
   * entered string. No loading dialog is shown, and the result goes to handleTipResponse.
   */
  private void tip(String money) {
    Map<String, Object> map = new HashMap<>();
    map.put("username", AppConstant.USER_ID);
    map.put("productionId", story.id);
    map.put("version", story.version);
    map.put("rewardMemberId", story.memberId);
    map.put("rewardMoney", money);
    String input = AESOperator.composeJson(map);
    addDisposable(ServiceApi.gitSingleton()
      .reward(input)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::handleTipResponse, this::handleError));
  }

  /**
   * Shows the loading dialog, which handleReadResponse cancels. Every id is sent as a string, and
   * username is an empty string when nobody is logged in. versionType is added only when type is
   * not -1; the swipe handlers pass 1 to go up a version and 0 to go down.
   */
  private void readStory(int version, int chapter, int functionId, int type) {
    LoadingDialog.showDialogForLoading(this);
    Map<String, Object> map = new HashMap<>();
    map.put("username", TextUtils.isEmpty(AppConstant.USER_ID) ? "" : AppConstant.USER_ID);
    map.put("version", String.valueOf(version));
    map.put("functionId", String.valueOf(functionId));
    map.put("chapter", String.valueOf(chapter));
    if (type != -1) {
      map.put("versionType", type);
    }
    String input = AESOperator.composeJson(map);
    addDisposable(ServiceApi.gitSingleton()
      .read(input)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::handleReadResponse, this::handleError));
  }

  /**
   * A status of 0 opens the reported-story dialog, but the chapter is still stored and rendered
   * below.
   */
  private void handleReadResponse(StoryListResponse.Story story) {
    if (story.status == 0) {
      LoadingDialog.cancelDialogForLoading();
      showHasReportedDialog();
    }
    this.story = story;

    if (!TextUtils.isEmpty(story.headUrl)) {
      Glide.with(this)
        .load(story.headUrl)
        .apply(Constants.getHeadAvatarRequestOptions(this))
        .into(bindingView.userAvatar);
    }

    // The like icon is taken from isThumb on every load, so a swipe to another chapter shows that
    // chapter's own like state.
    hasThumbUp = story.isThumb == 1;
    int drawable;
    if (hasThumbUp) {
      drawable = R.mipmap.storyread_tab_icon_like_pre;
    } else {
      drawable = R.mipmap.storyread_tab_icon_like;
    }
    thumbup_tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawable), null, null);
    bindingView.setStory(story);
    //内容没有首行缩进时，在开头和每个换行后都加上两个全角空格
    if (!story.content.startsWith("　")) {
      String content = story.content.replace("\n", "\n　　");
      bindingView.content.setText("　　" + content);
    } else {
      bindingView.content.setText(story.content);
    }
    // Each counter shows its label followed by the number only when the number is positive. A
    // rewardNum of 3 appends 3; a rewardNum of 0 shows the label alone.
    if (story.rewardNum > 0) {
      bindingView.bottomBar.tipTv.setText(getString(R.string.tip) + story.rewardNum);
    } else {
      bindingView.bottomBar.tipTv.setText(getString(R.string.tip));
    }
    if (story.thumbNum > 0) {
      bindingView.bottomBar.thumbupTv.setText(getString(R.string.thumbup) + story.thumbNum);
    } else {
      bindingView.bottomBar.thumbupTv.setText(getString(R.string.thumbup));
    }
    if (story.writingNum > 0) {
      bindingView.bottomBar.writingTv.setText(getString(R.string.writing) + story.writingNum);
    } else {
      bindingView.bottomBar.writingTv.setText(getString(R.string.writing));
    }
    if (story.commerNum > 0) {
      bindingView.bottomBar.commentTv.setText(getString(R.string.comment) + story.commerNum);
    } else {
      bindingView.bottomBar.commentTv.setText(getString(R.string.comment));
    }
    bindingView.storyChapter.setText(story.version + "." + story.chapter);
    // Reset before share() so that a later read in this activity does not open the share flow
    // again.
    if (toShare) {
      toShare = false;
      if (mShareListener == null) {
        mShareListener = new CustomShareListener(this);
      }
      share();
    }
    LoadingDialog.cancelDialogForLoading();
  }

  /**
   * Any response that dealResponseNoToast does not accept opens the insufficient-balance dialog,
   * which offers a recharge.
   */
  private void handleTipResponse(BaseResponse response) {
    if (dealResponseNoToast(response, "打赏失败", false)) {
      showTipSuccessDialog();
    } else {
      showMoneyInSufficient();
    }
  }

  private Dialog moneyInSuffincientDialog;

  /**
   * Built once. The recharge button opens the charge dialog and closes this one.
   */
  private void showMoneyInSufficient() {
    if (moneyInSuffincientDialog == null) {
      StoryTipFailDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.story_tip_fail_dialog, null, false);
      moneyInSuffincientDialog = LoadingDialog.initDialog(this, tipDialogBinding.getRoot(), new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
      tipDialogBinding.chargeTv.setOnClickListener(v -> {
        showChargetDialog();
        moneyInSuffincientDialog.dismiss();
      });
      tipDialogBinding.closeIv.setOnClickListener(v -> moneyInSuffincientDialog.dismiss());
    }
    moneyInSuffincientDialog.show();
  }

  private Dialog chargeDialog;

  /**
   * In this adapter, id is the price in yuan and the leaf count shown is id × 100. For example,
   * the item with id 30 shows 30 yuan and 3000 leaves.
   */
  private void showChargetDialog() {
    if (chargeDialog == null) {
      AccountChargeDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.account_charge_dialog, null, false);
      BaseRecyclerViewAdapter<SearchTypeListResponse, ChargeItemBinding> adapter = new BaseRecyclerViewAdapter<SearchTypeListResponse, ChargeItemBinding>(R.layout.charge_item) {
        @Override public void onNewBindViewHolder(SearchTypeListResponse object, int position, ChargeItemBinding binding) {
          binding.chooseIv.setVisibility(object.isChecked ? View.VISIBLE : View.GONE);
          binding.chargeMoney.setText(object.id + "元");
          binding.chargeLeaf.setText(object.id * 100 + "树叶");
        }
      };
      tipDialogBinding.chargeRv.setLayoutManager(new GridLayoutManager(this, 2));
      tipDialogBinding.chargeRv.setAdapter(adapter);

      adapter.add(new SearchTypeListResponse("100树叶", 1));
      adapter.add(new SearchTypeListResponse("500树叶", 5));
      adapter.add(new SearchTypeListResponse("1000树叶", 10));
      adapter.add(new SearchTypeListResponse("3000树叶", 30));
      adapter.add(new SearchTypeListResponse("5000树叶", 50));
      adapter.add(new SearchTypeListResponse("10000树叶", 100));

      adapter.setOnItemClickListener((view, position) -> {
        adapter.getItem(position).isChecked = true;
        for (int i = 0; i < tipAdapter.getItemCount(); i++) {
          adapter.getItem(i).isChecked = false;
        }
        adapter.getItem(position).isChecked = true;
        adapter.notifyDataSetChanged();
        // The tapped package sets the amount and the leaves; tapping 5 gives chargeMoney 5 and
        // leftNum 500. If no package is tapped, both stay 0.
        chargeMoney = adapter.getItem(position).id;
        leftNum = chargeMoney * 100;
      });
      chargeDialog = LoadingDialog.initBottomDialogWithOutPadding(this, tipDialogBinding.getRoot());

      tipDialogBinding.closeIv.setOnClickListener(v -> {
        chargeDialog.dismiss();
      });
      // Each switch sets the other to the opposite state. type is 2 when this listener sets it and
      // 1 when the alipay listener does; the field starts at 2.
      tipDialogBinding.weixin.setOnCheckedChangeListener((buttonView, isChecked) -> {
        tipDialogBinding.alipay.setChecked(!isChecked);
        type = 2;
      });
      tipDialogBinding.alipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
        tipDialogBinding.weixin.setChecked(!isChecked);
        type = 1;
      });
      // Starts a recharge with the current package and payment type, then closes the dialog. The
      // order number field is null until a recharge response has set it.
      tipDialogBinding.pay.setOnClickListener(v -> {
        charge(orderNumber, chargeMoney, leftNum, type, 1);
        chargeDialog.dismiss();
      });
    }
    chargeDialog.show();
  }

  /**
   * Only amount, leafNum, username, type and a fixed order name reach the request map. The
   * parameters orderNum and orderStatus are not put into it.
   */
  private void charge(String orderNum, float orderMoney, float leafNum, int type, int orderStatus) {
    Map<String, Object> map = new HashMap<>();
    map.put("WIDbody", "");
    map.put("amount", orderMoney);
    map.put("leafNum", leafNum);
    map.put("username", AppConstant.USER_ID);
    map.put("type", type);
    map.put("orderName", "充值");
    String input = AESOperator.composeJson(map);
    addDisposable(ServiceApi.gitSingleton()
      .recharge(input)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::handleCharegeResponse, this::handleError));
  }

  /**
   * The order number is kept so updateOrder can pass it to the success screen. Payment starts only
   * when orderInfo is non-empty: type 1 goes to Alipay and any other type to WechatPay.
   */
  private void handleCharegeResponse(ChargeResponse response) {
    if (dealResponse(response, "充值失败", false)) {
      orderNumber = response.orderNum;
      if (!TextUtils.isEmpty(response.orderInfo)) {
        if (type == 1) {
          payByAlipay(response.orderInfo);
        } else {
          payByWeiChat(response.orderInfo);
        }
      }
    }
  }

  /**
   * payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map is posted
   * to mHandler to be handled on the main thread.
   */
  private void payByAlipay(final String orderInfo) {
    Runnable payRunnable = new Runnable() {
      @Override public void run() {
        PayTask alipay = new PayTask(StoryDetailActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.i("msp", result.toString());
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  private void payByWeiChat(String orderInfo) {
    WechatPay.pay(this, orderInfo);
  }

  private MyHandler mHandler;
  private static final int SDK_PAY_FLAG = 100;

  /**
   * Static, so it holds no implicit reference to the activity. The soft reference is a static
   * field, so each new MyHandler overwrites it, and results act on the activity created last.
   */
  private static class MyHandler extends Handler {
    private static SoftReference<StoryDetailActivity> myAccoutActivitySoftReference;

    public MyHandler(StoryDetailActivity accoutActivity) {
      myAccoutActivitySoftReference = new SoftReference<StoryDetailActivity>(accoutActivity);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG:

          @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          // PayResult is built from the SDK's result map. Only its resultStatus string decides
          // between the success and failure branches.
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(myAccoutActivitySoftReference.get(), "支付成功", Toast.LENGTH_SHORT).show();
            // updateOrder acts only on PAY_SUCCESS, by opening the charge-success screen. The
            // failure branch shows just the toast.
            myAccoutActivitySoftReference.get().updateOrder(AppConstant.PAY_SUCCESS);
          } else {
            Toast.makeText(myAccoutActivitySoftReference.get(), "支付失败", Toast.LENGTH_SHORT).show();
            myAccoutActivitySoftReference.get().updateOrder(AppConstant.PAY_FAIL);
          }
          break;
      }
    }
  }

  private boolean fromCollect;
  private String orderNumber;

  /**
   * The tip count is raised locally instead of re-reading the chapter; for example, 0 becomes 1
   * and the tip label then shows 1.
   */
  private void showTipSuccessDialog() {
    if (tipSuccessDialog == null) {
      StoryTipSuccessDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.story_tip_success_dialog, null, false);
      tipSuccessDialog = LoadingDialog.initDialog(this, tipDialogBinding.getRoot(), new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
      tipDialogBinding.closeIv.setOnClickListener(v -> tipSuccessDialog.dismiss());
    }
    tipSuccessDialog.show();
    story.rewardNum++;
    if (story.rewardNum > 0) {
      bindingView.bottomBar.tipTv.setText(getString(R.string.tip) + story.rewardNum);
    }
  }

  /**
   * hasThumbUp decides whether to remove or add the like. Both calls share handThumUpResponse,
   * which cancels the loading dialog shown here.
   */
  public void thumbUpClick(View view) {
    if (TextUtils.isEmpty(AppConstant.USER_ID)) {
      stepLoginActivity();
    } else {
      LoadingDialog.showDialogForLoading(this);
      Map<String, Object> map = new HashMap<>();
      map.put("username", AppConstant.USER_ID);
      map.put("productionId", story.id);
      map.put("version", story.version);
      String fetchMap = AESOperator.composeJson(map);
      if (hasThumbUp) {
        addDisposable(ServiceApi.gitSingleton()
          .delThumb(fetchMap)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::handThumUpResponse, this::handleError));
      } else {
        addDisposable(ServiceApi.gitSingleton()
          .thumb(fetchMap)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::handThumUpResponse, this::handleError));
      }
    }
  }

  /**
   * Declared for JELLY_BEAN_MR1 because the relative compound-drawable setter appeared in that API
   * level.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private void handThumUpResponse(BaseResponse response) {
    LoadingDialog.cancelDialogForLoading();
    if (dealResponse(response, "点赞失败", false)) {
      // The flag and count are flipped only after the server accepts the call. For example,
      // unliking at thumbNum 1 gives 0, and the label then shows no number.
      if (!hasThumbUp) {
        thumbup_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.storyread_tab_icon_like_pre), null, null);
        hasThumbUp = true;
        story.thumbNum++;
      } else {
        thumbup_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.storyread_tab_icon_like), null, null);
        hasThumbUp = false;
        story.thumbNum--;
      }
      if (story.thumbNum > 0) {
        bindingView.bottomBar.thumbupTv.setText(getString(R.string.thumbup) + story.thumbNum);
      } else {
        bindingView.bottomBar.thumbupTv.setText(getString(R.string.thumbup));
      }
    }
  }

  /**
   * 续写
   *
   * @param view
   */
  public void writingClick(View view) {
    // Writing requires login. A RESULT_OK reply under newReuestCode reloads the chapter in
    // onActivityResult.
    if (TextUtils.isEmpty(AppConstant.USER_ID)) {
      stepLoginActivity();
    } else {
      Bundle bundle = new Bundle();
      bundle.putSerializable("story", story);
      startActivityForResult(StoryWritingActivity.class, bundle, newReuestCode);
    }
  }

  /**
   * 评论
   *
   * @param view
   */
  public void commentClick(View view) {
    // Unlike writing, opening comments needs no login. A RESULT_OK reply also reloads the chapter,
    // which refreshes the counters.
    Bundle bundle = new Bundle();
    bundle.putSerializable("story", story);
    startActivityForResult(CommentListActivity.class, bundle, newReuestCode);
  }

  /**
   * 分享
   */
  private void share() {
    // The link is requested by functionId alone. Any error shows a fixed toast instead of going to
    // handleError.
    Map<String, Object> map = new HashMap<>();
    map.put("functionId", story.functionId);
    String input = AESOperator.composeJson(map);
    addDisposable(ServiceApi.gitSingleton()
      .share(input)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::handleShareResponse, throwable -> showShortToast("由于服务器原因，无法生成分享链接，请试试分享其他故事")));
  }

  private void handleShareResponse(ShareResponse response) {
    // Only the codes "000" and "0" open the share sheet; any other code or a null response does
    // nothing.
    if (response != null && !TextUtils.isEmpty(response.code) && (response.code.equals("000") || response.code.equals("0"))) {
      showShareBottomSheetBar(response.getUrl());
    }
  }

  /**
   * A new sheet is inflated on every share and stored in dialog, replacing the previous one.
   */
  private void showShareBottomSheetBar(String shareUrl) {
    ShareDialogBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.share_dialog, null, false);
    dialog = LoadingDialog.initBottomDialog(this, dialogBinding.getRoot());
    dialogBinding.viewShareWeixin.setOnClickListener(v -> {
      dialog.dismiss();
      shareToPlatform(shareUrl, SHARE_MEDIA.WEIXIN);
    });

    dialogBinding.viewShareWeixinfriend.setOnClickListener(v -> {
      dialog.dismiss();
      shareToPlatform(shareUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
    });

    dialogBinding.viewShareQq.setOnClickListener(v -> {
      dialog.dismiss();
      shareToPlatform(shareUrl, SHARE_MEDIA.SINA);
    });
    dialogBinding.shareQqzone.setOnClickListener(v -> {
      dialog.dismiss();
      shareToPlatform(shareUrl, SHARE_MEDIA.QQ);
    });

    dialogBinding.cancelTv.setOnClickListener(v -> {
      dialog.cancel();
    });
    dialog.show();
  }

  /**
   * The shared page uses the chapter name as title, the full chapter content as description and a
   * bundled image as thumbnail. mShareListener has been created on both paths that lead here.
   */
  private void shareToPlatform(String shareUrl, SHARE_MEDIA share_media) {
    UMWeb web = new UMWeb(shareUrl);
    web.setTitle(story.name);//标题
    web.setDescription(story.content);

    web.setThumb(new UMImage(this, R.mipmap.about));  //缩略图
    new ShareAction(this)
      .withMedia(web)
      .setPlatform(share_media)
      .setCallback(mShareListener)
      .share();
  }

  /**
   * Built once and reused. handleReadResponse shows it whenever a loaded chapter has status 0.
   */
  private void showHasReportedDialog() {
    if (hasReportedDialog == null) {
      StoryReportPromptDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.story_report_prompt_dialog, null, false);
      hasReportedDialog = LoadingDialog.initCenterDialog(this, tipDialogBinding.getRoot());
    }
    hasReportedDialog.show();
  }

  /**
   * Requests are checked in order: a writing or comment return under newReuestCode with RESULT_OK,
   * then the overlay request 10. Everything else, including non-OK returns under newReuestCode, is
   * forwarded to UMShareAPI so share callbacks can complete.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == newReuestCode) {
      readStory(Integer.parseInt(story.version), story.chapter, story.functionId, -1);
    } else if (requestCode == 10) {
      // canDrawOverlays exists only from Marshmallow on, so the guide is restarted only on those
      // versions and only if the permission was granted.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.canDrawOverlays(this)) {
          setOtherStatusBar();
          guideUtil = GuideUtil.getInstance();
          guideUtil.initGuide(this, detailImageArray[0], 1);
        }
      }
    } else {
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Holds the activity weakly, so a pending share callback does not keep a finished activity
   * alive.
   */
  private static class CustomShareListener implements UMShareListener {
    private WeakReference<StoryDetailActivity> mActivity;

    private CustomShareListener(StoryDetailActivity activity) {
      mActivity = new WeakReference(activity);
    }

    @Override public void onStart(SHARE_MEDIA platform) {

    }

    @Override public void onResult(SHARE_MEDIA platform) {
      if (platform.name().equals("WEIXIN_FAVORITE")) {
        Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
      } else {
        // Platforms in this list get no success toast; every other platform shows the generic
        // success message.
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
          Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }
      }
    }

    @Override public void onError(SHARE_MEDIA platform, Throwable t) {
      // The same platform list suppresses the failure toast; the error message is also logged for
      // the others.
      if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
        Toast.makeText(mActivity.get(), t.getMessage() + " 分享失败啦", Toast.LENGTH_SHORT).show();
        if (t != null) {
          com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
        }
      }
    }

    @Override public void onCancel(SHARE_MEDIA platform) {

    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mShareAction != null) {
      mShareAction.close();
    }
  }

  /**
   * Reports the end of the read session first. Then, when opened from collect or an activity
   * screen, it returns RESULT_OK so the caller can refresh.
   */
  @Override public void onBackPressed() {
    leaveRread();
    if (!fromCollect && !isFromActivity) {
      finish();
    } else {
      Intent intent = new Intent();
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
    super.onBackPressed();
  }

  /**
   * The author id is passed as text built from memberId, together with the nickname.
   */
  public void stepAuthorDetail(View view) {
    Bundle bundle = new Bundle();
    bundle.putString("authorId", String.valueOf(story.memberId));
    bundle.putString("nickname", story.memberNickname);
    startActivity(AuthorDetailActivity.class, bundle);
  }

  private GestureDetector mGestureDetector;

  private void setContentTouchListener() {

  }

  /**
   * Handles swipes on the content view. The axis with the larger displacement wins, and 50 pixels
   * is the minimum. Left loads the next chapter, right the previous, up the next version (type 1)
   * and down the previous version (type 0). For example, e1.x 300 and e2.x 200 give distanceX 100,
   * which loads the next chapter.
   */
  private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      float FLING_MIN_DISTANCE = 50;
      float distanceX = e1.getX() - e2.getX();
      float distanceY = e1.getY() - e2.getY();
      if (Math.abs(distanceX) > Math.abs(distanceY)) {
        if (distanceX > FLING_MIN_DISTANCE) {// left
          // isLastChapter 1 stops forward chapter moves, and chapter 1 stops backward moves. Each
          // move first ends the current read session with leaveRread.
          if (story.isLastChapter == 1) {
            showShortToast("当前作品章节是最后一个章节，没有下一章节");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter + 1, story.functionId, -1);
          }
        } else if (distanceX < -FLING_MIN_DISTANCE) {// right
          if (story.chapter == 1) {
            showShortToast("当前作品章节是第一个章节，没有上一章节");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter - 1, story.functionId, -1);
          }
        }
      } else {
        if (distanceY > FLING_MIN_DISTANCE) { //UP
          if (story.isVersionRight == 0) {
            showShortToast("当前作品版本是最后一个版本，没有下一版本");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter, story.functionId, 1);
          }
        } else if (distanceY < -FLING_MIN_DISTANCE) {
          if (story.isVersionLeft == 0) {
            showShortToast("当前作品版本是第一个版本，没有上一版本");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter, story.functionId, 0);
          }
        }
      }
      // Returns true for every fling, whether or not a move happened.
      return true;
    }
  }

  /**
   * The activity-level version of the same navigation, for touches no view consumed. Vertical wins
   * only when strictly larger, so ties go horizontal. For example, down at (100,500) and up at
   * (110,380) gives a vertical move of 120 against 10, so it asks for the next version.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      x1 = event.getX();
      y1 = event.getY();
    }
    if (action == MotionEvent.ACTION_UP) {
      x2 = event.getX();
      y2 = event.getY();
      if (Math.abs(y1 - y2) - Math.abs(x1 - x2) > 0) {
        if (y1 - y2 > 50) {
          if (story.isVersionRight == 0) {
            showShortToast("当前作品版本是最后一个版本，没有下一版本");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter, story.functionId, 1);
          }
        } else if (y2 - y1 > 50) {
          if (story.isVersionLeft == 0) {
            showShortToast("当前作品版本是第一个版本，没有上一版本");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter, story.functionId, 0);
          }
        }
      } else {
        if (x1 - x2 > 50) {
          if (story.isLastChapter == 1) {
            showShortToast("当前作品章节是最后一个章节，没有下一章节");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter + 1, story.functionId, -1);
          }
        } else if (x2 - x1 > 50) {
          if (story.chapter == 1) {
            showShortToast("当前作品章节是第一个章节，没有上一章节");
          } else {
            leaveRread();
            readStory(Integer.parseInt(story.version), story.chapter - 1, story.functionId, -1);
          }
        }
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Every touch on the content view goes to the gesture detector, and its result is returned as
   * whether the event was consumed.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    return mGestureDetector.onTouchEvent(event);
  }

  /**
   * fromNoLogin tells LoginActivity it was opened because an action needed login.
   */
  private void stepLoginActivity() {
    showShortToast("您还未登录，请先登录");
    Bundle bundle = new Bundle();
    bundle.putBoolean("fromNoLogin", true);
    startActivity(LoginActivity.class, bundle);
  }

  /**
   * Only success opens the receipt screen, with the stored order number, the package price and the
   * payment type. The account and time fields are left empty.
   */
  private void updateOrder(String status) {
    if (status.equals(AppConstant.PAY_SUCCESS)) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("fromCharge", true);
      bundle.putString("orderNumber", orderNumber);
      bundle.putFloat("orderMoney", chargeMoney);
      bundle.putString("account", "");
      bundle.putInt("type", type);
      bundle.putString("time", "");
      startActivity(ChargeSuccessActivity.class, bundle);
    }
  }

  /**
   * type defaults to 2. chargeMoney and leftNum stay 0 until a recharge package is tapped.
   */
  private int type = 2;
  private float chargeMoney;
  private float leftNum;

  /**
   * Tells the server the reader left the session named by userReadId. It is skipped when no story
   * is loaded or the id is empty. It runs before every chapter or version move and on back.
   */
  private void leaveRread() {
    if (story != null && !TextUtils.isEmpty(story.userReadId)) {
      Map<String, Object> map = new HashMap<>();
      map.put("userReadId", story.userReadId);
      String input = AESOperator.composeJson(map);
      ServiceApi.gitSingleton()
        .leaveRread(input)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handStartResponse, this::handleError);
    }
  }

  /**
   * Only cancels the loading dialog; the response content is not read.
   */
  private void handStartResponse(BaseResponse result) {
    LoadingDialog.cancelDialogForLoading();
  }

}
