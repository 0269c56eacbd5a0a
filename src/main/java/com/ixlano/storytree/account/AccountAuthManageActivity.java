/*
 * Lets the user link or unlink the account's WeChat and Alipay logins and keeps both row labels in
 * step with the result. For WeChat, weichatBind checks that the app is installed and toggleOauth
 * starts a UMeng authorisation or deletion. authListener then sends the returned openid or unionid
 * to bindWeChat. For Alipay, aliBind fetches an auth info string from the server and
 * startAlipayAuth runs AuthTask on a worker thread. AuthHandler brings that result back to the
 * main thread, where the user_id goes to bindAlipay. Unlinking either service sends an empty id
 * through the same bind request.
 */
package com.ixlano.storytree.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.AccountAuthManageBinding;
import com.ixlano.storytree.databinding.UnbindDialogBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for linking and unlinking the account's WeChat and Alipay logins. Link state is read from
 * alipayBound and wechatBound, where 1 means linked.
 */
public class AccountAuthManageActivity extends BaseActivity<AccountAuthManageBinding> {

    private static final int MSG_BIND = 1;
    /**
     * what-code for the Alipay auth result that the worker thread posts to AuthHandler.
     */
    private static final int MSG_AUTH_RESULT = 2;

    /**
     * Set by toggleOauth before each UMeng call so the shared authListener can tell a deletion
     * result from a new authorisation. Only a new authorisation (or one restored in
     * restoreAuthResult) goes on to bindWeChat.
     */
    private boolean unbinding = false;
    /**
     * Created in onCreate before restoreAuthResult runs, because that method's onStart callback
     * may show it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the main thread in onCreate, so the messages it receives are handled on the main
     * looper.
     */
    private AuthHandler handler;
    /**
     * Static, so the value outlives this activity and a new instance shows the last known state;
     * both flags start at 0 (not linked).
     */
    private static int alipayBound;
    private static int wechatBound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        setTitle("账号管理");
        showContentView();

        progressDialog = new ProgressDialog(this);
        // On a fresh process both static flags are 0, so both rows start with the bind text.
        refreshBindStatus();
        // With a saved state, UMeng can deliver a WeChat authorisation that was still pending when
        // the activity was recreated.
        restoreAuthResult(savedInstanceState);

