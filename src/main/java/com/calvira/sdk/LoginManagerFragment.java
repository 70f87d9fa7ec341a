/*
 * Fragment that lists the account's login devices. initView titles the toolbar and asks the
 * presenter to load device data for the current Activity, and showDeviceList renders a list into
 * the container, one inflated row per entry. createView returns the fragment itself as the
 * presenter's view, and createPresenter builds a new LoginManagerPresenter.
 */
package com.calvira.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetUserDeviceDataResponse;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;

import java.util.List;

public class LoginManagerFragment extends BaseMvpFragment<LoginManagerPresenter.View, LoginManagerPresenter> implements View.OnClickListener, LoginManagerPresenter.View {
    @ViewId("tool_bar")
    private XjToolbarView toolbar;
    @ViewId("ll_all")
    LinearLayout container;

    @Override
    protected String getLayoutName() {
        return "dialog_user_center_login_manager";
    }

    @Override
    protected void initView() {
        toolbar.setTitle("登录管理");
        presenter.loadDeviceData(getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LoginManagerPresenter.View createView() {
        return this;
    }

    @Override
    protected LoginManagerPresenter createPresenter() {
        return new LoginManagerPresenter();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showDeviceList(List<GetUserDeviceDataResponse> datas) {
        // A null or empty list returns early and leaves any rows already on screen in place.
        if (datas != null && datas.size() > 0) {
            // Old rows are cleared first, so a repeated call replaces the list instead of
            // appending to it.
            container.removeAllViews();
            int count = datas.size();
            for (int i = 0; i < count; i += 1) {
                GetUserDeviceDataResponse data = datas.get(i);
                // Each entry gets a freshly inflated item layout, and the rl_item view found
                // inside it is the row that gets added; every view is looked up by resource name
                // through ResourceHelper.
                RelativeLayout view = ResourceHelper.getInstance(getActivity()).inflate("dialog_user_center_login_manager_item").findViewById(
                        ResourceHelper.getInstance(getActivity()).getId("rl_item")
                );
                // A null entry still adds a row, which keeps the layout's default text.
                if (data != null) {
                    TextView tvDeviceType = view.findViewById(ResourceHelper.getInstance(getActivity()).getId("tv_device_type"));
                    TextView tvSelf = view.findViewById(ResourceHelper.getInstance(getActivity()).getId("tv_self"));
                    TextView tvMobile = view.findViewById(ResourceHelper.getInstance(getActivity()).getId("tv_mobile"));
                    TextView tvAddr = view.findViewById(ResourceHelper.getInstance(getActivity()).getId("tv_addr"));
                    TextView tvTime = view.findViewById(ResourceHelper.getInstance(getActivity()).getId("tv_time"));
                    tvDeviceType.setText(TextUtils.isEmpty(data.getDevicemodel()) ? "" : data.getDevicemodel());
                    // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned
                    // whether or not remark is "1".
                    tvSelf.setVisibility("1".equals(data.getRemark()) ? View.VISIBLE : View.INVISIBLE);
                    tvMobile.setText(TextUtils.isEmpty(data.getPhone()) ? "" : data.getPhone());
                    // The IP label always shows its prefix, even with no IP, while the time line
                    // below is left blank when there is no time string.
                    tvAddr.setText(TextUtils.isEmpty(data.getLoginIp()) ? "登录IP:" : "登录IP:" + data.getLoginIp());
                    tvTime.setText(TextUtils.isEmpty(data.getCreateTimeStr()) ? "" : "登录时间:" + data.getCreateTimeStr());
                }
                container.addView(view);
            }
        }
    }
}
