/*
 * List adapter for feedback problem types. Each row reuses or inflates pop_act_code_item through
 * ViewHolder and shows the problem name of the item at its position.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.entity.ProblemFeedbackInfo;

import java.util.List;

/**
 * 问题反馈类型的下拉列表
 */
public class FeedbackProblemAdapter extends BaseListAdapter<ProblemFeedbackInfo> {

    public FeedbackProblemAdapter(Context context, List<ProblemFeedbackInfo> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Uses the same item layout and text view as the server and role lists.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, "pop_act_code_item", position);
        // context and dataList come from BaseListAdapter, filled by the constructor.
        holder.getTextView("tv_country").setText(dataList.get(position).getProblemName());
        return holder.getRootView();
    }
}