        handler = new AuthHandler(this);
    }

    private void restoreAuthResult(Bundle savedInstanceState) {
        // Reads the auth result that UMeng stored in the bundle through onSaveInstanceState below.
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener(){
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(progressDialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize succeed", Toast.LENGTH_SHORT).show();
                refreshBindStatus();
                // Uses the same id choice as authListener: openid, or unionid when openid is
                // empty.
                bindWeChat(map.get(TextUtils.isEmpty(map.get("openid")) ? "unionid" : "openid"));
                SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize onError", Toast.LENGTH_SHORT).show();
                refreshBindStatus();
                SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize onCancel", Toast.LENGTH_SHORT).show();
                refreshBindStatus();
                SocializeUtils.safeCloseDialog(progressDialog);
            }
        });
    }

    /**
     * Redraws both rows from alipayBound and wechatBound. A value of 1 gets the has_bind text and
     * style; any other value gets the bind text and style.
     */
    private void refreshBindStatus() {
        if (alipayBound == 1) {
            setHasBindStyle(bindingView.tvAlipayBind);
        } else {
            setBindStyle(bindingView.tvAlipayBind);
        }

        if (wechatBound == 1) {
            setHasBindStyle(bindingView.tvWechatBind);
        } else {
            setBindStyle(bindingView.tvWechatBind);
        }
    }

    /**
     * Look for a row that can still be linked: the bind text on the blue rounded background.
     */
    private void setBindStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.account_binded));
        textView.setBackgroundResource(R.drawable.bind_blue_rectange_5_corner);
        textView.setText(getResources().getString(R.string.bind));
    }

    /**
     * Look for a linked row: the has_bind text on the plain rounded background.
     */
    private void setHasBindStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.account_unbind));
        textView.setBackgroundResource(R.drawable.bind_rectange_5_corner);
        textView.setText(getResources().getString(R.string.has_bind));
    }

    /**
     * The branch depends on wechatBound, and both callers pass WEIXIN. At 1 the stored
     * authorisation is deleted, otherwise a new one starts. Either way the outcome comes back
     * through authListener.
     */
    private void toggleOauth(SHARE_MEDIA mediaType) {
        if (wechatBound == 1) {
            unbinding = true;
            UMShareAPI.get(this).deleteOauth(this, mediaType, authListener);
        } else {
            unbinding = false;
            UMShareAPI.get(this).doOauthVerify(this, mediaType, authListener);
        }

    }

    /**
     * Click handler for the WeChat row. A linked account must confirm before unlinking. An
     * unlinked one needs the WeChat app installed, and otherwise only a toast is shown.
     */
    public void weichatBind(View v){
        if (wechatBound == 1) {
            showUnbindDialog(SHARE_MEDIA.WEIXIN);
        } else {
            boolean isInstall = UMShareAPI.get(AccountAuthManageActivity.this).isInstall(AccountAuthManageActivity.this, SHARE_MEDIA.WEIXIN);
            if(isInstall){
                toggleOauth(SHARE_MEDIA.WEIXIN);
            } else{
                showShortToast("您手机端还没有安装微信应用");
            }
        }
    }

    /**
     * Click handler for the Alipay row. If linked, it asks to confirm unlinking; if not, it starts
     * by fetching the auth info from the server.
     */
    public void aliBind(View v) {
        if (alipayBound == 1) {
            showUnbindDialog(SHARE_MEDIA.ALIPAY);
        } else {
            requestAlipayAuthInfo();
        }
    }

    /**
     * Shared by both UMeng calls in toggleOauth. Every outcome closes the progress dialog and
     * shows a toast. Only a completed authorisation, not a deletion, goes on to the server.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(AccountAuthManageActivity.this, "成功了", Toast.LENGTH_LONG).show();
            if(!unbinding) {
                // Example: a map with an empty openid and unionid "u1" sends "u1"; a non-empty
                // openid is sent as is.
                String id = map.get(TextUtils.isEmpty(map.get("openid")) ? "unionid" : "openid");
                bindWeChat(id);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(AccountAuthManageActivity.this, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(AccountAuthManageActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sends openId for AppConstant.USER_ID. An empty openId unlinks: on an accepted response
     * wechatBound becomes 0, and otherwise it becomes 1. Local state changes only when
     * dealResponseWithOutToast accepts the result. Errors go to handleError.
     */
    private void bindWeChat(String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", AppConstant.USER_ID);
        // The id goes under the key "oppenid"; an empty string here is the unlink request from
        // showUnbindDialog.
        params.put("oppenid", openId);
        // composeJson builds, from the whole map, the single string that the bind request takes.
        String encryptJson = AESOperator.composeJson(params);

        LoadingDialog.showDialogForLoading(this);
        // The request runs on an io thread and its result is handled on the main thread, where the
        // views are changed.
        addDisposable(ServiceApi.gitSingleton().bindWechat(encryptJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Closed before the result check, so it goes away whether or not the server
                    // accepts.
                    LoadingDialog.cancelDialogForLoading();
                    if(dealResponseWithOutToast(result, "绑定失败", false)){
                        // The flag follows the id just sent: an empty id means this request was an
                        // unlink.
                        if(TextUtils.isEmpty(openId)) {
                            wechatBound = 0;
                        } else {
                            wechatBound = 1;
                        }
                        refreshBindStatus();
                    }
                }, this::handleError));
    }

    /**
     * Follows the same flow as bindWeChat, for Alipay. userId goes under "userid", and an empty
     * one unlinks. alipayBound changes only when dealResponseWithOutToast accepts the result, and
     * errors go to handleError.
     */
    private void bindAlipay(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", AppConstant.USER_ID);
        params.put("userid", userId);
        String encryptJson = AESOperator.composeJson(params);

        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton().bindAlipay(encryptJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LoadingDialog.cancelDialogForLoading();
                    if(dealResponseWithOutToast(result, "绑定失败", false)){
                        if(TextUtils.isEmpty(userId)) {
                            alipayBound = 0;
                        } else {
                            alipayBound = 1;
                        }
                        refreshBindStatus();
                    }
                }, this::handleError));
    }

    /**
     * First Alipay step: asks the server for the auth info string that the Alipay SDK needs. The
     * loading dialog stays up until the reply or handleError.
     */
    private void requestAlipayAuthInfo() {
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton().getAlipayAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LoadingDialog.cancelDialogForLoading();
                    // A non-empty info starts the SDK; otherwise the server's message is shown, or
                    // msg when message is empty.
                    if (response != null && !TextUtils.isEmpty(response.info)) {
                        startAlipayAuth(response.info);
                    } else {
                        showShortToast(TextUtils.isEmpty(response.message) ? response.msg : response.message);
                    }
                }, this::handleError));
    }

    /**
     * authV2 waits for the user's result in Alipay, so it runs on a new thread. The raw result map
     * goes to AuthHandler instead of touching views from that thread.
     */
    private void startAlipayAuth(final String authInfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AccountAuthManageActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = MSG_AUTH_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, UMeng never receives the result of the WeChat screen and
        // authListener is not called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees what UMShareAPI holds for this activity once the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a pending UMeng authorisation so that restoreAuthResult can pick it up if the
        // activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a finished
     * activity alive.
     */
    private static class AuthHandler extends Handler {

        private WeakReference<AccountAuthManageActivity> activityRef;

        public AuthHandler(AccountAuthManageActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base call runs handleMessage first; the result handling below then runs in
            // dispatchMessage itself, on the main looper.
            super.dispatchMessage(msg);

            switch (msg.what) {

                case MSG_AUTH_RESULT : {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                        // Success also needs an auth code; a 9000/200 result without one is
                        // reported as a failure.
                        if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                            Toast.makeText(activityRef.get(), "授权成功", Toast.LENGTH_SHORT)
                                    .show();

                            String authInfo = authResult.getResult();
                            // The result is an &-joined list of key=value pairs. Example:
                            // "a=1&user_id=42" gives the pairs "a=1" and "user_id=42", and the
                            // second sends "42" to bindAlipay. Each pair containing user_id
                            // triggers its own bind.
                            String[] pairs = authInfo.split("&");
                            if (pairs != null && pairs.length > 0) {
                                for (String pair : pairs) {
                                    if (pair.contains("user_id")) {
                                        String userId = pair.split("=")[1];
                                        activityRef.get().bindAlipay(userId);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(activityRef.get(), "授权失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(activityRef.get(), "授权失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Asks before unlinking. On WeChat, confirm deletes the UMeng authorisation and then sends an
     * empty id; on Alipay it only sends an empty id. Cancel or a touch outside just closes the
     * dialog.
     */
    private void showUnbindDialog(SHARE_MEDIA mediaType) {
        UnbindDialogBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(),
                                                R.layout.unbind_dialog,
                                                null, false);
        Dialog dialog = createBottomDialog(dialogBinding.getRoot());
        dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();

            if (mediaType.equals(SHARE_MEDIA.WEIXIN)) {
                // Runs while wechatBound is still 1, so toggleOauth takes the deletion branch;
                // bindWeChat clears the flag only when its response arrives.
                toggleOauth(mediaType);
                bindWeChat("");
            } else {
                bindAlipay("");
            }
        });
        dialog.show();
    }

    /**
     * Centres the given view in a cancelable dialog sized to its content; the caller is the one
     * that shows it.
     */
    private Dialog createBottomDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        window.setAttributes(lp);
        return dialog;
    }
}
