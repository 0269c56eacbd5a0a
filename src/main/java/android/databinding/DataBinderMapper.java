/*
 * Resolves Android data binding lookups for one app module. getLayoutId turns the tag string on an
 * inflated root view into a layout resource id. getDataBinder turns that id plus the root view
 * into the matching generated binding by calling that class's static bind method.
 * convertBrIdToString turns a binding-variable id into its name. The class keeps no instance
 * state; its shared data is the static name array in InnerBrLookup and the constant ids of
 * R.layout. Unmatched input never throws from this class's own code: unknown tags give 0, unknown
 * ids give null, and out-of-range variable ids give null.
 */
package android.databinding;

import android.view.View;

import com.sylevo.mobile.commonlibrary.databinding.ActivityBaseBinding;
import com.sylevo.mobile.commonlibrary.databinding.ActivityBaseWithoutStatusbarBinding;
import com.sylevo.mobile.commonlibrary.databinding.ActivityClipimageBinding;
import com.sylevo.mobile.commonlibrary.databinding.FragmentBaseBinding;
import com.sylevo.mobile.commonlibrary.databinding.ImageDetailPagerBinding;
import com.sylevo.mobile.commonlibrary.databinding.ItemGridviewBinding;
import com.sylevo.mobile.commonlibrary.databinding.RecyclerviewBaseBinding;
import com.sylevo.mobile.commonlibrary.databinding.SwipeRecyclerviewBaseBinding;
import com.sylevo.mobile.commonlibrary.databinding.TabSearchBaseBinding;
import com.sylevo.mobile.commonlibrary.databinding.TitlebarLogoImageBinding;
import com.sylevo.mobile.commonlibrary.databinding.XrecyclerviewBaseBinding;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.AccountAuthManageBinding;
import com.ixlano.storytree.databinding.AccountChargeDialogBinding;
import com.ixlano.storytree.databinding.AccountDetailItemBinding;
import com.ixlano.storytree.databinding.AccountWithdrawDialogBinding;
import com.ixlano.storytree.databinding.AccountWithdrawSetPwdDialogBinding;
import com.ixlano.storytree.databinding.ActivityAboutBinding;
import com.ixlano.storytree.databinding.ActivityAllStoryBinding;
import com.ixlano.storytree.databinding.ActivityAuthorDetailBinding;
import com.ixlano.storytree.databinding.ActivityChangeTelephoneBinding;
import com.ixlano.storytree.databinding.ActivityChargeSuccessBinding;
import com.ixlano.storytree.databinding.ActivityCompleteUserinfoBinding;
import com.ixlano.storytree.databinding.ActivityDetailBinding;
import com.ixlano.storytree.databinding.ActivityDetailJoinBinding;
import com.ixlano.storytree.databinding.ActivityDetailNewBinding;
import com.ixlano.storytree.databinding.ActivityDetailPrizeItemBinding;
import com.ixlano.storytree.databinding.ActivityFeedbackBinding;
import com.ixlano.storytree.databinding.ActivityFindPwdBinding;
import com.ixlano.storytree.databinding.ActivityFontSetBinding;
import com.ixlano.storytree.databinding.ActivityForgetPayPwdBinding;
import com.ixlano.storytree.databinding.ActivityItemBinding;
import com.ixlano.storytree.databinding.ActivityLoginBinding;
import com.ixlano.storytree.databinding.ActivityMainBinding;
import com.ixlano.storytree.databinding.ActivityMyAccountBinding;
import com.ixlano.storytree.databinding.ActivityPayManagementBinding;
import com.ixlano.storytree.databinding.ActivityPersonLikeBinding;
import com.ixlano.storytree.databinding.ActivityQuestionDetailBinding;
import com.ixlano.storytree.databinding.ActivityRankItemBinding;
import com.ixlano.storytree.databinding.ActivityRegisterBinding;
import com.ixlano.storytree.databinding.ActivitySearchBinding;
import com.ixlano.storytree.databinding.ActivitySettingBinding;
import com.ixlano.storytree.databinding.ActivityStoryCommentListBinding;
import com.ixlano.storytree.databinding.ActivityStoryDetailBinding;
import com.ixlano.storytree.databinding.ActivityStoryNewBinding;
import com.ixlano.storytree.databinding.ActivityStoryReportBinding;
import com.ixlano.storytree.databinding.ActivityStoryWritingBinding;
import com.ixlano.storytree.databinding.ActivityUserCenterBinding;
import com.ixlano.storytree.databinding.ActivityUserinfoBinding;
import com.ixlano.storytree.databinding.AllFlagDefinedItemViewBinding;
import com.ixlano.storytree.databinding.AllFlagItemBinding;
import com.ixlano.storytree.databinding.AwardWritingSuccessDialogBinding;
import com.ixlano.storytree.databinding.BannerViewItemBinding;
import com.ixlano.storytree.databinding.ChangePayPwdDialogBinding;
import com.ixlano.storytree.databinding.ChargeItemBinding;
import com.ixlano.storytree.databinding.ChargeSuccessItemBinding;
import com.ixlano.storytree.databinding.CommentEditLayoutBinding;
import com.ixlano.storytree.databinding.CommentInputBottomLayoutBinding;
import com.ixlano.storytree.databinding.CommentListItemBinding;
import com.ixlano.storytree.databinding.CommentReplyListItemBinding;
import com.ixlano.storytree.databinding.DrawMoneyDialogBinding;
import com.ixlano.storytree.databinding.EntryBinding;
import com.ixlano.storytree.databinding.FollowListItemBinding;
import com.ixlano.storytree.databinding.HomeActivityPopwindowBinding;
import com.ixlano.storytree.databinding.HomeFunctionItemBinding;
import com.ixlano.storytree.databinding.MainMenuLayoutBinding;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.databinding.MessageClearSureDialogBinding;
import com.ixlano.storytree.databinding.MessageListItemBinding;
import com.ixlano.storytree.databinding.NavHeaderMainBinding;
import com.ixlano.storytree.databinding.PersonLikeItemBinding;
import com.ixlano.storytree.databinding.SearchHistoryItemBinding;
import com.ixlano.storytree.databinding.SearchHotItemBinding;
import com.ixlano.storytree.databinding.SearchRelateItemBinding;
import com.ixlano.storytree.databinding.SearchTypeLayoutBinding;
import com.ixlano.storytree.databinding.SearchTypeListItemBinding;
import com.ixlano.storytree.databinding.SettingDialogBinding;
import com.ixlano.storytree.databinding.SettingItemBinding;
import com.ixlano.storytree.databinding.ShareDialogBinding;
import com.ixlano.storytree.databinding.StoryAllHeaderviewBinding;
import com.ixlano.storytree.databinding.StoryDetailBottomLayoutBinding;
import com.ixlano.storytree.databinding.StoryDetailRightPopWindowBinding;
import com.ixlano.storytree.databinding.StoryReplyBottomLayoutBinding;
import com.ixlano.storytree.databinding.StoryReportListItemBinding;
import com.ixlano.storytree.databinding.StoryReportPromptDialogBinding;
import com.ixlano.storytree.databinding.StoryReportSuccessDialogBinding;
import com.ixlano.storytree.databinding.StoryTipDialogBinding;
import com.ixlano.storytree.databinding.StoryTipFailDialogBinding;
import com.ixlano.storytree.databinding.StoryTipItemBinding;
import com.ixlano.storytree.databinding.StoryTipSuccessDialogBinding;
import com.ixlano.storytree.databinding.StoryWritingBottomSheetDialogBinding;
import com.ixlano.storytree.databinding.StoryWritingClassfyListItemBinding;
import com.ixlano.storytree.databinding.UnbindDialogBinding;
import com.ixlano.storytree.databinding.UserProtocolItemBinding;
import com.ixlano.storytree.databinding.UserinfoSexSelectBottomLayoutBinding;
import com.ixlano.storytree.databinding.ViewBannerBinding;
import com.ixlano.storytree.databinding.ZhuanPanBinding;

