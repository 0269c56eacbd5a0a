package com.ixlano.storytree.service;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.ixlano.storytree.bean.AccountDetailListResponse;
import com.ixlano.storytree.bean.AccountResponse;
import com.ixlano.storytree.bean.ActivityDetailResponse;
import com.ixlano.storytree.bean.ActivityListResponse;
import com.ixlano.storytree.bean.AuthResponse;
import com.ixlano.storytree.bean.AuthorDetailResponse;
import com.ixlano.storytree.bean.ChargeResponse;
import com.ixlano.storytree.bean.CommentListResponse;
import com.ixlano.storytree.bean.DrawNumResponse;
import com.ixlano.storytree.bean.FollowListResponse;
import com.ixlano.storytree.bean.LoginResponse;
import com.ixlano.storytree.bean.MessageListResponse;
import com.ixlano.storytree.bean.RateResponse;
import com.ixlano.storytree.bean.SearchListResponse;
import com.ixlano.storytree.bean.ShareResponse;
import com.ixlano.storytree.bean.StartResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.bean.TypeListResponse;
import com.ixlano.storytree.bean.UserAvatarUploadResonse;
import com.ixlano.storytree.bean.UserInfo;
import com.ixlano.storytree.bean.UserStatistics;
import com.ixlano.storytree.bean.VersionResponse;
import com.ixlano.storytree.bean.WritingResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit interface for the story service. Paths have no leading slash, so they resolve relative
 * to the Retrofit base URL, which must end in "/". The Retrofit instance that builds this
 * interface needs an RxJava 2 call adapter, because every method returns io.reactivex.Observable.
 */
public interface ServiceComm {
    /**
     * 获热门搜索
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("hotSearch/hot")
    Observable<SearchListResponse> hotSearch(@Field("param") String json);

    /**
     * 注册
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse> register(@Field("param") String json);

    /**
     * 校验验证码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("valicode/checkCode")
    Observable<BaseResponse> checkCode(@Field("param") String json);

    /**
     * 获取验证码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("valicode/sendPhoneCheck")
    Observable<BaseResponse> sendPhoneCheck(@Field("param") String json);

    /**
     * 获取个人中心资料
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<UserInfo> info(@Field("param") String json);

    /**
     * 上传图片
     *
     * @param map 参数
     * @return
     */
    @Multipart
    @POST("image/upload")
    Observable<UserAvatarUploadResonse> upload(@PartMap Map<String, RequestBody> map);

    /**
     * 更新个人资料
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateInfo")
    Observable<BaseResponse> updateInfo(@Field("param") String json);

    /**
     * 获取主页作品列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("home/index")
    Observable<StoryListResponse> homeIndex(@Field("param") String json);

    /**
     * 登录
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginResponse> login(@Field("param") String json);

    /**
     * 发表作品评论
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("production/comment")
    Observable<BaseResponse> comment(@Field("param") String json);

    /**
     * 获取作品列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("type/production")
    Observable<StoryListResponse> production(@Field("param") String json);

    /**
     * 获取用户作品列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/production")
    Observable<StoryListResponse> userProduct(@Field("param") String json);

    /**
     * 点赞
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/thumb")
    Observable<BaseResponse> thumb(@Field("param") String json);

    /**
     * 取消点赞
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/delThumb")
    Observable<BaseResponse> delThumb(@Field("param") String json);

    /**
     * 收藏
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/collect")
    Observable<AccountResponse> collect(@Field("param") String json);

    /**
     * 取消收藏
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/cancelCollect")
    Observable<AccountResponse> cancelCollect(@Field("param") String json);

    /**
     * 分享
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("production/toShare")
    Observable<ShareResponse> share(@Field("param") String json);

    /**
     * 我的收藏
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/mycollect")
    Observable<StoryListResponse> mycollect(@Field("param") String json);

    /**
     * 个人统计
     *
     * @param json 参数字符串
     * @return
     */
    @FormUrlEncoded
    @POST("user/statistics")
    Observable<UserStatistics> userStatistics(@Field("param") String json);

