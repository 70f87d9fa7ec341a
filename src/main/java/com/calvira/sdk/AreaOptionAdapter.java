/*
 * List adapter that renders each DictArea as a row of the layout named pop_area_option_item,
 * filling tv_country with getAreaCname and tv_area_code with the code; ids resolve by name through
 * ResourceHelper.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.entity.DictArea;

import java.util.List;

public class AreaOptionAdapter extends BaseListAdapter<DictArea> {

    public AreaOptionAdapter(Context context, List<DictArea> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, "pop_area_option_item", position);
        DictArea item = list.get(position);
        holder.setText(ResourceHelper.getInstance(context).getId("tv_country"), item.getAreaCname());
        // Prefixed with a plus, so code 86 shows as +86.
        holder.setText(ResourceHelper.getInstance(context).getId("tv_area_code"), "+" + item.getAreaCode());
        return holder.getView();
    }

}
