/*
 * Backs a list view of payment types: each row is inflated from a layout found by name and shows
 * the name of the PayTypeModel at its position, read from the list passed to the constructor.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sdk.pay.model.PayTypeModel;

/**
 * 竣付通支付方式列表，每行为名称和选中图标（初始未选中）
 */
public class JFTPayTypeAdapter extends BaseAdapter {
    /**
     * The constructor stores the list reference it is given, so later changes to that list show on
     * the next getCount or getView call.
     */
    private List<PayTypeModel> payTypes;
    private Context context;

    public JFTPayTypeAdapter(List<PayTypeModel> payTypes, Context context) {
        this.payTypes = payTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation; the name text is set on every call, so a reused row always
        // shows the name for its new position.
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the returned row itself.
            int layout = context.getResources().getIdentifier("item_mch_jft_pay_type", "layout", context.getPackageName());
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        int nameId = context.getResources().getIdentifier("junpay_TextView_type_name", "id", context.getPackageName());
        ((TextView) convertView.findViewById(nameId)).setText(payTypes.get(position).getTypename());
        return convertView;
    }
}