    /**
     * 取消关注
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/cancelAttention")
    Observable<BaseResponse> cancelAttention(@Field("param") String json);

    /**
     * 用户关注
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/attention")
    Observable<FollowListResponse> userAttention(@Field("param") String json);

    /**
     * 发表原创作品
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("production/writing")
    Observable<WritingResponse> writing(@Field("param") String json);

    /**
     * 发表新的原创故事
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("production/original")
    Observable<WritingResponse> original(@Field("param") String json);

    /**
     * 草稿编辑
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("draft/editdraft")
    Observable<BaseResponse> editdraft(@Field("param") String json);

    /**
     * 编辑草稿箱
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("draft/toeditdraft")
    Observable<StoryListResponse.Story> toeditdraft(@Field("param") String json);

    /**
     * 创建故事
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("employ/start")
    Observable<StartResponse> start(@Field("param") String json);

    /**
     * 获取草稿箱列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("draft/draftlist")
    Observable<StoryListResponse> draftlist(@Field("param") String json);

    /**
     * 获取回复列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("comment/replyshow")
    Observable<CommentListResponse> replyshow(@Field("param") String json);

    /**
     * 停止创作
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("employ/stop")
    Observable<BaseResponse> stop(@Field("param") String json);

    /**
     * 个人中心 - 粉丝列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/fans")
    Observable<FollowListResponse> userFans(@Field("param") String json);

    /**
     * 关注列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("comment/attention")
    Observable<FollowListResponse> attention(@Field("param") String json);

    /**
     * 个人中心 - 粉丝列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/toFans")
    Observable<FollowListResponse> toFans(@Field("param") String json);

    /**
     * 个人中心 - 留笔
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("production/leaveRread")
    Observable<BaseResponse> leaveRread(@Field("param") String json);

    /**
     * 修改留笔、打赏弹框、是否可以作画时
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateMessage")
    Observable<BaseResponse> updateMessage(@Field("param") String json);

    /**
     * 修改手机号
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/updatePhone")
    Observable<AccountResponse> updatePhone(@Field("param") String json);

    /**
     * 获取版本信息
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("app/version")
    Observable<VersionResponse> version(@Field("param") String json);

    /**
     * 获取账户信息
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/account")
    Observable<AccountResponse> account(@Field("param") String json);

    /**
     * 获取账户明细
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/accRecord")
    Observable<AccountDetailListResponse> accRecord(@Field("param") String json);

    /**
     * 充值
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("pay/paySure")
    Observable<ChargeResponse> recharge(@Field("param") String json);

    /**
     * 判断手机号是否存在
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/checkphone")
    Observable<BaseResponse> checkphone(@Field("param") String json);

    /**
     * 添加支付密码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/paymentAdd")
    Observable<BaseResponse> paymentAdd(@Field("param") String json);

    /**
     * 校验支付密码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/paymentCheck")
    Observable<BaseResponse> paymentCheck(@Field("param") String json);

    /**
     * 忘记支付密码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/paymentForget")
    Observable<BaseResponse> paymentForget(@Field("param") String json);

    /**
     * 修改支付密码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/paymentUpdate")
    Observable<BaseResponse> paymentUpdate(@Field("param") String json);

    /**
     * 绑定微信，微信号为空时解除绑定
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/bindWechat")
    Observable<BaseResponse> bindWechat(@Field("param") String json);

    /**
     * 绑定支付宝，支付宝用户号为空时解除绑定
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/bindAlipay")
    Observable<BaseResponse> bindAlipay(@Field("param") String json);

    /**
     * 获取支付宝授权信息
     *
     * @return
     */
    @POST("user/alipayAuthInfo")
    Observable<AuthResponse> getAlipayAuthInfo();