/**
 * Maps layouts to their binding classes in two directions: a layout id plus its inflated root view
 * to a ViewDataBinding, and a root tag string to a layout id. It also maps binding-variable ids to
 * names. Both layout tables list the same 96 layouts. A layout added to one and not the other
 * breaks the round trip: its tag would resolve to an id that getDataBinder answers with null, or
 * its id would bind but its tag would resolve to 0.
 */
class DataBinderMapper {
    /**
     * Because this is a static final int set from a literal, it is a compile-time constant, and
     * Java inlines the value into any class that reads it. Changing it here therefore also needs
     * those readers to be recompiled. It is package-private, so only code in android.databinding
     * can refer to it.
     */
    final static int TARGET_MIN_SDK = 15;

    /**
     * Takes no arguments and sets nothing, because the mapper has no instance fields. Every lookup
     * depends only on its arguments and on static data, so a single instance can serve every call.
     */
    public DataBinderMapper() {
    }

    /**
     * Picks the generated binding class for layoutId and delegates to its static bind(view,
     * bindingComponent), returning whatever that call returns. The view is expected to be the root
     * inflated from that same layout; this method does not check that and only dispatches on the
     * id. Each case returns at once, so nothing falls through between cases, and an unlisted id
     * reaches the final return. For example, R.layout.entry yields EntryBinding.bind(view,
     * bindingComponent), while 0, the value getLayoutId gives for an unknown tag, yields null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Never assigned after this line; it only supplies the null that unmatched ids return.
        ViewDataBinding binding = null;
        // Case labels must be compile-time constants, so this switch compiles only while every
        // R.layout field used here is a constant int. Java also rejects duplicate labels, so two
        // entries with the same id value fail to compile instead of one silently hiding the other.
        switch(layoutId) {
        // Every case follows one pattern: the layout constant, then the generated class's static
        // bind with the same two arguments. Adding a layout needs four edits: its import, a case
        // here, and both a tag case and an index case in getLayoutId. Leaving out any one of them
        // breaks the tag-to-binding path for that layout only.
        case R.layout.account_charge_dialog:
            return AccountChargeDialogBinding.bind(view, bindingComponent);
        case R.layout.account_detail_item:
            return AccountDetailItemBinding.bind(view, bindingComponent);
        case R.layout.account_withdraw_dialog:
            return AccountWithdrawDialogBinding.bind(view, bindingComponent);
        case R.layout.account_withdraw_set_pwd_dialog:
            return AccountWithdrawSetPwdDialogBinding.bind(view, bindingComponent);
        case R.layout.activity_about:
            return ActivityAboutBinding.bind(view, bindingComponent);
        // Here the layout name and the binding class name do not share a stem:
        // activity_account_management binds with AccountAuthManageBinding. Renaming either side
        // means updating this case, the import, and the matching tag case in getLayoutId, which
        // uses index 92.
        case R.layout.activity_account_management:
            return AccountAuthManageBinding.bind(view, bindingComponent);
        case R.layout.activity_all_story:
            return ActivityAllStoryBinding.bind(view, bindingComponent);
        case R.layout.activity_author_detail:
            return ActivityAuthorDetailBinding.bind(view, bindingComponent);
        // The binding classes for activity_base, activity_base_without_statusbar and several later
        // cases are imported from com.sylevo.mobile.commonlibrary.databinding. They are still
        // keyed by this module's R.layout ids, so they resolve through this mapper alongside the
        // module's own layouts.
        case R.layout.activity_base:
            return ActivityBaseBinding.bind(view, bindingComponent);
        case R.layout.activity_base_without_statusbar:
            return ActivityBaseWithoutStatusbarBinding.bind(view, bindingComponent);
        case R.layout.activity_change_telephone:
            return ActivityChangeTelephoneBinding.bind(view, bindingComponent);
        case R.layout.activity_charge_success:
            return ActivityChargeSuccessBinding.bind(view, bindingComponent);
        // Also bound with a class from the common library package, yet keyed by this module's
        // R.layout.activity_clipimage.
        case R.layout.activity_clipimage:
            return ActivityClipimageBinding.bind(view, bindingComponent);
        case R.layout.activity_complete_userinfo:
            return ActivityCompleteUserinfoBinding.bind(view, bindingComponent);
        case R.layout.activity_detail:
            return ActivityDetailBinding.bind(view, bindingComponent);
        case R.layout.activity_detail_join:
            return ActivityDetailJoinBinding.bind(view, bindingComponent);
        case R.layout.activity_detail_new:
            return ActivityDetailNewBinding.bind(view, bindingComponent);
        case R.layout.activity_detail_prize_item:
            return ActivityDetailPrizeItemBinding.bind(view, bindingComponent);
        // Another case where the names differ: the layout is activity_draw_money_dialog and the
        // binding is DrawMoneyDialogBinding. Its tag case in getLayoutId sets index 93.
        case R.layout.activity_draw_money_dialog:
            return DrawMoneyDialogBinding.bind(view, bindingComponent);
        case R.layout.activity_feedback:
            return ActivityFeedbackBinding.bind(view, bindingComponent);
        case R.layout.activity_find_pwd:
            return ActivityFindPwdBinding.bind(view, bindingComponent);
        case R.layout.activity_font_set:
            return ActivityFontSetBinding.bind(view, bindingComponent);
        case R.layout.activity_forget_pay_pwd:
            return ActivityForgetPayPwdBinding.bind(view, bindingComponent);
        case R.layout.activity_item:
            return ActivityItemBinding.bind(view, bindingComponent);
        case R.layout.activity_login:
            return ActivityLoginBinding.bind(view, bindingComponent);
        case R.layout.activity_main:
            return ActivityMainBinding.bind(view, bindingComponent);
        case R.layout.activity_my_account:
            return ActivityMyAccountBinding.bind(view, bindingComponent);
        case R.layout.activity_pay_management:
            return ActivityPayManagementBinding.bind(view, bindingComponent);
        case R.layout.activity_person_like:
            return ActivityPersonLikeBinding.bind(view, bindingComponent);
        case R.layout.activity_question_detail:
            return ActivityQuestionDetailBinding.bind(view, bindingComponent);
        case R.layout.activity_rank_item:
            return ActivityRankItemBinding.bind(view, bindingComponent);
        case R.layout.activity_register:
            return ActivityRegisterBinding.bind(view, bindingComponent);
        case R.layout.activity_search:
            return ActivitySearchBinding.bind(view, bindingComponent);
        case R.layout.activity_setting:
            return ActivitySettingBinding.bind(view, bindingComponent);
        case R.layout.activity_story_comment_list:
            return ActivityStoryCommentListBinding.bind(view, bindingComponent);
        case R.layout.activity_story_detail:
            return ActivityStoryDetailBinding.bind(view, bindingComponent);
        case R.layout.activity_story_new:
            return ActivityStoryNewBinding.bind(view, bindingComponent);
        case R.layout.activity_story_report:
            return ActivityStoryReportBinding.bind(view, bindingComponent);
        case R.layout.activity_story_writing:
            return ActivityStoryWritingBinding.bind(view, bindingComponent);
        case R.layout.activity_user_center:
            return ActivityUserCenterBinding.bind(view, bindingComponent);
        case R.layout.activity_userinfo:
            return ActivityUserinfoBinding.bind(view, bindingComponent);
        // activity_zhuanpan binds with ZhuanPanBinding. Its tag resolves through index 94, which
        // is one of the four indices that sit out of label order in getLayoutId's first switch.
        case R.layout.activity_zhuanpan:
            return ZhuanPanBinding.bind(view, bindingComponent);
        case R.layout.all_flag_defined_item_view:
            return AllFlagDefinedItemViewBinding.bind(view, bindingComponent);
        case R.layout.all_flag_item:
            return AllFlagItemBinding.bind(view, bindingComponent);
        case R.layout.award_writing_success_dialog:
            return AwardWritingSuccessDialogBinding.bind(view, bindingComponent);
        case R.layout.banner_view_item:
            return BannerViewItemBinding.bind(view, bindingComponent);
        case R.layout.change_pay_pwd_dialog:
            return ChangePayPwdDialogBinding.bind(view, bindingComponent);
        case R.layout.charge_item:
            return ChargeItemBinding.bind(view, bindingComponent);
        case R.layout.charge_success_item:
            return ChargeSuccessItemBinding.bind(view, bindingComponent);
        case R.layout.comment_edit_layout:
            return CommentEditLayoutBinding.bind(view, bindingComponent);
        case R.layout.comment_input_bottom_layout:
            return CommentInputBottomLayoutBinding.bind(view, bindingComponent);
        case R.layout.comment_list_item:
            return CommentListItemBinding.bind(view, bindingComponent);
        case R.layout.comment_reply_list_item:
            return CommentReplyListItemBinding.bind(view, bindingComponent);
        // Worked path: the tag "layout/entry_0" becomes index 79 in getLayoutId, which returns
        // R.layout.entry. That id lands on this case and produces EntryBinding.
        case R.layout.entry:
            return EntryBinding.bind(view, bindingComponent);
        case R.layout.follow_list_item:
            return FollowListItemBinding.bind(view, bindingComponent);
        // fragment_base, image_detail_pager and item_gridview bind classes from the common library
        // package, even though they sit among the module's own layouts.
        case R.layout.fragment_base:
            return FragmentBaseBinding.bind(view, bindingComponent);
        case R.layout.home_activity_popwindow:
            return HomeActivityPopwindowBinding.bind(view, bindingComponent);
        case R.layout.home_function_item:
            return HomeFunctionItemBinding.bind(view, bindingComponent);
        case R.layout.image_detail_pager:
            return ImageDetailPagerBinding.bind(view, bindingComponent);
        case R.layout.item_gridview:
            return ItemGridviewBinding.bind(view, bindingComponent);
        case R.layout.main_menu_layout:
            return MainMenuLayoutBinding.bind(view, bindingComponent);
        case R.layout.main_recommend_item:
            return MainRecommendItemBinding.bind(view, bindingComponent);
        case R.layout.message_clear_sure_dialog:
            return MessageClearSureDialogBinding.bind(view, bindingComponent);
        case R.layout.message_list_item:
            return MessageListItemBinding.bind(view, bindingComponent);
        case R.layout.nav_header_main:
            return NavHeaderMainBinding.bind(view, bindingComponent);
        case R.layout.person_like_item:
            return PersonLikeItemBinding.bind(view, bindingComponent);
        case R.layout.recyclerview_base:
            return RecyclerviewBaseBinding.bind(view, bindingComponent);
        case R.layout.search_history_item:
            return SearchHistoryItemBinding.bind(view, bindingComponent);
        case R.layout.search_hot_item:
            return SearchHotItemBinding.bind(view, bindingComponent);
        case R.layout.search_relate_item:
            return SearchRelateItemBinding.bind(view, bindingComponent);
        case R.layout.search_type_layout:
            return SearchTypeLayoutBinding.bind(view, bindingComponent);
        case R.layout.search_type_list_item:
            return SearchTypeListItemBinding.bind(view, bindingComponent);
        case R.layout.setting_dialog:
            return SettingDialogBinding.bind(view, bindingComponent);
        case R.layout.setting_item:
            return SettingItemBinding.bind(view, bindingComponent);
        case R.layout.share_dialog:
            return ShareDialogBinding.bind(view, bindingComponent);
        case R.layout.story_all_headerview:
            return StoryAllHeaderviewBinding.bind(view, bindingComponent);
        case R.layout.story_detail_bottom_layout:
            return StoryDetailBottomLayoutBinding.bind(view, bindingComponent);
        case R.layout.story_detail_right_pop_window:
            return StoryDetailRightPopWindowBinding.bind(view, bindingComponent);
        case R.layout.story_reply_bottom_layout:
            return StoryReplyBottomLayoutBinding.bind(view, bindingComponent);
        case R.layout.story_report_list_item:
            return StoryReportListItemBinding.bind(view, bindingComponent);
        case R.layout.story_report_prompt_dialog:
            return StoryReportPromptDialogBinding.bind(view, bindingComponent);
        case R.layout.story_report_success_dialog:
            return StoryReportSuccessDialogBinding.bind(view, bindingComponent);
        case R.layout.story_tip_dialog:
            return StoryTipDialogBinding.bind(view, bindingComponent);
        case R.layout.story_tip_fail_dialog:
            return StoryTipFailDialogBinding.bind(view, bindingComponent);
        case R.layout.story_tip_item:
            return StoryTipItemBinding.bind(view, bindingComponent);
        case R.layout.story_tip_success_dialog:
            return StoryTipSuccessDialogBinding.bind(view, bindingComponent);
        case R.layout.story_writing_bottom_sheet_dialog:
            return StoryWritingBottomSheetDialogBinding.bind(view, bindingComponent);
        case R.layout.story_writing_classfy_list_item:
            return StoryWritingClassfyListItemBinding.bind(view, bindingComponent);
        // swipe_recyclerview_base, tab_search_base and titlebar_logo_image bind common library
        // classes too. Of the cases after them, only xrecyclerview_base does the same.
        case R.layout.swipe_recyclerview_base:
            return SwipeRecyclerviewBaseBinding.bind(view, bindingComponent);
        case R.layout.tab_search_base:
            return TabSearchBaseBinding.bind(view, bindingComponent);
        case R.layout.titlebar_logo_image:
            return TitlebarLogoImageBinding.bind(view, bindingComponent);
        case R.layout.unbind_dialog:
            return UnbindDialogBinding.bind(view, bindingComponent);
        case R.layout.user_protocol_item:
            return UserProtocolItemBinding.bind(view, bindingComponent);
        case R.layout.userinfo_sex_select_bottom_layout:
            return UserinfoSexSelectBottomLayoutBinding.bind(view, bindingComponent);
        case R.layout.view_banner:
            return ViewBannerBinding.bind(view, bindingComponent);
        // The cases run in alphabetical order of layout name. That order has no effect on
        // dispatch, but it makes it easy to check that every layout returned by getLayoutId's
        // second switch also has a case here.
        case R.layout.xrecyclerview_base:
            return XrecyclerviewBaseBinding.bind(view, bindingComponent);
        }

        // Reached only when no case matched. That includes 0 and any layout id that has no binding
        // in this mapper.
        return binding;
    }

    /**
     * Variant for a layout whose binding spans several root views. Its body ignores every argument
     * and returns null. Even an id that the single-view overload accepts yields null through this
     * path.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Turns a root-view tag of the form "layout/<name>_0" into that layout's R.layout id, or
     * returns 0 when the tag is null or unknown. Only the exact literals in the first switch
     * match. A different suffix such as "layout/entry_1", extra whitespace, or different letter
     * case falls through both switches to 0. The result can go straight to getDataBinder, where 0
     * gives null.
     */
    int getLayoutId(String tag) {
        // A null tag is answered before hashCode is called, since calling it on null would throw
        // NullPointerException.
        if(tag == null) {
            // The same not-found value the second switch returns for unmatched tags, so callers
            // get one result for both null and unknown input.
            return 0;
        } else {
            // Resolve the tag to an index first, then the index to its layout id.
            byte index = -1;
            // Each case label is the String.hashCode value of the literal tag it guards. If a tag
            // string changes without its label being recomputed, that case can never be reached
            // and the tag resolves to 0. index is a byte that stays -1 until a tag matches. The
            // indices 0 to 95 fit in a byte, but a byte tops out at 127, so a table of more than
            // 128 entries needs a wider type.
            switch(tag.hashCode()) {
            // The cases are in ascending order of label value. Every case ends with break except
            // the last, where the switch ends anyway. If a case is added after that last one, that
            // case needs a break, or it falls into the new case's equals test for nothing.
            case -2099008588:
                // equals is still needed after the hash matches, because different strings can
                // share a hashCode. A tag that reaches this case without equalling the literal
                // leaves index at -1 and ends up as 0.
                if(tag.equals("layout/all_flag_item_0")) {
                    // Index values only link the two switches. They must be unique and must name
                    // the same layout in both places, but they need not follow the order of the
                    // labels.
                    index = 0;
                }
                break;
            case -2080877161:
                if(tag.equals("layout/titlebar_logo_image_0")) {
                    index = 1;
                }
                break;
            case -2001321252:
                if(tag.equals("layout/user_protocol_item_0")) {
                    index = 2;
                }
                break;
            case -1977363992:
                if(tag.equals("layout/story_tip_success_dialog_0")) {
                    index = 3;
                }
                break;
            case -1898814024:
                if(tag.equals("layout/story_report_prompt_dialog_0")) {
                    index = 4;
                }
                break;
            case -1774265581:
                if(tag.equals("layout/activity_about_0")) {
                    index = 5;
                }
                break;
            case -1762214303:
                if(tag.equals("layout/search_history_item_0")) {
                    index = 6;
                }
                break;
            case -1752154608:
                if(tag.equals("layout/activity_forget_pay_pwd_0")) {
                    index = 7;
                }
                break;
            case -1733670945:
                if(tag.equals("layout/award_writing_success_dialog_0")) {
                    index = 8;
                }
                break;
            case -1717004474:
                if(tag.equals("layout/userinfo_sex_select_bottom_layout_0")) {
                    index = 9;
                }
                break;
            case -1640023216:
                if(tag.equals("layout/banner_view_item_0")) {
                    index = 10;
                }
                break;
            case -1459629573:
                if(tag.equals("layout/account_detail_item_0")) {
                    index = 11;
                }
                break;
            case -1442017679:
                if(tag.equals("layout/activity_change_telephone_0")) {
                    index = 12;
                }
                break;
            case -1419194280:
                if(tag.equals("layout/setting_item_0")) {
                    index = 13;
                }
                break;
            case -1418879408:
                if(tag.equals("layout/story_all_headerview_0")) {
                    index = 14;
                }
                break;
            case -1398886442:
                if(tag.equals("layout/activity_setting_0")) {
                    index = 15;
                }
                break;
            case -1300519380:
                if(tag.equals("layout/fragment_base_0")) {
                    index = 16;
                }
                break;
            case -1212760356:
                if(tag.equals("layout/all_flag_defined_item_view_0")) {
                    index = 17;
                }
                break;
            case -1191646762:
                if(tag.equals("layout/activity_my_account_0")) {
                    index = 18;
                }
                break;
            case -1139186165:
                if(tag.equals("layout/activity_author_detail_0")) {
                    index = 19;
                }
                break;
            case -1100065104:
                if(tag.equals("layout/home_function_item_0")) {
                    index = 20;
                }
                break;
            case -1053323056:
                if(tag.equals("layout/activity_question_detail_0")) {
                    index = 21;
                }
                break;
            case -992621294:
                if(tag.equals("layout/search_type_list_item_0")) {
                    index = 22;
                }
                break;
            case -904445842:
                if(tag.equals("layout/activity_font_set_0")) {
                    index = 23;
                }
                break;
            case -900754415:
                if(tag.equals("layout/story_detail_right_pop_window_0")) {
                    index = 24;
                }
                break;
            case -895042030:
                if(tag.equals("layout/view_banner_0")) {
                    index = 25;
                }
                break;
            case -805833270:
                if(tag.equals("layout/xrecyclerview_base_0")) {
                    index = 26;
                }
                break;
            case -803690980:
                if(tag.equals("layout/activity_story_new_0")) {
                    index = 27;
                }
                break;
            case -747029643:
                if(tag.equals("layout/comment_input_bottom_layout_0")) {
                    index = 28;
                }
                break;
            case -713857819:
                if(tag.equals("layout/activity_zhuanpan_0")) {
                    // Index 94 sits here among lower values. Indices 0 to 91 are assigned in label
                    // order, while 92 to 95 are scattered through this switch. A new entry can
                    // take the next free value, 96, so that no existing index, and therefore no
                    // case in either switch, has to change.
                    index = 94;
                }
                break;
            case -574091001:
                if(tag.equals("layout/activity_person_like_0")) {
                    index = 29;
                }
                break;
            case -513900652:
                if(tag.equals("layout/activity_detail_prize_item_0")) {
                    index = 30;
                }
                break;
            case -477551781:
                if(tag.equals("layout/nav_header_main_0")) {
                    index = 31;
                }
                break;
            case -397625128:
                if(tag.equals("layout/activity_story_writing_0")) {
                    index = 32;
                }
                break;
            case -387789010:
                if(tag.equals("layout/search_type_layout_0")) {
                    index = 33;
                }
                break;
            case -369197583:
                if(tag.equals("layout/story_report_success_dialog_0")) {
                    index = 34;
                }
                break;
            case -363167321:
                if(tag.equals("layout/story_tip_fail_dialog_0")) {
                    index = 35;
                }
                break;
            case -309307401:
                if(tag.equals("layout/story_tip_item_0")) {
                    index = 36;
                }
                break;
            case -300460076:
                if(tag.equals("layout/message_clear_sure_dialog_0")) {
                    index = 37;
                }
                break;
            case -282153507:
                if(tag.equals("layout/unbind_dialog_0")) {
                    // 95 is the highest index in use. Each value from 0 to 95 is set exactly once
                    // in this switch and has exactly one case in the second switch.
                    index = 95;
                }
                break;
            case -248771760:
                if(tag.equals("layout/story_detail_bottom_layout_0")) {
                    index = 38;
                }
                break;
            case -237232145:
                if(tag.equals("layout/activity_login_0")) {
                    index = 39;
                }
                break;
            case -191141873:
                if(tag.equals("layout/activity_user_center_0")) {
                    index = 40;
                }
                break;
            case -117550278:
                if(tag.equals("layout/activity_story_report_0")) {
                    index = 41;
                }
                break;
            case -38786985:
                if(tag.equals("layout/account_withdraw_dialog_0")) {
                    index = 42;
                }
                break;
            case -15856145:
                if(tag.equals("layout/image_detail_pager_0")) {
                    index = 43;
                }
                break;
            case 32939635:
                if(tag.equals("layout/activity_find_pwd_0")) {
                    index = 44;
                }
                break;
            case 80300651:
                if(tag.equals("layout/comment_reply_list_item_0")) {
                    index = 45;
                }
                break;
            case 85504222:
                if(tag.equals("layout/share_dialog_0")) {
                    index = 46;
                }
                break;
            case 101625572:
                if(tag.equals("layout/activity_search_0")) {
                    index = 47;
                }
                break;
            case 109121677:
                // Tags for layouts whose bindings come from the common library use the same
                // "layout/<name>_0" form and the same index mapping as the module's own layouts.
                if(tag.equals("layout/activity_base_0")) {
                    index = 48;
                }
                break;
            case 193810926:
                if(tag.equals("layout/activity_detail_new_0")) {
                    index = 49;
                }
                break;
            case 203396488:
                if(tag.equals("layout/search_hot_item_0")) {
                    index = 50;
                }
                break;
            case 238844609:
                if(tag.equals("layout/activity_feedback_0")) {
                    index = 51;
                }
                break;
            case 257710925:
                if(tag.equals("layout/activity_detail_0")) {
                    index = 52;
                }
                break;
            case 326663247:
                if(tag.equals("layout/activity_item_0")) {
                    index = 53;
                }
                break;
            case 334495210:
                if(tag.equals("layout/tab_search_base_0")) {
                    index = 54;
                }
                break;
            case 406527761:
                if(tag.equals("layout/activity_account_management_0")) {
                    // Index 92 belongs to activity_account_management, whose binding class is
                    // AccountAuthManageBinding in getDataBinder.
                    index = 92;
                }
                break;
            case 423753077:
                if(tag.equals("layout/activity_main_0")) {
                    index = 55;
                }
                break;
            case 450706712:
                if(tag.equals("layout/search_relate_item_0")) {
                    index = 56;
                }
                break;
            case 524491222:
                if(tag.equals("layout/account_withdraw_set_pwd_dialog_0")) {
                    index = 57;
                }
                break;
            case 542266445:
                if(tag.equals("layout/setting_dialog_0")) {
                    index = 58;
                }
                break;
            case 626854995:
                if(tag.equals("layout/swipe_recyclerview_base_0")) {
                    index = 59;
                }
                break;
            case 642277061:
                if(tag.equals("layout/activity_complete_userinfo_0")) {
                    index = 60;
                }
                break;
            case 664384392:
                if(tag.equals("layout/activity_draw_money_dialog_0")) {
                    // Index 93 belongs to activity_draw_money_dialog, which binds with
                    // DrawMoneyDialogBinding.
                    index = 93;
                }
                break;
            case 700011357:
                if(tag.equals("layout/activity_all_story_0")) {
                    index = 61;
                }
                break;
            case 769074301:
                if(tag.equals("layout/home_activity_popwindow_0")) {
                    index = 62;
                }
                break;
            case 777340779:
                if(tag.equals("layout/story_reply_bottom_layout_0")) {
                    index = 63;
                }
                break;
            case 828041276:
                if(tag.equals("layout/follow_list_item_0")) {
                    index = 64;
                }
                break;
            case 897586083:
                if(tag.equals("layout/item_gridview_0")) {
                    index = 65;
                }
                break;
            case 1006532488:
                if(tag.equals("layout/main_recommend_item_0")) {
                    index = 66;
                }
                break;
            case 1086292358:
                if(tag.equals("layout/charge_success_item_0")) {
                    index = 67;
                }
                break;
            case 1139916346:
                if(tag.equals("layout/main_menu_layout_0")) {
                    index = 68;
                }
                break;
            case 1259602200:
                if(tag.equals("layout/recyclerview_base_0")) {
                    index = 69;
                }
                break;
            case 1354220311:
                if(tag.equals("layout/activity_story_detail_0")) {
                    index = 70;
                }
                break;
            case 1355800132:
                if(tag.equals("layout/activity_story_comment_list_0")) {
                    index = 71;
                }
                break;
            case 1463053869:
                if(tag.equals("layout/account_charge_dialog_0")) {
                    index = 72;
                }
                break;
            case 1541789895:
                if(tag.equals("layout/person_like_item_0")) {
                    index = 73;
                }
                break;
            case 1577083850:
                if(tag.equals("layout/charge_item_0")) {
                    index = 74;
                }
                break;
            case 1589453055:
                if(tag.equals("layout/story_writing_classfy_list_item_0")) {
                    index = 75;
                }
                break;
            case 1592694161:
                if(tag.equals("layout/activity_clipimage_0")) {
                    index = 76;
                }
                break;
            case 1607488862:
                if(tag.equals("layout/activity_detail_join_0")) {
                    index = 77;
                }
                break;
            case 1616297484:
                if(tag.equals("layout/activity_rank_item_0")) {
                    index = 78;
                }
                break;
            case 1667509694:
                // The shortest tag in the table: "layout/entry_0" hits this label, passes equals
                // and sets index 79. The second switch then returns R.layout.entry for 79.
                if(tag.equals("layout/entry_0")) {
                    index = 79;
                }
                break;
            case 1754329012:
                if(tag.equals("layout/activity_charge_success_0")) {
                    index = 80;
                }
                break;
            case 1804203317:
                if(tag.equals("layout/activity_userinfo_0")) {
                    index = 81;
                }
                break;
            case 1806292470:
                if(tag.equals("layout/activity_pay_management_0")) {
                    index = 82;
                }
                break;
            case 1867359211:
                if(tag.equals("layout/comment_edit_layout_0")) {
                    index = 83;
                }
                break;
            case 1919213851:
                if(tag.equals("layout/story_writing_bottom_sheet_dialog_0")) {
                    index = 84;
                }
                break;
            case 1928869129:
                if(tag.equals("layout/story_report_list_item_0")) {
                    index = 85;
                }
                break;
            case 1991667756:
                if(tag.equals("layout/story_tip_dialog_0")) {
                    index = 86;
                }
                break;
            case 2013163103:
                if(tag.equals("layout/activity_register_0")) {
                    index = 87;
                }
                break;
            case 2027599400:
                if(tag.equals("layout/message_list_item_0")) {
                    index = 88;
                }
                break;
            case 2034938044:
                if(tag.equals("layout/change_pay_pwd_dialog_0")) {
                    index = 89;
                }
                break;
            case 2035625080:
                if(tag.equals("layout/activity_base_without_statusbar_0")) {
                    index = 90;
                }
                break;
            // Last case and the highest label. It has no break, because control leaves the switch
            // after it either way.
            case 2125127808:
                if(tag.equals("layout/comment_list_item_0")) {
                    index = 91;
                }
            }

            // Second stage: maps the index to its R.layout constant. index is a byte and is
            // promoted to int for the switch. An index of -1 reaches default. Example:
            // "layout/comment_list_item_0" sets index 91 in the first switch, so this switch
            // returns R.layout.comment_list_item.
            switch(index) {
            // Each case returns a constant directly, so none needs a break.
            case 0:
                return R.layout.all_flag_item;
            case 1:
                return R.layout.titlebar_logo_image;
            case 2:
                return R.layout.user_protocol_item;
            case 3:
                return R.layout.story_tip_success_dialog;
            case 4:
                return R.layout.story_report_prompt_dialog;
            case 5:
                return R.layout.activity_about;
            case 6:
                return R.layout.search_history_item;
            case 7:
                return R.layout.activity_forget_pay_pwd;
            case 8:
                return R.layout.award_writing_success_dialog;
            case 9:
                return R.layout.userinfo_sex_select_bottom_layout;
            case 10:
                return R.layout.banner_view_item;
            case 11:
                return R.layout.account_detail_item;
            case 12:
                return R.layout.activity_change_telephone;
            case 13:
                return R.layout.setting_item;
            case 14:
                return R.layout.story_all_headerview;
            case 15:
                return R.layout.activity_setting;
            case 16:
                return R.layout.fragment_base;
            case 17:
                return R.layout.all_flag_defined_item_view;
            case 18:
                return R.layout.activity_my_account;
            case 19:
                return R.layout.activity_author_detail;
            case 20:
                return R.layout.home_function_item;
            case 21:
                return R.layout.activity_question_detail;
            case 22:
                return R.layout.search_type_list_item;
            case 23:
                return R.layout.activity_font_set;
            case 24:
                return R.layout.story_detail_right_pop_window;
            case 25:
                return R.layout.view_banner;
            case 26:
                return R.layout.xrecyclerview_base;
            case 27:
                return R.layout.activity_story_new;
            case 28:
                return R.layout.comment_input_bottom_layout;
            case 29:
                return R.layout.activity_person_like;
            case 30:
                return R.layout.activity_detail_prize_item;
            case 31:
                return R.layout.nav_header_main;
            case 32:
                return R.layout.activity_story_writing;
            case 33:
                return R.layout.search_type_layout;
            case 34:
                return R.layout.story_report_success_dialog;
            case 35:
                return R.layout.story_tip_fail_dialog;
            case 36:
                return R.layout.story_tip_item;
            case 37:
                return R.layout.message_clear_sure_dialog;
            case 38:
                return R.layout.story_detail_bottom_layout;
            case 39:
                return R.layout.activity_login;
            case 40:
                return R.layout.activity_user_center;
            case 41:
                return R.layout.activity_story_report;
            case 42:
                return R.layout.account_withdraw_dialog;
            case 43:
                return R.layout.image_detail_pager;
            case 44:
                return R.layout.activity_find_pwd;
            case 45:
                return R.layout.comment_reply_list_item;
            case 46:
                return R.layout.share_dialog;
            case 47:
                return R.layout.activity_search;
            case 48:
                return R.layout.activity_base;
            case 49:
                return R.layout.activity_detail_new;
            case 50:
                return R.layout.search_hot_item;
            case 51:
                return R.layout.activity_feedback;
            case 52:
                return R.layout.activity_detail;
            case 53:
                return R.layout.activity_item;
            case 54:
                return R.layout.tab_search_base;
            case 55:
                return R.layout.activity_main;
            case 56:
                return R.layout.search_relate_item;
            case 57:
                return R.layout.account_withdraw_set_pwd_dialog;
            case 58:
                return R.layout.setting_dialog;
            case 59:
                return R.layout.swipe_recyclerview_base;
            case 60:
                return R.layout.activity_complete_userinfo;
            case 61:
                return R.layout.activity_all_story;
            case 62:
                return R.layout.home_activity_popwindow;
            case 63:
                return R.layout.story_reply_bottom_layout;
            case 64:
                return R.layout.follow_list_item;
            case 65:
                return R.layout.item_gridview;
            case 66:
                return R.layout.main_recommend_item;
            case 67:
                return R.layout.charge_success_item;
            case 68:
                return R.layout.main_menu_layout;
            case 69:
                return R.layout.recyclerview_base;
            case 70:
                return R.layout.activity_story_detail;
            case 71:
                return R.layout.activity_story_comment_list;
            case 72:
                return R.layout.account_charge_dialog;
            case 73:
                return R.layout.person_like_item;
            case 74:
                return R.layout.charge_item;
            case 75:
                return R.layout.story_writing_classfy_list_item;
            case 76:
                return R.layout.activity_clipimage;
            case 77:
                return R.layout.activity_detail_join;
            case 78:
                return R.layout.activity_rank_item;
            case 79:
                return R.layout.entry;
            case 80:
                return R.layout.activity_charge_success;
            case 81:
                return R.layout.activity_userinfo;
            case 82:
                return R.layout.activity_pay_management;
            case 83:
                return R.layout.comment_edit_layout;
            case 84:
                return R.layout.story_writing_bottom_sheet_dialog;
            case 85:
                return R.layout.story_report_list_item;
            case 86:
                return R.layout.story_tip_dialog;
            case 87:
                return R.layout.activity_register;
            case 88:
                return R.layout.message_list_item;
            case 89:
                return R.layout.change_pay_pwd_dialog;
            case 90:
                return R.layout.activity_base_without_statusbar;
            case 91:
                return R.layout.comment_list_item;
            // Indices 92 to 95 come last here, although the first switch sets them at scattered
            // points. The pairing between the two switches is kept only by hand, so both switches
            // must be read together when an index changes.
            case 92:
                return R.layout.activity_account_management;
            case 93:
                return R.layout.activity_draw_money_dialog;
            case 94:
                return R.layout.activity_zhuanpan;
            case 95:
                return R.layout.unbind_dialog;
            // Handles -1 from an unmatched or colliding tag, and any index without a case. Both
            // end up with the same 0 as a null tag.
            default:
                return 0;
            }
        }
    }

