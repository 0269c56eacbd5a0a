/*
 * Checks the account screen reached from the home drawer. openAccount logs in, launches home, taps
 * the account entry and waits until the balance reads 5000. charge then drives the recharge
 * dialog. Payment results come from the value set on PayTask, which @After clears. The server side
 * is checked and pushed forward through server: reading the last order number and confirming a
 * payment. Tips are sent with the app's own ServiceApi client, so the records screen has income
 * and outgoing rows to list.
 */
package com.ixlano.storytree.account;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.service.ServiceApi;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen reached from the home drawer, its recharge through Alipay or
 * WeChat, the receipt when paid and the records.
 */
public class MyAccoutActivityTest extends AppTest {

    @After
    public void unpaid() {
        // PayTask's result is set by a static call, so clearing it keeps a paid result from
        // reaching the next test.
        PayTask.setResult(null);
    }

    /** Logs in, starts the launcher and taps "my account" in the drawer. */
    static MyAccoutActivity openAccount(Runnable login) {
        // The login must run before launch so that home opens as a member and the drawer entry
        // leads to the account screen.
        login.run();
        MainActivity home = launch();
        click(home, R.id.my_account);
        MyAccoutActivity account = next(home, MyAccoutActivity.class);
        waitUntil(() -> textOf(account, R.id.leaf_tv).equals("5000"));
        // Clears the start of the account screen itself, so later checks see only what the account
        // screen starts.
        shadowOf(account).clearNextStartedActivities();
        return account;
    }

    /** Opens the charge dialog, picks the tile at this position and the channel, then taps pay. */
    private Dialog charge(MyAccoutActivity account, int tile, int channel) {
        tap(account, "充值");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView tiles = dialog.findViewById(R.id.charge_rv);
        // The dialog's list has not been laid out, and findViewHolderForAdapterPosition returns
        // null for positions without a laid-out row. This measure and layout creates the rows
        // first.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        dialog.findViewById(channel).performClick();
        dialog.findViewById(R.id.pay).performClick();
        return dialog;
    }

    @Test
    public void paidAlipayRechargeReloadsBalanceAndShowsReceipt() throws Exception {
        MyAccoutActivity account = openAccount(() -> login(USER));
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // With this status set, the payment reports as paid. Without it, the unpaid test gets the
        // failure toast.
        PayTask.setResult(paid);
        // Tile 2 adds 1000 leaves: after confirmation the balance goes from 5000 to 6000, and the
        // receipt shows 10.0.
        charge(account, 2, R.id.alipay);
        // the payment provider tells the server before the app hears back
        long deadline = System.currentTimeMillis() + 30000;
        while (server.lastOrderNum(USER) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        String order = server.lastOrderNum(USER);
        assertNotNull("no order reached the server", order);
        // Confirming the order on the server is what lets the app's later check see it as paid.
        assertTrue(server.confirmPayment(order));

        // The receipt only starts after the balance reload, so waiting for it also waits for the
        // new balance.
        waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals("6000", textOf(account, R.id.leaf_tv));
        ChargeSuccessActivity receipt = next(account, ChargeSuccessActivity.class);
        View rows = receipt.findViewById(R.id.charge_rv);
        assertNotNull(withText(rows, order));
        assertNotNull(withText(rows, "10.0"));
        assertNotNull(withText(rows, "支付宝"));
    }

    /** One member tips a story node of another through the app's own client. */
    private static void tip(String from, int node, int leaves) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", from);
        map.put("productionId", node);
        map.put("rewardMoney", leaves);
        // blockingFirst waits for the first answer on the calling thread and rethrows a failed
        // request, so the tip is stored before the next step.
        ServiceApi.gitSingleton().reward(AESOperator.composeJson(map)).blockingFirst();
    }

    @Test
    public void unpaidRechargesLeaveBalanceAndShowInRecords() {
        MyAccoutActivity account = openAccount(() -> login(USER));
        tap(account, "充值");
        // Tapping pay with no tile selected only shows a prompt and creates no order.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());

        // Alipay answers unpaid; WeChat is not installed
        charge(account, 0, R.id.alipay);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        charge(account, 1, R.id.weixin);
        waitUntil(() -> "您手机端没有安装微信客户端，无法完成充值".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt starts a receipt, and the balance stays at 5000.
        assertNull(shadowOf(account).peekNextStartedActivity());
        assertEquals("5000", textOf(account, R.id.leaf_tv));
        // Confirms only the newest order, the tile-1 WeChat one for +500. The tile-0 Alipay order
        // for +100 stays unpaid, which gives the records one completed row and one unpaid row.
        assertTrue(server.confirmPayment(server.lastOrderNum(USER)));

        // The tip from OTHER shows up as income for USER, and USER's own tip shows up as outgoing.
        tip(OTHER, 1, 50);
        tip(USER, 2, 20);
        click(account, R.id.titlebar_right_tv);
        AccountDetailActivity records = next(account, AccountDetailActivity.class);
        RecyclerView list = records.findViewById(R.id.base_xrv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A height of 3000 makes room to lay out all four rows. getChildAt(i) relies on child
        // order matching adapter order, with nothing scrolled.
        list.layout(0, 0, 1000, 3000);
        // recharges newest first, then tips received, then tips given
        String[][] rows = {{"充值", "+500", "已完成"}, {"充值", "+100", "未支付"}, {"被打赏", "+50", "已入账"},
                {"打赏", "-20", "打赏成功"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.detail_type)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.detail_tree)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.detail_prompt)).getText().toString());
        }
    }
}