    /**
     * 重置密码
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/resetpwd")
    Observable<BaseResponse> resetpwd(@Field("param") String json);

    /**
     * 个人中心
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/center")
    Observable<ActivityListResponse> center(@Field("param") String json);

    /**
     * 活动说明
     *
     * @return
     */
    @POST("activity/activity")
    Observable<ActivityListResponse> activityCenter();

    /**
     * 活动列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("activity/activity")
    Observable<ActivityListResponse> activity(@Field("param") String json);

    /**
     * 获取活动详情列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("activity/activityDetail")
    Observable<ActivityDetailResponse> activityDetail(@Field("param") String json);

    /**
     * 转盘奖品及中奖概率列表
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("activity/rateList")
    Observable<RateResponse> getRateList(@Field("param") String json);

    /**
     * 今日剩余抽奖次数
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("activity/drawNum")
    Observable<DrawNumResponse> getDrawNum(@Field("param") String json);

    /**
     * 抽奖
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("activity/drawPrize")
    Observable<BaseResponse> drawPrize(@Field("param") String json);

    /**
     * 抽奖资格校验
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("activity/checkEligibility")
    Observable<BaseResponse> checkEligibility(@Field("param") String json);

    /**
     * 参加活动
     *
     * @param json 参数
     * @return
     */
    @FormUrlEncoded
    @POST("user/joinActivity")
    Observable<BaseResponse> joinActivity(@Field("param") String json);

    /**
     * 类型列表
     *
     * @return
     */
    @POST("type/list")
    Observable<TypeListResponse> typeList();

    /**
     * 意见反馈
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<AccountResponse> feedback(@Field("param") String json);

    /**
     * 保存草稿
     *
     * @return
     */
    @FormUrlEncoded
    @POST("draft/save")
    Observable<AccountResponse> saveDraft(@Field("param") String json);

    /**
     * 搜索作品
     *
     * @return
     */
    @FormUrlEncoded
    @POST("search/production")
    Observable<StoryListResponse> searchProduct(@Field("param") String json);

    /**
     * 搜索作者
     *
     * @return
     */
    @FormUrlEncoded
    @POST("search/author")
    Observable<StoryListResponse> author(@Field("param") String json);

    /**
     * 搜索历史
     *
     * @return
     */
    @FormUrlEncoded
    @POST("search/history")
    Observable<SearchListResponse> history(@Field("param") String json);

    /**
     * 相关搜索
     *
     * @return
     */
    @FormUrlEncoded
    @POST("search/relevant")
    Observable<SearchListResponse> relevant(@Field("param") String json);

    /**
     * 作家详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("author/detail")
    Observable<AuthorDetailResponse> authorDetail(@Field("param") String json);

    /**
     * 打赏
     *
     * @return
     */
    @FormUrlEncoded
    @POST("production/reward")
    Observable<BaseResponse> reward(@Field("param") String json);

    /**
     * 回复评论
     *
     * @return
     */
    @FormUrlEncoded
    @POST("comment/reply")
    Observable<BaseResponse> reply(@Field("param") String json);

    /**
     * 删除消息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/delMessage")
    Observable<AccountResponse> delMessage(@Field("param") String json);

    /**
     * 删除搜索历史
     *
     * @return
     */
    @FormUrlEncoded
    @POST("search/delHistory")
    Observable<BaseResponse> delHistory(@Field("param") String json);

    /**
     * 作画
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/drawings")
    Observable<BaseResponse> drawings(@Field("param") String json);

    /**
     * 举报
     *
     * @return
     */
    @FormUrlEncoded
    @POST("comment/report")
    Observable<BaseResponse> report(@Field("param") String json);

    /**
     * 读故事
     *
     * @param json
     * @return
     */
    @POST("production/read")
    Observable<StoryListResponse.Story> read(@Query("param") String json);

    /**
     * 用户消息列表
     *
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("user/message")
    Observable<MessageListResponse> userMessage(@Field("param") String json);

}
