/*
 * Shows the user's leaf balance and runs the in-app top-up flow, plus a withdrawal and
 * pay-password flow. loadMyAccount fetches the balance, and handAccountResponse shows it and
 * stores it in myAccountLeaf. Charging goes showChargeDialog, then charge, then
 * handleCharegeResponse, which hands the returned orderInfo to the Alipay SDK or to WechatPay.
 * Alipay results come back through MyHandler, and WeChat results arrive as String events on
 * RxBusHelper. Both success paths call loadMyAccount(true), which refreshes the balance and then
 * opens ChargeSuccessActivity through updateOrder. Withdrawal goes judgeFirstDrawing, then
 * optionally showSetPayPwdDialog and setPayPassword, then withDraw.
 */
package com.ixlano.storytree.account;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.baserx.ErrorBean;
import com.sylevo.mobile.commonlibrary.baserx.RxBusHelper;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.jungly.gridpasswordview.GridPasswordView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.AccountResponse;
import com.ixlano.storytree.bean.ChargeResponse;
import com.ixlano.storytree.bean.SearchTypeListResponse;
import com.ixlano.storytree.databinding.AccountChargeDialogBinding;
import com.ixlano.storytree.databinding.AccountWithdrawSetPwdDialogBinding;
import com.ixlano.storytree.databinding.ActivityMyAccountBinding;
import com.ixlano.storytree.databinding.ChargeItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;
import com.ixlano.storytree.wxapi.PayResult;
import com.ixlano.storytree.wxapi.WechatPay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccoutActivity extends BaseActivity<ActivityMyAccountBinding> {

    /**
     * Adapter for the top-up options grid; it is created on the first showChargeDialog call and
     * reused when the dialog is reopened.
     */
    private BaseRecyclerViewAdapter<SearchTypeListResponse, ChargeItemBinding> adapter;
    private Dialog chargeDialog;
    private Dialog withdrawDialog;
    /**
     * Step of the pay-password dialog: 0 means enter, 1 means confirm, and 2 or more means
     * re-enter before submitting; it is only ever incremented.
     */
    private int count = 0;
    private String withdrawMoney;
    private String pwd;

    /**
     * Leaf count of the selected top-up option (yuan times 100); 0 means nothing has been chosen
     * yet, and the pay button refuses to proceed in that case.
     */
    private float leftNum = 0;

    private static final int REQUEST_READ_PHONE_STATE = 100;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Balance parsed from the last account response; withDraw checks it before sending a request.
     */
    private float myAccountLeaf = 0.00f;

    /**
     * Order number from the most recent recharge response, forwarded to ChargeSuccessActivity by
     * updateOrder.
     */
    private String orderNumber;

    private float chargeMoney;
    private Dialog withdrawSetPwdDialog;

    private AccountChargeDialogBinding tipDialogBinding;

    /**
     * Holds the bus subscription registered in onCreate so that onDestroy can clear it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private int type = 2;//支付方式:1/支付宝2/微信

    /**
     * Only PAY_SUCCESS has an effect: it opens the success screen with the stored orderNumber,
     * chargeMoney and type, and empty account and time. Any other status, such as the PAY_FAIL
     * sent from the bus listener, does nothing.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // The handler is created on the main thread, so the Alipay results posted from the worker
        // thread in payByAlipay are handled on the UI thread.
        mHandler = new MyHandler(this);
        showContentView();
        setTitle(getString(R.string.my_account));
        setRightTitle(getString(R.string.account_detail));

        //我的账户
        loadMyAccount(false);

        // "paysuccess" reloads the account with stepSuccess set to true, so the success screen
        // opens only after the balance has been refreshed. Any string other than "paysuccess" or
        // "payfail" is treated as a cancellation and dismisses the loading dialog.
        RxBusHelper.doOnMainThread(String.class, disposables, new RxBusHelper.OnEventListener<String>() {
            @Override
            public void onEvent(String notifyBean) {
                if (notifyBean.equals("paysuccess")) {
                    showShortToast("支付成功");
                    loadMyAccount(true);
                } else if (notifyBean.equals("payfail")) {
                    showShortToast("支付失败");
                    updateOrder(AppConstant.PAY_FAIL);
                } else {
                    LoadingDialog.cancelDialogForLoading();
                    showShortToast("支付取消");
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {

            }
        });
    }

    @Override
    protected void rightClick() {
        startActivity(AccountDetailActivity.class);
    }

    public void chargeClick(View view) {
        showChargeDialog();
    }

    /**
     * Builds the bottom sheet once and caches the binding, the adapter and the dialog. Later calls
     * only restore the pay button state: it is disabled and greyed out, then re-enabled if an item
     * is still checked from the previous opening.
     */
    private void showChargeDialog() {
        if (chargeDialog == null) {
            tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.account_charge_dialog, null, false);

            adapter = new BaseRecyclerViewAdapter<SearchTypeListResponse, ChargeItemBinding>(R.layout.charge_item) {
                @Override
                public void onNewBindViewHolder(SearchTypeListResponse object, int position, ChargeItemBinding binding) {
                    binding.chooseIv.setVisibility(object.isChecked ? View.VISIBLE : View.GONE);
                    binding.chargeMoney.setText(object.id + "元");
                    // Each item's id is its price in yuan, and the leaf count shown is id times
                    // 100; for example, id 30 shows "30元" and "3000树叶".
                    binding.chargeLeaf.setText(object.id * 100 + "树叶");
                }
            };

            // Pay stays unclickable until an item is tapped; the leftNum check in its click
            // listener is a second guard.
            tipDialogBinding.pay.setClickable(false);

            tipDialogBinding.chargeRv.setLayoutManager(new GridLayoutManager(this, 2));
            tipDialogBinding.chargeRv.setAdapter(adapter);
            // Six fixed options with ids 1, 5, 10, 30, 50 and 100; the label passed in matches id
            // × 100.
            adapter.add(new SearchTypeListResponse("100树叶", 1));
            adapter.add(new SearchTypeListResponse("500树叶", 5));
            adapter.add(new SearchTypeListResponse("1000树叶", 10));
            adapter.add(new SearchTypeListResponse("3000树叶", 30));
            adapter.add(new SearchTypeListResponse("5000树叶", 50));
            adapter.add(new SearchTypeListResponse("10000树叶", 100));

            // Single selection: every item is unchecked, then the tapped one is checked and the
            // whole list is redrawn.
            adapter.setOnItemClickListener((view, position) -> {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    adapter.getItem(i).isChecked = false;
                }
                adapter.getItem(position).isChecked = true;
                adapter.notifyDataSetChanged();

                // The selection becomes the order. For example, tapping the 50 item sets
                // chargeMoney to 50.0 and leftNum to 5000.0, which are later sent as amount and
                // leafNum.
                chargeMoney = adapter.getItem(position).id;
                leftNum = chargeMoney * 100;
                tipDialogBinding.pay.setClickable(true);
                tipDialogBinding.pay.setTextColor(getResources().getColor(R.color.white));
            });

            chargeDialog = LoadingDialog.initBottomDialogWithOutPadding(this, tipDialogBinding.getRoot());

            tipDialogBinding.closeIv.setOnClickListener((View v) -> chargeDialog.dismiss());

            // Each listener flips the other button, and that in turn fires the other button's
            // listener. For example, checking alipay unchecks weixin, whose listener sets type to
            // 2. Control then returns to the alipay listener, which sets type to 1. The outer
            // assignment runs last, so the button the user tapped decides the type.
            tipDialogBinding.weixin.setOnCheckedChangeListener((buttonView, isChecked) -> {
                tipDialogBinding.alipay.setChecked(!isChecked);
                type = 2;
            });

            tipDialogBinding.alipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
                tipDialogBinding.weixin.setChecked(!isChecked);
                type = 1;
            });

            // Dismissing after charge() is fine because the dialog and its binding are cached and
            // can be shown again with the current selection.
            tipDialogBinding.pay.setOnClickListener(v -> {
                if (leftNum == 0) {
                    showShortToast("请选择要充值的金额");
                } else {
                    charge(orderNumber, chargeMoney, leftNum, type, 1);
                    chargeDialog.dismiss();
                }
            });
        } else {
            tipDialogBinding.pay.setClickable(false);
            tipDialogBinding.pay.setTextColor(getResources().getColor(R.color.login_hint_text_color));

            List<SearchTypeListResponse> searchTypeListResponses = adapter.getData();
            if (searchTypeListResponses != null && searchTypeListResponses.size() > 0) {
                for (SearchTypeListResponse searchBean : searchTypeListResponses) {
                    if (searchBean.isChecked) {
                        tipDialogBinding.pay.setClickable(true);
                        tipDialogBinding.pay.setTextColor(getResources().getColor(R.color.white));
                        break;
                    }
                }
            }
        }

        chargeDialog.show();
    }

    /**
     * Builds the recharge request from amount, leafNum, username, type and a fixed order name,
     * encrypts it with AESOperator.composeJson, and sends it on the IO scheduler. The response is
     * handled on the main thread by handleCharegeResponse.
     */
    private void charge(String orderNum, float orderMoney, float leafNum, int type, int orderStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("WIDbody", "");//订单描述
        map.put("amount", orderMoney);//金额
        map.put("leafNum", leafNum);//树叶数量
        map.put("username", AppConstant.USER_ID);//用户名
        map.put("type", type);//支付方式:1/支付宝2/微信
        map.put("orderName", "充值");//订单名称
        String input = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton()
                .recharge(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCharegeResponse, this::handleError));
    }

    /**
     * If the base check passes, the order number is stored first so that updateOrder can report it
     * later. Payment is started only if orderInfo is not empty. Type 1 goes to Alipay; any other
     * type goes to WechatPay, but only when isWxInstall succeeds, and otherwise a toast is shown.
     */
    private void handleCharegeResponse(ChargeResponse response) {
        if (dealResponseNoToast(response, "充值失败", false)) {
            orderNumber = response.orderNum;
            if (!TextUtils.isEmpty(response.orderInfo)) {
                if (type == 1) {
                    payByAlipay(response.orderInfo);
                } else {
                    if (isWxInstall(this)) {
                        payByWeiChat(response.orderInfo);
                    } else {
                        showShortToast("您手机端没有安装微信客户端，无法完成充值");
                    }
                }
            }
        }
    }

    /**
     * 支付宝
     */
    private void payByAlipay(String orderInfo) {
        // PayTask.payV2 blocks until the user finishes, so it runs on a new thread. Its result map
        // is wrapped in a Message tagged SDK_PAY_FLAG and posted to mHandler, which parses it back
        // on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyAccoutActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Only shows a notice; this click does not lead into the withdrawal methods below.
     */
    public void withDrawClick(View view) {

        showShortToast("该功能会在7月12日之后开通，请留意软件更新~");
    }

    /**
     * 提现
     */
    private void withDraw(float drawingsMoney, String drawingsNum) {
        // Refuses when the stored balance is below 100000 leaves, so the balance must be loaded by
        // loadMyAccount first.
        if (myAccountLeaf < 100000) {
            showShortToast("树叶必须大于10000才能提现");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("username", AppConstant.USER_ID);//用户名
            map.put("drawingsNum", drawingsNum);//提现订单号
            map.put("drawingsMoney", drawingsMoney);//提现金额
            // The leaf count is the amount times 100; for example, 12.5 yuan sends leafNum 1250.0.
            map.put("leafNum", 100 * drawingsMoney);

            map.put("type", 1);//提现类型
            map.put("drawingsStatus", 1);//提现状态
            map.put("drawingsAccount", "");//提现账号
            String input = AESOperator.composeJson(map);
            LoadingDialog.showDialogForLoading(this);
            addDisposable(ServiceApi.gitSingleton()
                    .drawings(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        LoadingDialog.cancelDialogForLoading();
                        if (dealResponse(response, "提现失败", false)) {

                        }
                        LoadingDialog.cancelDialogForLoading();
                    }, this::handleError));
        }
    }

    /**
     * Checks whether a pay password already exists. On a "000" or "0" code whose message contains
     * "已存在", it withdraws at once. Any other outcome, including a null or code-less response,
     * opens the set-password dialog first.
     */
    private void judgeFirstDrawing() {
        //普通提现
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton()
                .paymentCheck(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    LoadingDialog.cancelDialogForLoading();
                    if (response != null
                            && !TextUtils.isEmpty(response.code)
                            && (response.code.equals("000") || response.code.equals("0"))) {
                        if (response.message.contains("已存在")) {
                            // Float.parseFloat throws if withdrawMoney is null or not numeric, so
                            // the amount must be assigned before this path runs.
                            withDraw(Float.parseFloat(withdrawMoney), "");
                        } else {
                            showSetPayPwdDialog();
                        }
                    } else {
                        showSetPayPwdDialog();
                    }
                }, this::handleError));
    }

    /**
     * The dialog is built once and reused. The next-step text colour turns white only when the
     * grid holds exactly 6 characters, and both listener callbacks apply the same rule.
     */
    private void showSetPayPwdDialog() {
        if (withdrawSetPwdDialog == null) {
            AccountWithdrawSetPwdDialogBinding tipDialogBinding =
                    DataBindingUtil.inflate(getLayoutInflater(), R.layout.account_withdraw_set_pwd_dialog, null, false);

            withdrawSetPwdDialog = LoadingDialog.initBottomDialogWithOutPadding(this, tipDialogBinding.getRoot());

            tipDialogBinding.closeIv.setOnClickListener(v -> withdrawSetPwdDialog.dismiss());
            tipDialogBinding.pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {
                    if (tipDialogBinding.pswView.getPassWord().length() == 6) {
                        tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                    }
                }

                @Override
                public void onInputFinish(String psw) {
                    if (tipDialogBinding.pswView.getPassWord().length() == 6) {
                        tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                    }
                }
            });
            // A three-stage flow driven by count. The first 6-digit entry is stored as pwd. The
            // second must match it, or the step stays at 1. Every later entry must match it again,
            // and a match closes the dialog and sends pwd to setPayPassword. Because count is
            // never reset, reopening the dialog resumes at the re-enter stage.
            tipDialogBinding.nextStep.setOnClickListener(v -> {
                String inputPwd = tipDialogBinding.pswView.getPassWord();
                if (inputPwd.length() == 6) {
                    if (count == 0) {
                        pwd = inputPwd;
                        tipDialogBinding.setPwdPrompt.setText(getString(R.string.sure_story_tree_pay_pwd));
                        count++;
                        tipDialogBinding.pswView.clearPassword();
                    } else if (count == 1) {
                        if (inputPwd.equals(pwd)) {
                            tipDialogBinding.setPwdPrompt.setText(getString(R.string.input_story_tree_pay_pwd));
                            count++;
                            tipDialogBinding.pswView.clearPassword();
                        } else {
                            showShortToast("确认密码与设置的密码需要一致");
                        }
                    } else {
                        if (inputPwd.equals(pwd)) {
                            withdrawSetPwdDialog.dismiss();
                            setPayPassword(pwd);
                        } else {
                            showShortToast("您输入密码与设置的密码需要一致");
                        }
                    }
                } else {
                    showShortToast("请输入6位故事树支付密码");
                }
            });
        }
        withdrawSetPwdDialog.show();
    }

    /**
     * 设置支付密码
     */
    private void setPayPassword(String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);//用户名
        map.put("paymentCode", pwd);//支付密码
        String input = AESOperator.composeJson(map);
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton()
                .paymentAdd(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePayPwdResponse, this::handleError));
    }

    private void handlePayPwdResponse(BaseResponse baseResponse) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponse(baseResponse, "设置失败", false)) {
            withDraw(Float.parseFloat(withdrawMoney), "");
        }
    }


    public void payManageClick(View view) {
        startActivity(PayManageActivity.class);
    }

    /**
     * stepSuccess is passed through to handAccountResponse, so callers can chain the success
     * screen after the refreshed balance.
     */
    private void loadMyAccount(boolean stepSuccess) {
        LoadingDialog.showDialogForLoading(this);
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);//用户名
        String input = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton()
                .account(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handAccountResponse(response, stepSuccess), this::handleError));
    }

    /**
     * The loading dialog is closed and the stepSuccess branch runs even when response is null. In
     * that case the avatar, balance text and myAccountLeaf are left unchanged.
     */
    private void handAccountResponse(AccountResponse response, boolean stepSuccess) {
        LoadingDialog.cancelDialogForLoading();
        if (response != null) {

            if (!TextUtils.isEmpty(Constants.USER_HEADURL)) {
                Glide.with(this).load(Constants.USER_HEADURL).apply(Constants.getHeadAvatarRequestOptions(this)).into(bindingView.photographerRiv);
            }

            //余额
            if (!TextUtils.isEmpty(response.getRemainingSum())) {
                // parseFloat throws on text that is not numeric; an empty value shows "0" but
                // leaves myAccountLeaf at its previous value.
                myAccountLeaf = Float.parseFloat(response.getRemainingSum());
                bindingView.leafTv.setText(response.getRemainingSum());
            } else {
                bindingView.leafTv.setText("0");
            }
        }

        if (stepSuccess) {
            updateOrder(AppConstant.PAY_SUCCESS);
        }
    }

    /**
     * Reopens the charge dialog only when the phone-state request's first result is granted; a
     * denial or any other request code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showChargeDialog();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 微信支付
     */
    private void payByWeiChat(String orderInfo) {
        WechatPay.pay(this, orderInfo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing rather than disposing leaves the container reusable; it removes the
        // subscriptions it holds so their callbacks stop after destruction.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * Returns true as soon as an installed package named com.tencent.mm is found, and false if the
     * list is null or has no such entry.
     */
    public static boolean isWxInstall(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = null;
        pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Handler mHandler;

    private static class MyHandler extends Handler {

        /**
         * The field is static, so every MyHandler constructed overwrites the one reference that
         * all instances read.
         */
        private static SoftReference<MyAccoutActivity> myAccoutActivitySoftReference;

        public MyHandler(MyAccoutActivity accoutActivity) {
            myAccoutActivitySoftReference = new SoftReference<MyAccoutActivity>(accoutActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled; msg.obj is the result map built by payV2 in
            // payByAlipay. On success the activity reloads the account with stepSuccess set to
            // true, which leads to ChargeSuccessActivity, and any other status only shows a
            // failure toast.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(myAccoutActivitySoftReference.get(), "支付成功", Toast.LENGTH_SHORT).show();
                        myAccoutActivitySoftReference.get().loadMyAccount(true);
                    } else {
                        Toast.makeText(myAccoutActivitySoftReference.get(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

}
