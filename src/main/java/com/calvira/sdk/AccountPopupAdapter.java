/*
 * Lists saved login accounts in a popup, showing each row as either the entered mobile number or
 * the account name. Tapping a row's delete icon removes that account from the session store and
 * from the list, then tells the registered listener.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;

import java.util.List;

public class AccountPopupAdapter extends BaseListAdapter<UserInfo> {

    /**
     * Fixed at construction. The two-argument constructor leaves it false, so rows show account
     * names.
     */
    private boolean showMobileNo;
    private DeleteListener deleteListener;

    public AccountPopupAdapter(final Context context, final List<UserInfo> users) {
        super(context, users);
    }

    public AccountPopupAdapter(final Context context, final List<UserInfo> users, boolean showMobileNo) {
        super(context, users);
        this.showMobileNo = showMobileNo;
    }

    @Override
    public View getItemView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder = ViewHolder.get(context,
                convertView, parent,
                "pop_option_item",
                position);
        final UserInfo userInfo = list.get(position);
        if (showMobileNo) {
            // A row without a mobile number gets an empty string, so a reused view never keeps the
            // previous row's text.
            if (!CheckUtil.checkNull(userInfo.getInputMobileNo())) {
                holder.setText(ResourceHelper.getHelper(context).getId("item_text"), userInfo.getInputMobileNo());
            } else {
                holder.setText(ResourceHelper.getHelper(context).getId("item_text"), "");
            }
        } else {
            holder.setText(ResourceHelper.getHelper(context).getId("item_text"), UserInfoManager.getAccountName(userInfo));
        }

        ImageView delImage = (ImageView) holder.getView(ResourceHelper.getHelper(context).getId("delImage"));
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The stored login user is removed first, then the row at the holder's current
                // index, then the list is redrawn before the listener hears of it.
                // setDeleteListener must be called before any tap, since the listener is invoked
                // directly.
                UserSessionManager.getInstance().removeLoginUser(context, userInfo);
                list.remove(holder.getPosition());
                notifyDataSetChanged();

                deleteListener.delete(userInfo);
            }
        });

        return holder.getConvertView();
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteListener {
        void delete(UserInfo userInfo);
    }
}
