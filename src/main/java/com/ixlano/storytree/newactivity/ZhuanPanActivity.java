/*
 * Drives a prize-wheel screen. On start it reads an activity id and an activity-type flag from the
 * launching intent, fetches the user's remaining draw count and the activity detail (rule text and
 * ranking list), and fills a ranking list whose rows open a story detail screen. A wheel click
 * runs a chained sequence: requestDraw fetches prize rates, handleRates picks a weighted slot and
 * its award id, requestPrize submits that id, and handlePrizeResult spins the wheel. The click
 * only starts this when the user id is set, the flag is 1 and draws remain. When the spin ends,
 * the listener lowers the local draw count, shows a result dialog that closes itself after a
 * countdown, and sends a follow-up request.
 */
package com.ixlano.storytree.newactivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.bean.ActivityDetailResponse;
import com.ixlano.storytree.bean.DrawNumResponse;
import com.ixlano.storytree.bean.RateResponse;
import com.ixlano.storytree.databinding.DrawMoneyDialogBinding;
import com.ixlano.storytree.databinding.ActivityRankItemBinding;
import com.ixlano.storytree.databinding.ZhuanPanBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.story.StoryDetailActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ZhuanPanActivity extends BaseActivity<ZhuanPanBinding> {


    /**
     * Read from the "activityId" extra. It is sent with the detail and rate requests and forwarded
     * to the story detail screen.
     */
    private int activityId;
    /**
     * Read from the "isActivity" extra. Only 1 makes the wheel clickable and lets draws run; any
     * other value, including 0 when no extras are passed, blocks draws and selects the ended text
     * for an empty ranking.
     */
    private int activityType;
    /**
     * The wheel slot, 1 to 8, chosen by pickPrizeIndex in handleRates and read by
     * handlePrizeResult, which forces it to 7 when the prize request fails.
     */
    private int prizeIndex;
    private BaseRecyclerViewAdapter<ActivityDetailResponse.RankingListBean, ActivityRankItemBinding> rankAdapter;
    /**
     * Stays 0 until a positive count arrives from the server, so clicks are refused until then.
     * After that it is lowered locally after each finished spin rather than fetched again.
     */
    private int drawCount = 0;
    private boolean enabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhuanpan);
        setTitle("活动详情");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityId = bundle.getInt("activityId");
            activityType = bundle.getInt("isActivity");
        }
        // loadActivity runs before setupRankList, so rankAdapter is still null and its clear step
        // is skipped. The responses are delivered on the main thread after onCreate returns, by
        // which time the adapter exists.
        loadActivity();


        // Clickability mirrors activityType, and onRotateClick checks the same flag again before
        // drawing.
        if (activityType == 1) {
            bindingView.turntable.setClickable(true);
        } else {
            bindingView.turntable.setClickable(false);
        }

        setupRankList();// 初始化排行榜
        bindingView.turntable.setRotateListener(new RotateListener() {
            @Override
            public void onRotateAnimation(ValueAnimator valueAnimator) {

            }

            @Override
            public void onRotateEnd(int position, String des) {
                // The server count is not fetched again here, so the text shows the local count
                // minus one per completed spin.
                drawCount--;
                bindingView.drawCountText.setText("今日还有" + drawCount + "次抽奖机会");

                DrawMoneyDialogBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_draw_money_dialog, null, false);
                final Dialog dialog = LoadingDialog.initDialogWrapContent(ZhuanPanActivity.this, dialogBinding.getRoot());
                dialogBinding.prizeText.setText(des);

                // Position 7 gets a different image. It is also the slot handlePrizeResult falls
                // back to when the prize request fails.
                if (position == 7) {
                    dialogBinding.prizeImage.setImageResource(R.mipmap.xize_guli_icon);
                } else {
                    dialogBinding.prizeImage.setImageResource(R.mipmap.xize_chouzhong_icon);
                }

                // 倒计时结束后关闭弹窗
                addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) {
                        // Each pass sleeps one second before emitting, giving 3, 2, 1, 0, so the
                        // dialog closes about four seconds after it is shown. An interruption is
                        // only printed and the loop carries on.
                        for (int i = 3; i >= 0; i--) {
                            try {
                                Thread.sleep(1000);
                                e.onNext(i);
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                        }
                        e.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer i) {
                                // Only the final value 0 acts; the earlier values just pace the
                                // countdown.
                                if (i == 0) {
                                    dialog.dismiss();
                                }
                            }
                        }));

                // The countdown runs on an io thread, so showing the dialog here is not delayed by
                // the sleeps.
                dialog.show();

                requestEligibility();
            }

            @Override
            public void onRotateClick(ImageView imageView) {
                // The login check comes first because every draw request sends AppConstant.USER_ID
                // as the username.
                if (TextUtils.isEmpty(AppConstant.USER_ID)) {
                    goToLogin();
                } else {
                    if (activityType == 1) {
                        // With a count of 0, including before the count response arrives, only a
                        // toast is shown and no request is made.
                        if (drawCount > 0) {
                            requestDraw();
                        } else {
                            showShortToast("每人每天发布一篇文章以上，有一次抽奖机会");
                        }
                    } else {
                        showShortToast("活动未开始");
                    }
                }


            }
        });


    }

    private void setupRankList() {
        rankAdapter = new BaseRecyclerViewAdapter<ActivityDetailResponse.RankingListBean, ActivityRankItemBinding>(R.layout.activity_rank_item) {
            @Override
            public void onNewBindViewHolder(ActivityDetailResponse.RankingListBean bean, int position, ActivityRankItemBinding mBinding) {
                // Builds a 1-based rank line. For example, position 0 with name X, version 2 and
                // chapter 3 gives "1.《X》2.3".
                mBinding.storyNameText.setText((position + 1) + ".《" + bean.name + "》" + bean.version + "." + bean.chapter);

                String nickname = bean.memberNickname;
                // Nicknames longer than three characters are cut to three plus "...", so "abcdef"
                // becomes "abc...". Empty or short ones are shown as they are.
                if (!TextUtils.isEmpty(bean.memberNickname) && bean.memberNickname.length() > 3) {
                    nickname = nickname.substring(0, 3) + "...";
                }
                mBinding.nicknameText.setText(nickname);

                mBinding.storyNameText.setTextColor(getResources().getColor(R.color.zhuanpan_text_color));
                mBinding.nicknameText.setTextColor(getResources().getColor(R.color.zhuanpan_text_color));

            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        bindingView.rankRecycler.setLayoutManager(layoutManager);
        bindingView.rankRecycler.setAdapter(rankAdapter);

        rankAdapter.setOnItemClickListener((view, position) -> {
            ActivityDetailResponse.RankingListBean data = rankAdapter.getData().get(position);
            // Version and chapter are fixed at 1 whatever the row holds; only functionId comes
            // from the clicked item.
            int version = 1;
            int chapter = 1;
            openStoryDetail(version, chapter, data.functionId);
        });
    }

    private void openStoryDetail(int version, int chapter, int functionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("isActivity", activityType);
        bundle.putInt("activityId", activityId);
        bundle.putInt("version", version);
        bundle.putInt("functionId", functionId);
        bundle.putInt("chapter", chapter);
        bundle.putBoolean("isFromActivity", true);
        // Passes the activity context along with request code 100 so the story screen can report
        // back to this activity.
        startActivityForResult(StoryDetailActivity.class, bundle, 100);
    }

    private void requestDraw() {
        LoadingDialog.showDialogForLoading(ZhuanPanActivity.this);

        Map<String, Object> maps = new HashMap<>();
        // The id is put in its string form here, while loadActivity puts the int.
        maps.put("activityId", String.valueOf(activityId));
        String json = AESOperator.composeJson(maps);
        // The loading dialog shown above stays up until handleRates cancels it on success.
        addDisposable(ServiceApi.gitSingleton().getRateList(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    handleRates(response);
                }, t -> handleError(t)));
    }

    private void handleRates(RateResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (response == null) return;
        // A null or empty list ends the draw here. The loading dialog is already gone, and the
        // wheel does not spin.
        if (response.rateList != null && response.rateList.size() > 0) {

            // The two tables use different orders. rates is in the order pickPrizeIndex sums, and
            // ids is laid out so that ids[(8 - prizeIndex) % 8] is the same prize. For example,
            // the 1000树叶币 rate sits in rates[0], pickPrizeIndex returns 1 for it, and (8 - 1) % 8
            // = 7 is where its id is stored.
            long[] rates = new long[8];
            int[] ids = new int[8];

            int index = 0;
            for (RateResponse.RateListBean bean :
                    response.rateList) {
                if (bean.name.equals("再接再厉")) {
                    rates[6] = bean.rate;
                    ids[1] = bean.id;
                } else if (bean.name.equals("300树叶币")) {
                    rates[5] = bean.rate;
                    ids[2] = bean.id;
                } else if (bean.name.equals("500树叶币")) {
                    rates[2] = bean.rate;
                    ids[5] = bean.id;
                } else if (bean.name.equals("1000树叶币")) {
                    rates[0] = bean.rate;
                    ids[7] = bean.id;
                } else if (bean.name.equals("10元话费")) {
                    rates[3] = bean.rate;
                    ids[4] = bean.id;
                } else if (bean.name.equals("30元话费")) {
                    rates[1] = bean.rate;
                    ids[6] = bean.id;
                } else if (bean.name.equals("优酷VIP月卡")) {
                    // The 优酷VIP月卡 name is expected twice. The first match fills rates[4] and
                    // ids[3]; each later match overwrites rates[7] and ids[0]. A name matching no
                    // branch is ignored, leaving its slot at 0.
                    if (index == 0) {
                        rates[4] = bean.rate;
                        ids[3] = bean.id;
                        index++;
                    } else {
                        rates[7] = bean.rate;
                        ids[0] = bean.id;
                    }
                }
            }

            prizeIndex = pickPrizeIndex(rates);
            // The modulo maps prizeIndex 8 to ids[0]: (8 - 8) % 8 = 0, the second VIP card entry,
            // instead of indexing past the end.
            int awardId = ids[(8 - prizeIndex) % 8];
            requestPrize(awardId);
        }
    }

    private void requestDrawCount() {
        // Both handleDrawCount and the activity-detail callback cancel this dialog, so it closes
        // as soon as either response arrives.
        LoadingDialog.showDialogForLoading(ZhuanPanActivity.this);

        Map<String, Object> maps = new HashMap<>();
        maps.put("id", String.valueOf(activityId));
        maps.put("username", AppConstant.USER_ID);
        String json = AESOperator.composeJson(maps);
        addDisposable(ServiceApi.gitSingleton().getDrawNum(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    handleDrawCount(response);
                }, t -> handleError(t)));
    }


    private void goToLogin() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }

    private void handleDrawCount(DrawNumResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (response == null) return;
        // A count of zero or less leaves drawCount and its text unchanged.
        if (response.darwNum > 0) {
            drawCount = response.darwNum;
            bindingView.drawCountText.setText("今日还有" + drawCount + "次抽奖机会");
        }
    }

    private void requestPrize(int awardId) {
        LoadingDialog.showDialogForLoading(ZhuanPanActivity.this);

        Map<String, Object> maps = new HashMap<>();
        maps.put("id", String.valueOf(awardId));
        maps.put("username", AppConstant.USER_ID);
        String json = AESOperator.composeJson(maps);
        addDisposable(ServiceApi.gitSingleton().drawPrize(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    handlePrizeResult(response);
                }, t -> handleError(t)));
    }

    private void handleEligibility(BaseResponse response) {

    }

    private void handlePrizeResult(BaseResponse response) {
        LoadingDialog.cancelDialogForLoading();
        // Any outcome other than code "000" or "0", including a null response or an empty code,
        // replaces the chosen slot with 7, so the wheel still spins.
        if (response == null || TextUtils.isEmpty(response.code) || (!response.code.equals("000") && !response.code.equals("0"))) {
            prizeIndex = 7;
        }
        // The spin starts on every prize response. The rotate listener's onRotateEnd then lowers
        // the count and shows the result.
        bindingView.turntable.startRotate(prizeIndex);
    }

    private void requestEligibility() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("username", AppConstant.USER_ID);
        String json = AESOperator.composeJson(maps);
        addDisposable(ServiceApi.gitSingleton().checkEligibility(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    handleEligibility(response);
                }, t -> handleError(t)));
    }

    /**
     * 选择奖品索引
     */
    private int pickPrizeIndex(long[] rates) {
        // 在 1~100 上取随机数，按累计概率区间落点
        Random r = new Random();
        // limit is uniform over 1 to 100, so rates are read as parts of 100.
        long limit = r.nextInt(100) + 1;
        int index = 0;
        // Walks cumulative sums. With rates[0] = 5, rates[1] = 10 and limit 12: 12 > 5 but 12 <=
        // 15, so index is 1. Any limit above the first seven rates' total lands on index 7, so the
        // last slot also takes the remainder.
        if (limit <= rates[0]) {
            index = 0;
        } else if (limit <= (rates[0] + rates[1])) {
            index = 1;
        } else if (limit <= (rates[0] + rates[1] + rates[2])) {
            index = 2;
        } else if (limit <= (rates[0] + rates[1] + rates[2] + rates[3])) {
            index = 3;
        } else if (limit <= (rates[0] + rates[1] + rates[2] + rates[3] + rates[4])) {
            index = 4;
        } else if (limit <= (rates[0] + rates[1] + rates[2] + rates[3] + rates[4] + rates[5])) {
            index = 5;
        } else if (limit <= (rates[0] + rates[1] + rates[2] + rates[3] + rates[4] + rates[5] + rates[6])) {
            index = 6;
        } else {
            index = 7;
        }

        // Shifts the result to 1 to 8, the range handleRates and startRotate expect.
        return index + 1;
    }

    private void loadActivity() {
        // Clears old rows so a reload does not append a second copy of the ranking.
        if (rankAdapter != null && rankAdapter.getData() != null && rankAdapter.getData().size() > 0) {
            rankAdapter.clear();
        }

        // The draw count request runs alongside the detail request below; neither waits for the
        // other.
        requestDrawCount();

        Map<String, Object> maps = new HashMap<>();
        maps.put("activityId", activityId);
        String json = AESOperator.composeJson(maps);
        addDisposable(ServiceApi.gitSingleton().activityDetail(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    LoadingDialog.cancelDialogForLoading();
                    showActivityDetail(response);
                }, t -> handleError(t)));
    }

    private void showActivityDetail(ActivityDetailResponse response) {
        showContentView();
        // The rule arrives as HTML and is rendered as styled text.
        bindingView.ruleText.setText(Html.fromHtml(response.rule));
        if (response.rankingList != null && response.rankingList.size() > 0) {
            rankAdapter.addAll(response.rankingList);
            bindingView.emptyText.setVisibility(View.GONE);
        } else {// 更改样式为排名为空，展示文本
            // An empty ranking shows a status line chosen by activityType instead of the list.
            bindingView.emptyText.setText((activityType == 1) ? "活动进行中..." : "活动已结束...");
            bindingView.emptyText.setTextColor(getResources().getColor(R.color.zhuanpan_text_color));
            bindingView.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
