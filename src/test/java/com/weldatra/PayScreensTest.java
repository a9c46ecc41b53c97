/*
 * Tests two payment activities under Robolectric against the local HTTP server that PayTestBase
 * starts. The JBY activity is started with goods and role extras; it posts an order form, passes
 * the reply's app id and order to FWPay, and reports a result code through the static
 * ApiCallback.mJBYPayCallback. The JFT activity is started with an order entity. It shows the
 * goods, lets the user move a check mark between pay types, and hands a signed token request to
 * PayUtil. It finishes once it is resumed after paying. Static fields such as FWPay.lastOrder and
 * PayUtil.lastTokenParam let the tests read what was sent.
 */
package com.weldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fanwei.jubaosdk.shell.FWPay;
import com.fanwei.jubaosdk.shell.PayOrder;
import com.quabenor.R;
import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.activity.MCJBYPayActivity;
import com.weldatra.paysdk.activity.MCJFTPayActivity;
import com.weldatra.paysdk.entity.JFTOrderinfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdk.pay.PayUtil;
import sdk.pay.utils.PayMD5Util;

public class PayScreensTest extends PayTestBase {

    /**
     * The callback appends every reported code to the caller's list. It is installed before the
     * activity is built so that any report lands in that list. mJBYPayCallback is static, so each
     * call replaces the callback left by an earlier test.
     */
    private ActivityController<MCJBYPayActivity> startJby(List<String> results) {
        ApiCallback.mJBYPayCallback = new ApiCallback() {
            @Override
            public void onResult(String code, String msg) {
                results.add(code);
            }
        };
        // Prices and names travel as strings. The test later expects "6.00" unchanged in both the
        // order form and the PayOrder amount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCJBYPayActivity.class)
                .putExtra("goodsname", "金币").putExtra("goodsprice", "6.00").putExtra("remark", "r1")
                .putExtra("extend", "x1").putExtra("paytype", "2").putExtra("serverName", "s1")
                .putExtra("roleName", "勇者");
        return Robolectric.buildActivity(MCJBYPayActivity.class, intent).setup();
    }

    @Test
    public void jbyPayOrdersThenPaysAndReportsUnpaid() throws Exception {
        // Setting pay.appid makes the server's order reply carry app-9. The test then expects that
        // value in FWPay.appId.
        server.settings.put("pay.appid", "app-9");
        List<String> results = new ArrayList<>();
        ActivityController<MCJBYPayActivity> controller = startJby(results);

        // The result arrives asynchronously, so the main looper is idled until the callback has
        // added a code. After ten seconds waitFor fails the test.
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("-1"), results);
        assertTrue(controller.get().isFinishing());
        // form() reads the last POST to this path and URL-decodes each field, so the non-ASCII
        // goods and role names compare as sent. user_id u42 comes from the ChannelAndGameInfo set
        // up in PayTestBase.
        Map<String, String> form = form("/pay/jby/order");
        assertEquals("金币", form.get("goods_name"));
        assertEquals("6.00", form.get("goods_price"));
        assertEquals("勇者", form.get("role_name"));
        assertEquals("u42", form.get("user_id"));
        assertEquals("app-9", FWPay.appId);
        PayOrder order = FWPay.lastOrder;
        // Only the PAY prefix of the pay id is checked; the rest of the id is not fixed by the
        // test.
        assertTrue(order.getPayId().startsWith("PAY"));
        assertEquals("6.00", order.getAmount());
        assertEquals("金币", order.getGoodsName());
        assertEquals("u42", order.getPlayerId());
    }

    @Test
    public void jbyPayShowsFailedOrderMessage() throws Exception {
        // A status of 0 makes the order reply a failure. The activity must then show the server's
        // return_msg as a toast.
        server.settings.put("pay.status", "0");
        server.settings.put("pay.return_msg", "下单失败");
        ActivityController<MCJBYPayActivity> controller = startJby(new ArrayList<>());

        waitFor(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the success path, a failed order leaves the activity open.
        assertFalse(controller.get().isFinishing());
    }

    /**
     * Static because no callback is involved. The entity reaches the activity as the "jft" extra,
     * and every field set here appears either on screen or in the signed string checked below.
     */
    private static ActivityController<MCJFTPayActivity> startJft() {
        JFTOrderinfoEntity order = new JFTOrderinfoEntity();
        order.setGoods_name("钻石");
        order.setMoney("0.01");
        order.setPartner("p1");
        order.setOut_trade_no("o1");
        order.setReturnurl("ret");
        order.setNotifyurl("note");
        order.setOrdertime("t1");
        order.setCom_key("ck");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCJFTPayActivity.class).putExtra("jft", order);
        ActivityController<MCJFTPayActivity> controller = Robolectric.buildActivity(MCJFTPayActivity.class, intent).setup();
        // Idles the main looper so that work posted during setup, such as filling the list, is
        // done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns the drawable resource id that the row's check ImageView was created from. A checked
     * row can then be told from an unchecked one by comparing with the yes/no radio drawables.
     */
    private static int checkImage(ListView list, int row) {
        ImageView check = list.getChildAt(row).findViewById(R.id.ImageButton_junpay_type_Checked);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void jftPayShowsOrderMovesCheckSignsTokenAndFinishes() {
        ActivityController<MCJFTPayActivity> controller = startJft();
        MCJFTPayActivity activity = controller.get();
        assertEquals("钻石", ((TextView) activity.findViewById(R.id.junpay_TextView_name)).getText().toString());
        assertEquals("0.01", ((TextView) activity.findViewById(R.id.junpay_TextView_price)).getText().toString());
        ListView list = activity.findViewById(R.id.junpay_listview);
        // Two pay types are listed and the first is checked by default.
        assertEquals(2, list.getChildCount());
        assertEquals(R.drawable.image_icon_radiobutton_yes, checkImage(list, 0));
        assertEquals(R.drawable.image_icon_radiobutton_no, checkImage(list, 1));

        // Clicking row 1 moves the check, so exactly one row shows the yes drawable.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(R.drawable.image_icon_radiobutton_no, checkImage(list, 0));
        assertEquals(R.drawable.image_icon_radiobutton_yes, checkImage(list, 1));

        // Submitting records the type id of the selected second row and the token parameters in
        // PayUtil's static fields.
        activity.findViewById(R.id.junpay_button_submit).performClick();
        assertEquals(4, PayUtil.lastTypeid);
        assertEquals("0.01", PayUtil.lastTokenParam.getP3_money());
        // The expected sign joins partner, out_trade_no, money, returnurl, notifyurl and ordertime
        // with "&", appends com_key with no separator, then takes the MD5 in upper case:
        // p1&o1&0.01&ret&note&t1ck.
        assertEquals(PayMD5Util.getMD5("p1&o1&0.01&ret&note&t1ck").toUpperCase(), PayUtil.lastTokenParam.getP7_sign());

        // Pausing and resuming simulates coming back from the pay screen. With no success
        // recorded, the activity toasts the failure text and finishes.
        controller.pause().resume();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A fresh instance checks the header back button, because the first activity is already
        // finishing.
        MCJFTPayActivity other = startJft().get();
        other.findViewById(R.id.iv_mch_header_back).performClick();
        assertTrue(other.isFinishing());
    }
}
