/*
 * Runs the app's home screen: a side drawer with the signed-in user's avatar, level and counts, a
 * banner and a list of stories, a floating write button, and an optional award entry and popup.
 * onCreate binds the views, sets their listeners, shows the first-run guide and calls loadStory,
 * which fetches the user profile and the story type list. Each onResume empties the banner and
 * lists and fetches the home index again, and for a signed-in user also the profile or cached
 * profile and the statistics. Every request runs on the io scheduler and delivers to a handler on
 * the main thread. The handlers write shared values into the static AppConstant and Constants
 * fields and then update the views.
 */
package com.ixlano.storytree;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.AppManager;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.sylevo.mobile.commonlibrary.view.GlideCircleTransform;
import com.ixlano.storytree.account.MyAccoutActivity;
import com.ixlano.storytree.activity.ActivityDetailNewActivity;
import com.ixlano.storytree.activity.MyActivityListActivity;
import com.ixlano.storytree.banner.BannerView;
import com.ixlano.storytree.banner.OnBannerClickListener;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.bean.TypeListResponse;
import com.ixlano.storytree.bean.UserInfo;
import com.ixlano.storytree.bean.UserStatistics;
import com.ixlano.storytree.collect.MyCollectListActivity;
import com.ixlano.storytree.databinding.ActivityMainBinding;
import com.ixlano.storytree.databinding.HomeActivityPopwindowBinding;
import com.ixlano.storytree.databinding.HomeFunctionItemBinding;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.draft.DraftListActivity;
import com.ixlano.storytree.home.AllStoryActivity;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.search.SearchActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.setting.SettingActivity;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.StoryNewActivity;
import com.ixlano.storytree.user.FansListActivity;
import com.ixlano.storytree.user.FollowListActivity;
import com.ixlano.storytree.user.MessageListActivity;
import com.ixlano.storytree.user.MyProductActivity;
import com.ixlano.storytree.user.UserCenterActivity;
import com.ixlano.storytree.user.UserInfoActivity;
import com.ixlano.storytree.util.Constants;
import com.ixlano.storytree.util.GuideUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen activity that keeps its view references, two list adapters and the last home-index
 * data in fields, so that the network handlers and the click listeners can reach them.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    private ImageView user_avatar;
    private ImageView login_flag_iv;
    private ImageView menu_avatar_iv;
    private DrawerLayout drawer;
    private LinearLayout nav_view;
    private RecyclerView recent_story_rv;
    private TextView writing_jingxuan;
    private TextView message_count;
    private BannerView banner;
    private TextView click_login;
    private TextView all_tv;

    private LinearLayout has_login_ll;
    private TextView nickname;
    private TextView search_et;
    private TextView experience_value;
    private TextView product_tv;
    private TextView day_night;
    private TextView follow_tv;
    private TextView fans_tv;
    private ImageView fab;

    private LinearLayout award_ll;
    private ImageView award_iv;
    private ImageView close_award_iv;

    /**
     * Backs recent_story_rv. handHomeIndexResponse fills it from recentPro when a user is signed
     * in, or from recommendPro when no one is, and onResume empties it before each refetch.
     */
    private BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding> recentReadProAdapter;
    /**
     * Shows function names by binding each Function's name into home_function_item.
     */
    private BaseRecyclerViewAdapter<StoryListResponse.Function, HomeFunctionItemBinding> sortAdapter;
    /**
     * Stories shown in the banner. It is appended to on each home-index response and emptied in
     * onResume, and the banner click listener indexes into it, so it must match what the banner
     * displays.
     */
    private List<StoryListResponse.Story> bannerStories = new ArrayList<>();
    /**
     * Profile from the last handleUserInfo call, or null before any response arrives. stepUserInfo
     * forwards it as-is.
     */
    private UserInfo userInfo;
    private GuideUtil guideUtil = null;
    /**
     * Guide images. Both initGuide calls here pass img[0] with step 0.
     */
    private int[] img = new int[]{R.mipmap.kaipian_pic, R.mipmap.all_pic};
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built lazily on the first showActivityPopWindow call and reused after that, so its listeners
     * are set only once.
     */
    private Dialog activityPopWindow;
    /**
     * Last non-empty bestFunction list from the home index. It stays null until one arrives, and
     * it is forwarded to AllStoryActivity and ActivityDetailNewActivity when set.
     */
    private ArrayList<StoryListResponse.Function> functions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showContentView();
        hideToolBar(View.GONE);
        user_avatar = (ImageView) findViewById(R.id.user_avatar);
        login_flag_iv = (ImageView) findViewById(R.id.login_flag_iv);
        menu_avatar_iv = (ImageView) findViewById(R.id.menu_avatar_iv);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_view = (LinearLayout) findViewById(R.id.nav_view);
        recent_story_rv = (RecyclerView) findViewById(R.id.recent_story_rv);
        search_et = (TextView) findViewById(R.id.search_et);
        writing_jingxuan = (TextView) findViewById(R.id.writing_jingxuan);
        message_count = (TextView) findViewById(R.id.message_count);

        has_login_ll = (LinearLayout) findViewById(R.id.has_login_ll);
        nickname = (TextView) findViewById(R.id.nickname);
        experience_value = (TextView) findViewById(R.id.experience_value);
        product_tv = (TextView) findViewById(R.id.product_tv);
        day_night = (TextView) findViewById(R.id.day_night);
        follow_tv = (TextView) findViewById(R.id.follow_tv);
        fans_tv = (TextView) findViewById(R.id.fans_tv);

        banner = (BannerView) findViewById(R.id.banner);
        award_ll = (LinearLayout) findViewById(R.id.award_ll);
        // Float the award entry at the bottom right, raised by 44% of the screen height
        CoordinatorLayout.LayoutParams mParam = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is in pixels: a display 1920 px tall gives 1920 * 0.44 = 844.8, cast
        // down to 844. The right margin is a fixed 30 px.
        mParam.setMargins(0, 0, 30, (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.44));
        mParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        award_ll.setLayoutParams(mParam);
        close_award_iv = (ImageView) findViewById(R.id.close_award_iv);
        award_iv = (ImageView) findViewById(R.id.award_iv);
        // The award image opens the same activity detail screen as the popup's button.
        award_iv.setOnClickListener(v -> stepActivityNew());

        close_award_iv.setOnClickListener(v -> award_ll.setVisibility(View.GONE));
        search_et.setOnClickListener(v -> startActivity(SearchActivity.class));
        all_tv = (TextView) findViewById(R.id.all_tv);
        click_login = (TextView) findViewById(R.id.click_login);
        click_login.setOnClickListener(v -> startActivity(LoginActivity.class));
        // Before the home index has returned, functions is null and AllStoryActivity gets a bundle
        // without the "functions" key.
        all_tv.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            if(functions != null) {
                bundle.putSerializable("functions", functions);
            }
            startActivity(AllStoryActivity.class, bundle);
        });
        fab = (ImageView) findViewById(R.id.fab);
        // Writing requires a signed-in user. With an empty USER_ID the tap goes to the login
        // screen instead of the editor.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(AppConstant.USER_ID)) {
                    showLoginDialog();
                } else {
                    startActivity(StoryNewActivity.class);
                }
            }
        });

        // The "isFirstStart" flag in "login_set" defaults to true and is set to false right after
        // the guide starts. The guide therefore appears on the first launch and not on later ones.
        SharedPreferences preferences = getSharedPreferences("login_set", MODE_PRIVATE);
        boolean isFirstMain = preferences.getBoolean("isFirstStart", true);
        if (isFirstMain) {
            guideUtil = GuideUtil.getInstance();
            guideUtil.initGuide(this, img[0], 0);
            preferences.edit().putBoolean("isFirstStart", false).apply();
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Height in pixels, used below only to size the banner.
        int height = wm.getDefaultDisplay().getHeight();

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // The banner gets a new height only when the density is exactly 3.0. A 1920 px tall
        // display gives 1920 / 4 + 125 = 605 px. Any other density keeps the height from the
        // layout.
        if(mDisplayMetrics.density == 3.0f) {
            banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 4 + 125));
        }
        user_avatar.setOnClickListener(v -> drawer.openDrawer(Gravity.START));
        initStoryAdapter();

        // Sets the initial state of the drawer header from the global login id. onResume and
        // setUserInfo refresh it later.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            has_login_ll.setVisibility(View.GONE);
            click_login.setVisibility(View.VISIBLE);
        } else {
            has_login_ll.setVisibility(View.VISIBLE);
            click_login.setVisibility(View.GONE);
        }
        // With no network, no profile or type-list request is made here. onResume still requests
        // the home index.
        if (CommonUtils.validateInternet(this)) {
            loadStory();
        }
        // An active promotion, flagged by Constants.isActivity == 1, both opens the popup and
        // reveals the floating award entry. Otherwise award_ll keeps the visibility set in the
        // layout.
        if(Constants.isActivity == 1) {
            showActivityPopWindow();
            award_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the user to grant the draw-over-other-apps permission. The settings button sends the
     * system settings screen for this package with request code 10, and onActivityResult checks
     * for that same code.
     */
    private void askForShowOverlayPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.show_overlay));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10);
            }
        });
        builder.create().show();
    }
    /**
     * Creates both adapters and attaches the story adapter to recent_story_rv with a vertical
     * LinearLayoutManager.
     */
    private void initStoryAdapter() {
        sortAdapter = new BaseRecyclerViewAdapter<StoryListResponse.Function, HomeFunctionItemBinding>(R.layout.home_function_item) {
            @Override
            public void onNewBindViewHolder(StoryListResponse.Function object, int position, HomeFunctionItemBinding binding) {
                binding.nameTv.setText(object.name);
            }
        };

        recentReadProAdapter = new BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding>(R.layout.main_recommend_item) {
            @Override
            public void onNewBindViewHolder(StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {
                binding.setStory(object);
                if (object != null) {
                    String time = object.createTime;
                    // Drops a trailing ".0", so a createTime of "10:20:30.0" is shown as
                    // "10:20:30". A null or empty value is passed through unchanged.
                    if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
                        time = time.substring(0, time.length() - 2);
                    }
                    binding.time.setText(time);
                    // Shows version and chapter joined by a dot, so version 2 and chapter 5 give
                    // "2.5".
                    binding.version.setText(object.version + "." + object.chapter);
                    // Indent every paragraph with two full-width spaces
                    if (!object.content.startsWith("　")) {
                        String content = object.content.replace("\n", "\n　　");
                        binding.content.setText("　　" + content);
                    } else {
                        binding.content.setText(object.content);
                    }
                }
            }
        };

        recent_story_rv.setLayoutManager(new LinearLayoutManager(this));
        recent_story_rv.setAdapter(recentReadProAdapter);
        // Opens the detail screen with the tapped Story passed as a Serializable under the key
        // "story".
        recentReadProAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("story", recentReadProAdapter.getItem(position));
            startActivity(StoryDetailActivity.class, bundle);
        });
        // A function-item tap only shows a toast with its position, for example "click 2".
        sortAdapter.setOnItemClickListener((view, position) -> showShortToast("click " + position));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // Looks up drawer_layout again, which is the same view that onCreate stored in the drawer
        // field.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.prompt)
                    .setMessage(getString(R.string.exit_application))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishes every activity that AppManager tracks, then ends the
                            // process, so no back stack survives the exit.
                            AppManager.getAppManager().finishAllActivity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
            dialogBuilder.show();
        }
    }


    private void showEndApplicationDialog() {
    }

    /**
     * Sends a stop request only when EMPLOY_ID is set. The body is the map { employId } passed
     * through AESOperator.composeJson, and the response goes to handStartResponse.
     */
    private void stopApp() {
        if (!TextUtils.isEmpty(AppConstant.EMPLOY_ID)) {
            Map<String, Object> map = new HashMap<>();
            map.put("employId", AppConstant.EMPLOY_ID);
            String input = AESOperator.composeJson(map);
            ServiceApi.gitSingleton().stop(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handStartResponse, this::handleError);
        }

    }

    /**
     * Only dismisses the loading dialog, whatever the response contains.
     */
    private void handStartResponse(BaseResponse result) {
        LoadingDialog.cancelDialogForLoading();
    }

    /**
     * Makes up to two independent requests, and each one shows the loading dialog and has its own
     * handler dismiss it. The profile is fetched only for a signed-in user. The type list is
     * fetched only while the process-wide cache in Constants is null or empty, so once it is
     * filled, later screens skip the call.
     */
    private void loadStory() {
        if (!TextUtils.isEmpty(AppConstant.USER_ID)) {
            LoadingDialog.showDialogForLoading(this);
            addDisposable(ServiceApi.gitSingleton().info(AppConstant.fetchParamWithUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleUserInfo, this::handleError));
        }
        if (Constants.typeList == null || Constants.typeList.size() == 0) {
            LoadingDialog.showDialogForLoading(this);
            addDisposable(ServiceApi.gitSingleton().typeList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handTypeListResponse, this::handleError));
        }
    }

    /**
     * Replaces the cached type list and rebuilds typeMap from id to name. If an id appears twice,
     * the later name wins. A null or empty response leaves the previous cache in place.
     */
    private void handTypeListResponse(TypeListResponse typeListResponse) {
        LoadingDialog.cancelDialogForLoading();
        if(typeListResponse != null && typeListResponse.getList() != null && typeListResponse.getList().size() > 0) {
            Constants.typeList = typeListResponse.getList();
            Constants.typeMap = new HashMap<>();
            for(TypeListResponse.ListBean listBean : typeListResponse.getList()){
                Constants.typeMap.put(listBean.getId(), listBean.getName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(recentReadProAdapter != null && recentReadProAdapter.getData() != null && recentReadProAdapter.getData().size() > 0) {
            recentReadProAdapter.clear();
        }
        if(bannerStories != null && bannerStories.size() > 0) {
            bannerStories.clear();
        }
        if(sortAdapter != null && sortAdapter.getData() != null && sortAdapter.getData().size() > 0) {
            sortAdapter.clear();
        }
        addDisposable(ServiceApi.gitSingleton().homeIndex(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handHomeIndexResponse, this::handleError));
        // When signed out, the unread count is reset to 0 and the badge, the message flag and the
        // write icon are shown in their signed-out state.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            Constants.unReadCount = 0;
            fab.setImageResource(R.mipmap.home_writing_icon_pre);
            login_flag_iv.setVisibility(View.INVISIBLE);
            message_count.setVisibility(View.GONE);
        } else {
            fab.setImageResource(R.mipmap.home_writing_icon_nor);
        }
        if (!TextUtils.isEmpty(AppConstant.USER_ID)) {
            // A missing nickname means no profile has been loaded yet, so it is fetched. Otherwise
            // the cached global values are applied right away.
            if (TextUtils.isEmpty(AppConstant.USER_NICKNAME)) {
                addDisposable(ServiceApi.gitSingleton().info(AppConstant.fetchParamWithUserName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleUserInfo, this::handleError));
            } else {
                setUserInfo();
            }
            if (!TextUtils.isEmpty(Constants.USER_HEADURL)) {
                Glide.with(this).load(Constants.USER_HEADURL).apply(Constants.getHeadAvatarRequestOptions(this)).into(user_avatar);
                // The drawer avatar is cropped to a circle, shows the default head icon while
                // loading, and caches every size on disk. The header avatar uses the shared
                // options from Constants.
                RequestOptions requestOptions = new RequestOptions().transform(new GlideCircleTransform(this))
                        .placeholder(R.mipmap.head_icon_nor).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(Constants.USER_HEADURL).apply(requestOptions).into(menu_avatar_iv);
            }
            // Statistics are fetched for a signed-in user every time the screen resumes, so the
            // counts and the unread badge stay current.
            addDisposable(ServiceApi.gitSingleton().userStatistics(AppConstant.fetchParamWithUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleStatistics, this::handleError));
        }
    }

    /**
     * Fills the fans, following and works counts, and stores the unread count globally. An unread
     * count of 3 shows the badge "3" and the message flag, while 0 hides both. A null response
     * changes nothing.
     */
    private void handleStatistics(UserStatistics statistics) {
        LoadingDialog.cancelDialogForLoading();
        if (statistics != null) {
            fans_tv.setText(String.valueOf(statistics.getFansNum()));
            follow_tv.setText(String.valueOf(statistics.getAttentionNum()));
            product_tv.setText(String.valueOf(statistics.getProductionNum()));
            Constants.unReadCount = statistics.unread;
            if (Constants.unReadCount > 0) {
                message_count.setVisibility(View.VISIBLE);
                message_count.setText(String.valueOf(Constants.unReadCount));
                login_flag_iv.setVisibility(View.VISIBLE);
            } else {
                message_count.setVisibility(View.GONE);
                login_flag_iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Publishes the profile into the global fields and saves it under "useravatar" as USER_ID +
     * ";" + head URL, so user "42" with URL "u" is stored as "42;u". A null profile still
     * overwrites this.userInfo but leaves the globals untouched.
     */
    private void handleUserInfo(UserInfo userInfo) {
        LoadingDialog.cancelDialogForLoading();
        this.userInfo = userInfo;
        if (userInfo != null) {
            AppConstant.USER_NICKNAME = userInfo.getNickname();
            AppConstant.USE_MEMBER_ID = userInfo.getId();
            Constants.USER_HEADURL = userInfo.getHeadUrl();
            SharedPreferences preferences = getSharedPreferences("login_set", MODE_PRIVATE);
            preferences.edit().putString("useravatar", AppConstant.USER_ID + ";" + Constants.USER_HEADURL).apply();
            AppConstant.USER_LEVELNUM = userInfo.levelNum;
            setUserInfo();
        }
    }

    /**
     * Draws the signed-in header from the global fields, not from a response object, so it works
     * both after a fetch and from cached values.
     */
    private void setUserInfo() {
        has_login_ll.setVisibility(View.VISIBLE);
        click_login.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(Constants.USER_HEADURL)) {
            Glide.with(this).load(Constants.USER_HEADURL).apply(Constants.getHeadAvatarRequestOptions(this)).into(user_avatar);
            Glide.with(this).load(Constants.USER_HEADURL).apply(Constants.getHeadAvatarRequestOptions(this)).into(menu_avatar_iv);
        }
        nickname.setText(AppConstant.USER_NICKNAME);
        experience_value.setText("经验值" + AppConstant.USER_LEVELNUM);
        getResources().getDrawable(R.mipmap.mine_tree_one_icon);
        Drawable treeIcon;
        // Picks the tree icon from the level number: below 300 gives icon one, 300–799 gives two,
        // 800–1499 gives three, and 1500 or more gives four. A level of 950 therefore shows icon
        // three.
        if(AppConstant.USER_LEVELNUM < 300) {
            treeIcon = getResources().getDrawable(R.mipmap.mine_tree_one_icon);
        }else if(AppConstant.USER_LEVELNUM >= 300 && AppConstant.USER_LEVELNUM < 800) {
            treeIcon = getResources().getDrawable(R.mipmap.mine_tree_two_icon);
        }else if(AppConstant.USER_LEVELNUM >= 800 && AppConstant.USER_LEVELNUM < 1500) {
            treeIcon = getResources().getDrawable(R.mipmap.mine_tree_three_icon);
        }else {
            treeIcon = getResources().getDrawable(R.mipmap.mine_tree_four_icon);
        }
        experience_value.setCompoundDrawablesWithIntrinsicBounds(null, null, treeIcon, null);
    }

    /**
     * Splits recommendPro differently by login state and does nothing more when recommendPro is
     * null or empty.
     */
    private void handHomeIndexResponse(StoryListResponse storyListResponse) {
        LoadingDialog.cancelDialogForLoading();
        if (storyListResponse.bestFunction != null && storyListResponse.bestFunction.size() > 0) {
            functions = storyListResponse.bestFunction;
        }
        if (storyListResponse != null && storyListResponse.recommendPro != null && storyListResponse.recommendPro.size() > 0) {
            // A signed-in user sees every recommended story in the banner and their recent reads
            // in the list. The list is hidden when recentPro is empty.
            if (!TextUtils.isEmpty(AppConstant.USER_ID)) {
                for (StoryListResponse.Story story : storyListResponse.recommendPro) {
                    bannerStories.add(story);
                }
                banner.setEntities(bannerStories);
                writing_jingxuan.setText("最近阅读");

                if (storyListResponse != null && storyListResponse.recentPro != null && storyListResponse.recentPro.size() > 0) {
                    recentReadProAdapter.setData(storyListResponse.recentPro);
                    recent_story_rv.setVisibility(View.VISIBLE);
                } else {
                    recent_story_rv.setVisibility(View.GONE);
                }
            }else{
                banner.setVisibility(View.VISIBLE);
                writing_jingxuan.setText("续写精选");
                // A signed-out user sees at most three stories in the banner, and the next story
                // goes into the list. With 5 items, indexes 0–2 go to the banner, 3 goes to the
                // list, and 4 is not shown. With 3 items, 0–1 go to the banner and 2 to the list.
                // With 1 item, the list gets it and the banner receives no entities.
                if (storyListResponse.recommendPro.size() > 3) {
                    bannerStories.add(storyListResponse.recommendPro.get(0));
                    bannerStories.add(storyListResponse.recommendPro.get(1));
                    bannerStories.add(storyListResponse.recommendPro.get(2));
                    banner.setEntities(bannerStories);
                    recentReadProAdapter.add(storyListResponse.recommendPro.get(3));
                }else if(storyListResponse.recommendPro.size() > 2) {
                    bannerStories.add(storyListResponse.recommendPro.get(0));
                    bannerStories.add(storyListResponse.recommendPro.get(1));
                    banner.setEntities(bannerStories);
                    recentReadProAdapter.add(storyListResponse.recommendPro.get(2));
                }else if(storyListResponse.recommendPro.size() > 1) {
                    bannerStories.add(storyListResponse.recommendPro.get(0));
                    banner.setEntities(bannerStories);
                    recentReadProAdapter.add(storyListResponse.recommendPro.get(1));
                }else if(storyListResponse.recommendPro.size() == 1) {
                    recentReadProAdapter.add(storyListResponse.recommendPro.get(0));
                }else {
                    banner.setVisibility(View.GONE);
                }
            }
            // The listener is set again on each response. The size check ignores a position that
            // bannerStories does not hold, for example after onResume has cleared it and before
            // new data arrives.
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                    if (bannerStories != null && bannerStories.size() > position) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("story", bannerStories.get(position));
                        startActivity(StoryDetailActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * These public handlers take a View, the signature that an android:onClick layout attribute
     * needs. Each one sends a signed-out user to login instead of the target screen.
     */
    public void myAccount(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(MyAccoutActivity.class);
        }
    }

    public void myActivity(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(MyActivityListActivity.class);
        }
    }

    public void messageCenter(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(MessageListActivity.class);
        }
    }

    public void draftMessage(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(DraftListActivity.class);
        }
    }

    public void setOnclick(View view) {
        startActivity(SettingActivity.class);
    }

    /**
     * Flips the inherited night-mode flag. The label then names the mode that the next tap
     * switches to: "日间" while night mode is on and "夜间" while it is off.
     */
    public void nightClick(View view) {
        nightModeEnable = !nightModeEnable;
        day_night.setText(nightModeEnable ? "日间" : "夜间");
        setNightMode(nightModeEnable);
    }

    public void myCollect(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(MyCollectListActivity.class);
        }
    }

    /**
     * Passes whatever handleUserInfo last stored, which is null if no profile response has arrived
     * yet.
     */
    public void stepUserInfo(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", userInfo);
            startActivity(UserInfoActivity.class, bundle);
        }
    }

    public void stepUserCenter(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(UserCenterActivity.class);
        }
    }

    //我的粉丝
    public void myFansClick(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(FansListActivity.class);
        }
    }

    //我的关注
    public void myFollowClick(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(FollowListActivity.class);
        }
    }

    //我的产品
    public void myProductClick(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(MyProductActivity.class);
        }
    }

    /**
     * The first call inflates the popup and sets its two buttons: close only dismisses it, while
     * the see-activity button dismisses it and then opens the activity detail.
     */
    private void showActivityPopWindow() {
        if (activityPopWindow == null) {
            HomeActivityPopwindowBinding tipDialogBinding = DataBindingUtil
                    .inflate(getLayoutInflater(), R.layout.home_activity_popwindow, null, false);
            activityPopWindow = LoadingDialog.initDialogMatchParent(this, tipDialogBinding.getRoot(), Gravity.CENTER);
            tipDialogBinding.closeIv.setOnClickListener(v -> activityPopWindow.dismiss());
            tipDialogBinding.seeActivityIv.setOnClickListener(v -> {
                activityPopWindow.dismiss();
                stepActivityNew();
            });
        }
        activityPopWindow.show();
    }

    /**
     * ColorStateList uses the first state set that matches, so the order decides the color.
     * Pressed and enabled gives pressed, enabled and focused gives focused, and enabled alone
     * gives normal. Disabled but focused gives focused, disabled with a focused window gives
     * unable, and the empty set at the end catches everything else as normal.
     */
    private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }
    /**
     * Shows a "please sign in" toast and opens LoginActivity with fromNoLogin set to true. No
     * dialog is involved.
     */
    private void showLoginDialog() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class,bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner scrolls by itself only while the screen is visible. onStop stops it again.
        banner.startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoScroll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(Settings.canDrawOverlays(this)) {
                setOtherStatusBar(); //有权限的处理逻辑
                guideUtil = GuideUtil.getInstance();
                guideUtil.initGuide(this, img[0], 0);
            }
        }
    }

    /**
     * Packs the global activity id and flag, plus functions when they are known, for the activity
     * detail screen. Both the award icon and the popup button call it.
     */
    private void stepActivityNew() {
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", Constants.activityId);
        bundle.putInt("isActivity", Constants.isActivity);
        if (functions != null) {
            bundle.putSerializable("functions", functions);
        }
        startActivity(ActivityDetailNewActivity.class, bundle);
    }
}
