/*
 * Shows the current user's account history as one list, with load-more and pull refresh both
 * turned off. loadData sends the user id, packed by AESOperator.composeJson, to accRecord on an io
 * thread and handles the reply on the main thread. handleAccountDetailResponse folds four separate
 * lists from that reply into the adapter. It tags each entry with a type code from 0 to 3 and
 * copies list-specific time, status or amount values into the shared fields updateTime,
 * orderStatus and leafNum. bindViewData then uses the type code as an index into the label arrays
 * below.
 */
package com.ixlano.storytree.account;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.AccountDetailListResponse;
import com.ixlano.storytree.databinding.AccountDetailItemBinding;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AccountDetailActivity extends BaseRecyclerViewActivity<AccountDetailListResponse.AccountDetailListBean, AccountDetailItemBinding> {


    /**
     * accountArray, accountPromptArray and accountLeftBeforArray are indexed by the type code set
     * in the handler, so their positions 0 to 3 must stay aligned with it.
     */
    private String[] accountArray = new String[]{"提现", "充值", "被打赏", "打赏"};
    private String[] accountPromptArray = new String[]{"提现成功", "充值成功", "已入账", "打赏成功"};
    /**
     * Indexed by orderStatus minus one, so status 1 gives the first label and status 3 the last.
     */
    private String[] dealArray = new String[]{"已完成", "未支付", "处理中"};
    /**
     * Sign put in front of the amount: type 0 with leafNum 50 shows "-50", and type 2 with leafNum
     * 50 shows "+50".
     */
    private String[] accountLeftBeforArray = new String[]{"-", "+", "+", "-"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemLayoutId(R.layout.account_detail_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.account_detail_title));
        // loadData sends no page argument and the handler adds everything from a single reply, so
        // there is nothing to page or refresh.
        bindingView.baseXrv.setLoadingMoreEnabled(false);
        bindingView.baseXrv.setPullRefreshEnabled(false);

    }

    // type: 提现 0 / 充值 1 / 被打赏 2 / 打赏 3
    @Override
    public void bindViewData(AccountDetailListResponse.AccountDetailListBean object, int position, AccountDetailItemBinding binding) {
        binding.detailType.setText(accountArray[object.type]);
        // Withdrawals and charges show their processing status, while both kinds of reward entry
        // show a fixed prompt picked by type.
        if (object.type == 0 || object.type == 1) {
            binding.detailPrompt.setText(dealArray[object.orderStatus - 1]);
        } else {
            binding.detailPrompt.setText(accountPromptArray[object.type]);
        }
        binding.detailTree.setText(accountLeftBeforArray[object.type] + object.leafNum);
        String time = object.updateTime;
        // Drops a trailing ".0" from the time string, so "12:00:00.0" is shown as "12:00:00";
        // other strings are shown unchanged.
        if (time.endsWith(".0")) {
            time = time.substring(0, time.length() - 2);
        }
        binding.detailTime.setText(time);

    }

    /**
     * Left empty, so tapping an entry opens nothing.
     */
    @Override
    public void stepDetailActivity(AccountDetailListResponse.AccountDetailListBean object, int position) {

    }


    @Override
    public void loadData() {
        Map maps = new HashMap();
        maps.put("username", AppConstant.USER_ID);
        String input = AESOperator.composeJson(maps);
        // The subscription is passed to addDisposable, and failures go to handleError instead of
        // the list handler.
        addDisposable(ServiceApi.gitSingleton().accRecord(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleAccountDetailResponse, this::handleError));

    }

    private void handleAccountDetailResponse(AccountDetailListResponse accountDetailListResponse) {
        // The content view is shown before the null check, so a null reply still ends the loading
        // state with an empty list.
        showContentView();
        if (accountDetailListResponse != null) {
            // Entries are added list by list, not sorted by time: withdrawals first, then charges,
            // rewards received and rewards given.
            if (accountDetailListResponse.drawingsList != null && accountDetailListResponse.drawingsList.size() > 0) {
                for (AccountDetailListResponse.AccountDetailListBean accountDetailListBean : accountDetailListResponse.drawingsList) {
                    accountDetailListBean.type = 0;
                    accountDetailListBean.updateTime = accountDetailListBean.drawingsTime;
                    // Withdrawal status is copied into orderStatus for the dealArray lookup;
                    // charge entries keep the orderStatus they arrived with.
                    accountDetailListBean.orderStatus = accountDetailListBean.drawingsStatus;
                    adapter.add(accountDetailListBean);
                }
            }
            if (accountDetailListResponse.orderList != null && accountDetailListResponse.orderList.size() > 0) {
                for (AccountDetailListResponse.AccountDetailListBean accountDetailListBean : accountDetailListResponse.orderList) {
                    accountDetailListBean.type = 1;
                    accountDetailListBean.updateTime = accountDetailListBean.orderTime;
                    adapter.add(accountDetailListBean);
                }
            }
            if (accountDetailListResponse.rewardMemberList != null && accountDetailListResponse.rewardMemberList.size() > 0) {
                for (AccountDetailListResponse.AccountDetailListBean accountDetailListBean : accountDetailListResponse.rewardMemberList) {
                    accountDetailListBean.type = 2;
                    // Reward amounts arrive in rewardMoney and are moved into leafNum for display;
                    // reward entries keep their own updateTime.
                    accountDetailListBean.leafNum = accountDetailListBean.rewardMoney;
                    adapter.add(accountDetailListBean);
                }
            }
            if (accountDetailListResponse.rewardList != null && accountDetailListResponse.rewardList.size() > 0) {
                for (AccountDetailListResponse.AccountDetailListBean accountDetailListBean : accountDetailListResponse.rewardList) {
                    accountDetailListBean.type = 3;
                    accountDetailListBean.leafNum = accountDetailListBean.rewardMoney;
                    adapter.add(accountDetailListBean);
                }
            }
        }
    }
}
