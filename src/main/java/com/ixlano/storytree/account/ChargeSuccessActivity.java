/*
 * Shows a receipt after a charge or a withdrawal as a list of label and value rows. onCreate reads
 * the intent extras and uses fromCharge to pick one of two pairs of label and value arrays. It
 * overwrites the preset values with the extras and the current time, then adds each label and
 * value pair to the adapter as a ChargeItem.
 */
package com.ixlano.storytree.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityChargeSuccessBinding;
import com.ixlano.storytree.databinding.ChargeSuccessItemBinding;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChargeSuccessActivity extends BaseActivity<ActivityChargeSuccessBinding> {


    private BaseRecyclerViewAdapter<ChargeItem, ChargeSuccessItemBinding> adapter;

    private String[] itemArray = new String[]{"单号", "付款金额", "付款方式", "付款时间"};
    /**
     * Preset values stored at the same positions as itemArray; onCreate overwrites all four on the
     * charge path.
     */
    private String[] contentArray = new String[]{"1110002", "50", "支付宝", "2017-09-10 09:28"};

    private String[] withdrawitemArray = new String[]{"单号", "提现金额", "提现方式", "提现状态", "提现时间"};
    /**
     * Index 3, the status, is never overwritten, so the withdrawal receipt always shows this
     * preset status text.
     */
    private String[] withdrawcontentArray = new String[]{"1110002", "50", "支付宝", "提现完成", "2017-09-10 09:28"};
    /**
     * Stays false when the intent has no extras at all, which sends the screen down the withdrawal
     * path.
     */
    private boolean fromCharge;
    private int payType;
    private String chargeMoney;
    private String orderNumber;
    private String time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_success);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist but lack this key, the default true selects the charge receipt.
            fromCharge = bundle.getBoolean("fromCharge", true);
            payType = bundle.getInt("type", 1);
            // Read as a float and turned into text, so 50f shows as "50.0", and a missing key
            // shows "0.0".
            chargeMoney = String.valueOf(bundle.getFloat("orderMoney"));
            orderNumber = bundle.getString("orderNumber");
        }

        // The time shown is the moment this screen opens, not a time taken from the extras.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        time = formatter.format(curDate);

        if (fromCharge) {
            setTitle(getString(R.string.charge_info));
            contentArray[1] = chargeMoney;
            contentArray[0] = orderNumber;
            // Type 1 selects the first payment-method label; any other value selects the second.
            contentArray[2] = payType == 1 ? "支付宝" : "微信";
            contentArray[3] = time;
            bindingView.promptInfo.setText(getString(R.string.charge_success));

        } else {
            setTitle(getString(R.string.withdraw_info));
            withdrawcontentArray[0] = orderNumber;
            withdrawcontentArray[1] = chargeMoney;
            withdrawcontentArray[2] = payType == 1 ? "支付宝" : "微信";
            withdrawcontentArray[4] = time;
            bindingView.promptInfo.setText(getString(R.string.withdraw_success));
        }

        adapter = new BaseRecyclerViewAdapter<ChargeItem, ChargeSuccessItemBinding>(R.layout.charge_success_item) {
            @Override
            public void onNewBindViewHolder(ChargeItem object, int position, ChargeSuccessItemBinding binding) {
                binding.chargePrompt.setText(object.item);
                binding.chargeContent.setText(object.content);
            }
        };
        bindingView.chargeRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.chargeRv.setAdapter(adapter);
        if (fromCharge) {
            // Each label array has the same length as its value array (4 and 4, 5 and 5), so index
            // i pairs a label with its value.
            for (int i = 0; i < itemArray.length; i++) {
                adapter.add(new ChargeItem(itemArray[i], contentArray[i]));
            }
        } else {
            for (int i = 0; i < withdrawitemArray.length; i++) {
                adapter.add(new ChargeItem(withdrawitemArray[i], withdrawcontentArray[i]));
            }
        }
        showContentView();
    }

    /**
     * ChargeItem is an inner class, so each instance holds a reference to the activity.
     */
    public class ChargeItem {
        public String content;
        public String item;

        public ChargeItem(String item, String content) {
            this.content = content;
            this.item = item;
        }
    }
}
