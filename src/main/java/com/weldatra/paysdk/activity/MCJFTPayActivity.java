/*
 * Shows a checkout screen for the JFTOrderinfoEntity passed as the Serializable extra "jft" and
 * lets the user pick WeChat or Alipay before requesting a payment token through PayUtil. onCreate
 * order matters: initWidgets finds the views, initData fills the fields and labels from the order,
 * and only then is PayUtil built from APPID, KEY, VECTOR and SYSTEM_NAME. Submitting shows a
 * progress dialog, calls getToken with a signed TokenParam and the chosen type id, and sets
 * isPaying. When the activity resumes with isPaying set, it asks PayUtil for the pay status, shows
 * the result and finishes.
 */
package com.weldatra.paysdk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.JFTPayTypeAdapter;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.entity.JFTOrderinfoEntity;

import java.util.ArrayList;
import java.util.List;

import sdk.pay.PayUtil;
import sdk.pay.listener.PayGetPayStatusListener;
import sdk.pay.listener.PayUtilCallBack;
import sdk.pay.model.PayTypeModel;
import sdk.pay.model.TokenParam;
import sdk.pay.utils.PayMD5Util;

public class MCJFTPayActivity extends MCBaseActivity implements PayUtilCallBack {
    private static final String TAG = "MCJFTPayActivity";
    private TextView mPayName, mPayPrice;
    private ListView mPayList;
    private ImageView mOldCheckedView;
    private Button mPaySubmit;
    private JFTOrderinfoEntity jftOrderInfo;
    private Toast mToast;
    /**
     * Gates the status query in onResume, so an ordinary resume before the user submits neither
     * queries nor finishes.
     */
    private boolean isPaying;
    private PayUtil mPayUtil;
    protected Dialog mProgressDialog;
    /**
     * Index of the selected row; its default 0 matches the first row that initViews marks checked.
     */
    private int mPosition;
    private String CODE;
    private String APPID;
    private String COM_KEY;
    private String KEY;
    private String VECTOR;
    private String RETURN_URL;
    private String NOTICE_URL;
    private String OUT_TRADE_NO;
    private String ORDER_TIME;
    private String SYSTEM_NAME;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("activty_mch_jft_pay"));
        initWidgets();
        initData();
        // A single Toast is reused, so each message replaces the previous text instead of
        // queueing.
        mToast = Toast.makeText(MCJFTPayActivity.this, "", Toast.LENGTH_SHORT);
        // Must come after initData, because the credential fields are still null before it.
        mPayUtil = new PayUtil(this, APPID, KEY, VECTOR, SYSTEM_NAME, this, true);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initWidgets() {

        TextView tView = (TextView) findViewById(getId("tv_mch_header_title"));
        tView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tView.setText("竣付通支付");
        ImageView ivback = (ImageView) findViewById(getId("iv_mch_header_back"));
        ivback.setVisibility(View.VISIBLE);
        ivback.setOnClickListener(backClick);

        mPayName = (TextView) findViewById(getId("junpay_TextView_name"));
        mPayPrice = (TextView) findViewById(getId("junpay_TextView_price"));
        mPayList = (ListView) findViewById(getId("junpay_listview"));
        mPaySubmit = (Button) findViewById(getId("junpay_button_submit"));
        mPaySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelable, so back can close it while the token request keeps
                // running.
                mProgressDialog = ProgressDialog.show(MCJFTPayActivity.this, "", "获取支付信息...", false, true, null);

                // The selected row decides the type id: position 0 gives WeChat with id 3,
                // position 1 gives Alipay with id 4.
                PayTypeModel payType = (PayTypeModel) mPayList.getAdapter().getItem(mPosition);


                int typeid = payType.getTypeid();
                mPayUtil.getToken(getTokenParam(), typeid);

                isPaying = true;

            }
        });
        mPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                // Resets the previous row's radio icon before the tapped row becomes the checked
                // one, so only one row shows as selected.
                mOldCheckedView.setImageResource(getDrawable("image_icon_radiobutton_no"));
                ImageView ib = (ImageView) view.findViewById(getId("ImageButton_junpay_type_Checked"));
                mOldCheckedView = ib;
                mOldCheckedView.setImageResource(getDrawable("image_icon_radiobutton_yes"));

            }
        });
    }

    private TokenParam getTokenParam() {
        //商户代码-----code
        String code = CODE;
        //订单号-----order_no
        String order = OUT_TRADE_NO;
        //支付金额-----amount
        String amount = mPayPrice.getText().toString();
        // 获取页面同步通知地址
        String url_return = RETURN_URL;
        // 获取服务器异步通知地址
        String url_notify = NOTICE_URL;
        // 获取订单时间
        String ordertime = ORDER_TIME;
        Log.e(TAG, ordertime);
        // MD5签名

        String sign = PayMD5Util.getMD5(code + "&" + order + "&" + amount + "&" + url_return + "&" + url_notify + "&" + ordertime + COM_KEY).toUpperCase();

        // The same six values go into p1 to p6 in the order they were signed, with the signature
        // in p7.
        TokenParam tokenParam = new TokenParam();
        tokenParam.setP1_usercode(code);
        tokenParam.setP2_order(order);
        tokenParam.setP3_money(amount);
        tokenParam.setP4_returnurl(url_return);
        tokenParam.setP5_notifyurl(url_notify);
        tokenParam.setP6_ordertime(ordertime);
        tokenParam.setP7_sign(sign);
        return tokenParam;
    }


    private void initData() {
        // Sets the shared flag as soon as the screen loads its order.
        FlagControl.flag = true;
        Bundle bundle = getIntent().getExtras();
        // Requires the "jft" extra; the object is used directly for the labels and every
        // credential below.
        jftOrderInfo = (JFTOrderinfoEntity) bundle.getSerializable("jft");
        mPayName.setText(jftOrderInfo.getGoods_name());
        mPayPrice.setText(jftOrderInfo.getMoney());
        Log.e(TAG, jftOrderInfo.toString());


        CODE = jftOrderInfo.getPartner();
        APPID = jftOrderInfo.getAppid();
        COM_KEY = jftOrderInfo.getCom_key();
        KEY = jftOrderInfo.getKey();
        VECTOR = jftOrderInfo.getVector();
        RETURN_URL = jftOrderInfo.getReturnurl();
        NOTICE_URL = jftOrderInfo.getNotifyurl();
        OUT_TRADE_NO = jftOrderInfo.getOut_trade_no();
        ORDER_TIME = jftOrderInfo.getOrdertime();
        // Fixed system name handed to the PayUtil constructor.
        SYSTEM_NAME = "jft";
    }

    private void initViews() {
        List<PayTypeModel> payTypes = new ArrayList<PayTypeModel>();

        // The numeric ids 3 and 4 are what getToken receives for the chosen row.
        PayTypeModel wechatPay = new PayTypeModel("微信", 3, "微信");
        PayTypeModel aliPay = new PayTypeModel("支付宝", 4, "支付宝");


        payTypes.add(wechatPay);
        payTypes.add(aliPay);

        JFTPayTypeAdapter adapter = new JFTPayTypeAdapter(payTypes, this);
        mPayList.setAdapter(adapter);
        // Deferred until the list has laid out its rows, so getChildAt(0) returns the first row;
        // it is marked checked and stored so later taps can uncheck it.
        mPayList.post(new Runnable() {
            @Override
            public void run() {
                mOldCheckedView = (ImageView) mPayList.getChildAt(0).findViewById(getId("ImageButton_junpay_type_Checked"));
                mOldCheckedView.setImageResource(getDrawable("image_icon_radiobutton_yes"));
            }
        });
    }

    /**
     * 处理返回事件
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void showToast(final String string) {
        // Posts to the UI thread, so the method can be called from any thread, such as from the
        // pay-status listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.setText(string);
                mToast.show();
            }
        });
    }

    @Override
    public void onPayException(String message) {
        dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress dialog is closed whenever the activity pauses, so it is not left showing
        // when the user returns.
        dismiss();
    }

    private void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (mPayUtil != null) {
            // Releases PayUtil before the activity is torn down.
            mPayUtil.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPayUtil != null) {
            if (isPaying) {
                mPayUtil.getPayStatus(new PayGetPayStatusListener() {
                    @Override
                    public void onPayStatus(int status) {
                        // Only status 1 counts as success; any other value is shown as a failure.
                        showToast(status == 1 ? "支付成功" : "支付失败");
                        finish();
                        isPaying = false;
                    }
                });
            }
        }
    }

}