    /**
     * Treats a binding-variable id as a position in InnerBrLookup.sKeys. Ids from 0 to
     * sKeys.length - 1 return the name stored there; negative or too-large ids return null instead
     * of throwing ArrayIndexOutOfBoundsException. With the five names present, id 0 gives "_all",
     * id 4 gives "story", and id 5 or -1 gives null. The first read of sKeys here is what triggers
     * initialization of InnerBrLookup.
     */
    String convertBrIdToString(int id) {
        // The && short-circuits, so a negative id never reaches the length comparison or the array
        // access.
        return id >= 0 && id < InnerBrLookup.sKeys.length?InnerBrLookup.sKeys[id]:null;
    }

    /**
     * Holds the id-to-name table. Java initializes a nested static class on first access to its
     * static field, so sKeys is built on the first convertBrIdToString call rather than when
     * DataBinderMapper is loaded.
     */
    private static class InnerBrLookup {
        /**
         * The position of each string is the variable id it answers for. Inserting a name anywhere
         * but the end shifts every later answer; for example, adding one before "story" would make
         * id 4 return the new name instead of "story".
         */
        static String[] sKeys = new String[]{"_all", "commentBean", "follow", "message", "story"};

        /**
         * The private constructor keeps the holder from being instantiated from outside; only the
         * static sKeys field is ever used.
         */
        private InnerBrLookup() {
        }
    }
}
