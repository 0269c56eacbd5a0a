/*
 * Shows and edits the user's profile. onCreate wires the click handlers, fills the form from a
 * UserInfo passed in the extras if present, then asks the server for the profile, whose answer
 * replaces what is shown. The avatar URL, sex and preference ids are kept in fields that the
 * pickers, the avatar upload and the preference screen update, while nickname, signature and
 * birthday stay in their views. updateInfo gathers both into one JSON body; an avatar chosen
 * earlier is included only because the upload already stored its URL in headUrl.
 */
package com.ixlano.storytree.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.TypeListResponse;
import com.ixlano.storytree.bean.UserAvatarUploadResonse;
import com.ixlano.storytree.bean.UserInfo;
import com.ixlano.storytree.databinding.ActivityUserinfoBinding;
import com.ixlano.storytree.databinding.UserinfoSexSelectBottomLayoutBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Okio;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人资料：头像、昵称、个性签名、性别、生日、个人偏好的查看与修改
 */
public class UserInfoActivity extends BaseActivity<ActivityUserinfoBinding> {
    /**
     * onActivityResult tells this request from the gallery one by code alone, so it must differ
     * from Constants.PHOTO_REQUEST_GALLERY.
     */
    private static final int PERSON_LIKE_REQUEST = 4; // 选择个人偏好

    private String headUrl;//头像url
    private String sex;//性别
    /**
     * Sent to the server as stored; it stays null until a profile or the preference screen
     * supplies one.
     */
    private String preference;//个人偏好id，逗号分隔
    /**
     * Created on the first open and reused afterwards.
     */
    private Dialog sexDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // The layout has its own title bar
        hideToolBar(View.GONE);
        showContentView();

