/*
 * Tests JFTOrderInfoRequest, which posts an order body and answers through a Handler message: what
 * 100 with a filled JFTOrderinfoEntity on success, and what 101 with an error text otherwise.
 * post() records each message's what and obj, then waits until a new message arrives.
 */
package com.weldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.entity.JFTOrderinfoEntity;
import com.weldatra.paysdk.http.request.JFTOrderInfoRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.junit.Test;

public class JFTOrderInfoRequestTest extends PayTestBase {

    private final List<Integer> whats = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();

    private void post() throws Exception {
        RequestParams params = new RequestParams();
        params.setBodyEntity(new StringEntity("order=o1"));
        new JFTOrderInfoRequest(new Handler(Looper.getMainLooper(), msg -> {
            whats.add(msg.what);
            objs.add(msg.obj);
            return true;
        })).post(server.url("/pay/jft/order"), params);
        // Counts the messages before waiting, so the second post waits for its own message and not
        // the first.
        int before = whats.size();
        waitFor(() -> whats.size() > before);
    }

    @Test
    public void orderInfoIsFilledOnSuccessAndMessageOtherwise() throws Exception {
        server.settings.put("pay.partner", "P-7");
        post();
        assertEquals(100, (int) whats.get(0));
        JFTOrderinfoEntity info = (JFTOrderinfoEntity) objs.get(0);
        assertEquals("P-7", info.getPartner());
        assertEquals("standin-com_key", info.getCom_key());
        assertTrue(info.getOut_trade_no().startsWith("PAY"));
        assertEquals(server.url("/pay/jft/notify"), info.getNotifyurl());
        // The request body reaches the server unchanged.
        assertEquals("order=o1", server.await("POST", "/pay/jft/order", 0).body());

        server.settings.put("pay.status", "0");
        server.settings.put("pay.return_msg", "无此订单");
        post();
        assertEquals(101, (int) whats.get(1));
        // The failure text is the server's return_msg with a prefix added in front.
        assertEquals("服务器无此订单", objs.get(1));
    }
}
