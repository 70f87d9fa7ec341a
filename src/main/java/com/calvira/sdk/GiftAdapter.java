/*
 * Adapter for gift rows. Each row shows the gift name, a code line when there is a code, and a
 * receive button that is visible only when a listener is set. Clicking the button hands that row's
 * gift to the listener.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvira.sdk.function.http.response.GiftDataResponse;

import java.util.List;

/**
 * 礼包列表（ListView 与 GridView 共用）。设置了点击监听时显示“领取”按钮
 */
public class GiftAdapter extends BaseListAdapter<GiftDataResponse> {

    /**
     * Null until setOnGiftClickListener is called. Visibility is decided per row in getItemView,
     * so rows that were already drawn keep their old state until they are bound again.
     */
    private OnGiftClickListener onGiftClickListener;

    public GiftAdapter(Context context, List<GiftDataResponse> list) {
        super(context, list);
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.onGiftClickListener = onGiftClickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, "item_xj_gift", position);
        final GiftDataResponse gift = dataList.get(position);
        holder.getTextView("tv_gift_name").setText(gift.getGiftName());
        // An empty or null code gives an empty line instead of the label; for example, code "ABC"
        // shows 礼包码：ABC.
        holder.getTextView("tv_gift_code").setText(TextUtils.isEmpty(gift.getGiftCode()) ? "" : "礼包码：" + gift.getGiftCode());
        TextView receiveView = holder.getTextView("tv_receive");
        receiveView.setVisibility(onGiftClickListener == null ? View.GONE : View.VISIBLE);
        // A new listener is attached on every bind, so a recycled view always reports the gift at
        // its current position.
        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is visible only when the listener was non-null at bind time.
                onGiftClickListener.onGiftClick(gift);
            }
        });
        return holder.getRootView();
    }

    public interface OnGiftClickListener {
        void onGiftClick(GiftDataResponse gift);
    }
}