        bindingView.backBtn.setOnClickListener(v -> finish());
        bindingView.photographerRiv.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, Constants.PHOTO_REQUEST_GALLERY);//从相册选取
        });
        bindingView.sexTv.setOnClickListener(v -> showSexDialog());
        bindingView.birthdayTv.setOnClickListener(v -> showDatePicker());
        bindingView.likeTv.setOnClickListener(v -> stepPersonLike());
        bindingView.stepLiekImg.setOnClickListener(v -> stepPersonLike());
        bindingView.loginBtn.setOnClickListener(v -> updateInfo());

        // The extra is null when the home screen has not loaded the profile yet; user/info is
        // asked in every case, so the screen also shows what was saved here before.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("userInfo") != null) {
            setUserInfo((UserInfo) bundle.getSerializable("userInfo"));
        }
        // Requested after the extras are shown, so the server's data overwrites them when it
        // arrives.
        loadUserInfo();
    }

    /**
     * headUrl and preference are copied into fields so a save without edits sends them back
     * unchanged; the avatar is loaded only when a URL exists.
     */
    private void setUserInfo(UserInfo userInfo) {
        headUrl = userInfo.getHeadUrl();
        preference = userInfo.getPreference();
        bindingView.nicknameEt.setText(userInfo.getNickname());
        bindingView.signatureEt.setText(userInfo.getPersonalized());
        bindingView.birthdayTv.setText(userInfo.getBirthday());
        bindingView.likeTv.setText(getLikeText(preference));
        setSex(userInfo.getSex());
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).apply(Constants.getHeadAvatarRequestOptions(this)).into(bindingView.photographerRiv);
        }
    }

    /**
     * 个人偏好id（如"3,7"）转换为标签名，以空格分隔
     */
    private String getLikeText(String like) {
        // Names follow the order of Constants.typeList, not of the id string, and ids not found
        // there are dropped. Ids are compared as exact strings, so "3, 7" would not match 7.
        // Returns empty text when the ids are empty or typeList is null.
        StringBuilder likeText = new StringBuilder();
        if (!TextUtils.isEmpty(like) && Constants.typeList != null) {
            List<String> ids = Arrays.asList(like.split(","));
            for (TypeListResponse.ListBean listBean : Constants.typeList) {
                if (ids.contains(String.valueOf(listBean.getId()))) {
                    likeText.append(listBean.getName()).append(" ");
                }
            }
        }
        // Trimming drops the space appended after the last name.
        return likeText.toString().trim();
    }

    private void setSex(String sex) {
        this.sex = sex;
        // Any value other than the two constants, null included, shows an empty field.
        bindingView.sexTv.setText(Constants.SEX_MAN.equals(sex) ? "男" : Constants.SEX_WOMAN.equals(sex) ? "女" : "");
        // Lets a choice in the dialog close it; setUserInfo also comes here before the dialog
        // exists, hence the null check.
        if (sexDialog != null) {
            sexDialog.dismiss();
        }
    }

    /**
     * 选择性别
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            // The listeners read sexDialog when clicked, by which time the field holds the dialog
            // created here.
            UserinfoSexSelectBottomLayoutBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.userinfo_sex_select_bottom_layout, null, false);
            sexDialog = LoadingDialog.initBottomDialog(this, dialogBinding.getRoot());
            dialogBinding.manTv.setOnClickListener(v -> setSex(Constants.SEX_MAN));
            dialogBinding.womanTv.setOnClickListener(v -> setSex(Constants.SEX_WOMAN));
            // Cancel closes the dialog without changing sex.
            dialogBinding.cancelTv.setOnClickListener(v -> sexDialog.dismiss());
        }
        sexDialog.show();
    }

    /**
     * 选择生日
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, hence month + 1: month 0 and day 5 are written as
        // -01-05. The picker opens on today, not on the saved birthday.
        new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                bindingView.birthdayTv.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 选择个人偏好，已选的标签预先勾选
     */
    private void stepPersonLike() {
        Bundle bundle = new Bundle();
        bundle.putString("likeId", preference);
        startActivityForResult(PersonLikeActivity.class, bundle, PERSON_LIKE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the form untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PERSON_LIKE_REQUEST) {
            // The preference screen returns both the ids and their display text, so the text is
            // not rebuilt with getLikeText.
            preference = data.getStringExtra("like");
            bindingView.likeTv.setText(data.getStringExtra("likeText"));
        } else if (requestCode == Constants.PHOTO_REQUEST_GALLERY && data.getData() != null) {
            uploadAvatar(data.getData());
        }
    }

    /**
     * 上传头像，得到的地址随资料一起保存
     */
    private void uploadAvatar(Uri uri) {
        Map<String, RequestBody> map = new HashMap<>();
        try {
            // The whole image is read into memory; a read failure shows a toast and nothing is
            // uploaded.
            byte[] image = Okio.buffer(Okio.source(getContentResolver().openInputStream(uri))).readByteArray();
            // The quotes in the key make Retrofit's part map write a Content-Disposition with name
            // file and filename avatar.jpg.
            map.put("file\"; filename=\"avatar.jpg", RequestBody.create(MediaType.parse("image/*"), image));
        } catch (IOException e) {
            showShortToast("读取图片失败");
            return;
        }
        map.put("param", RequestBody.create(MediaType.parse("text/plain"), AppConstant.fetchParamWithUserName()));
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton().upload(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUploadResponse, this::handleError));
    }

    private void handleUploadResponse(UserAvatarUploadResonse response) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponse(response, "上传头像失败", false)) {
            // The new URL is only kept here and shown; it reaches the profile when the user saves.
            headUrl = response.headUrl;
            Glide.with(this).load(headUrl).apply(Constants.getHeadAvatarRequestOptions(this)).into(bindingView.photographerRiv);
        }
    }

    /**
     * 保存个人资料
     */
    private void updateInfo() {
        // Only the nickname is required; the other values are sent even when empty or null.
        String nickname = bindingView.nicknameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showShortToast("请输入昵称");
            return;
        }
        LoadingDialog.showDialogForLoading(this);
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("nickname", nickname);
        map.put("personalized", bindingView.signatureEt.getText().toString().trim());
        map.put("sex", sex);
        // The birthday is sent as the text shown, in the year-month-day form the date picker
        // writes.
        map.put("birthday", bindingView.birthdayTv.getText().toString());
        map.put("preference", preference);
        map.put("headUrl", headUrl);
        addDisposable(ServiceApi.gitSingleton().updateInfo(AESOperator.composeJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LoadingDialog.cancelDialogForLoading();
                    if (dealResponse(response, "保存失败", false)) {
                        // 首页在昵称为空时重新加载资料，刷新侧栏
                        AppConstant.USER_NICKNAME = "";
                        finish();
                    }
                }, this::handleError));
    }

    /**
     * The dialog shown here is closed in handleUserInfo; a null profile leaves the form as it is.
     */
    private void loadUserInfo() {
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton().info(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUserInfo, this::handleError));
    }

    private void handleUserInfo(UserInfo userInfo) {
        LoadingDialog.cancelDialogForLoading();
        if (userInfo != null) {
            setUserInfo(userInfo);
        }
    }
}
