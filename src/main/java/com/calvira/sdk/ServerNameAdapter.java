/*
 * Fills each list row with the server name of the matching server-role entry, reusing rows through
 * ViewHolder and the pop_act_code_item layout.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;

import java.util.List;

public class ServerNameAdapter extends BaseListAdapter<GetServerGameRoleInfoDataListResponse> {

    public ServerNameAdapter(Context context, List<GetServerGameRoleInfoDataListResponse> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, "pop_act_code_item", position);
        // A null or empty server name shows as an empty string, so the text view is never given
        // null.
        String content = TextUtils.isEmpty(list.get(position).getServerName()) ? "" : list.get(position).getServerName();
        holder.setText(ResourceHelper.getInstance(context).getId("tv_country"), content);
        return holder.getView();
    }
}
