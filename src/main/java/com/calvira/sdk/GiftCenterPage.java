/*
 * My-gifts page in the MVP pattern. It creates a GiftCenterPresenter with itself as the view, asks
 * it in initView for the current role's received gifts, and shows them in onGiftListLoaded. The
 * layout holds both a ListView and a GridView, and the orientation at load time decides which one
 * is visible and gets the adapter. This page calls only loadMyGifts, so the other view callbacks
 * do nothing.
 */
package com.calvira.sdk;

import android.content.res.Configuration;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.manager.ActivityStackManager;

import java.util.List;

/**
 * 我的礼包：当前角色已领取的礼包。标题栏由 XjToolbarViewGiftCenter 设为“我的礼包”
 */
public class GiftCenterPage extends BaseMvpFragment<GiftCenterPresenter.GiftCenterView, GiftCenterPresenter> implements GiftCenterPresenter.GiftCenterView {
    @ViewId("list_view")
    private ListView listView;
    @ViewId("gridView")
    private GridView gridView;

    @Override
    protected String getLayoutName() {
        return "fragment_user_center_gift_center";
    }

    @Override
    protected void initView() {
        // The role id is read from SdkConfig at this moment, and the activity comes from
        // ActivityStackManager rather than from this fragment.
        presenter.loadMyGifts(ActivityStackManager.getInstance().getActivity(), SdkConfig.gameRoleId);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected GiftCenterPresenter createPresenter() {
        return new GiftCenterPresenter();
    }

    @Override
    protected GiftCenterPresenter.GiftCenterView createView() {
        return this;
    }

    @Override
    public void onGiftListLoaded(List<GiftDataResponse> data) {
        // No click listener is set, so the adapter hides the receive button on every row.
        GiftAdapter giftAdapter = new GiftAdapter(ActivityStackManager.getInstance().getActivity(), data);
        // 横屏用网格，竖屏用列表
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The unused view is hidden so that only one list shows at a time.
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(giftAdapter);
        } else {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            listView.setAdapter(giftAdapter);
        }
    }

    /**
     * Not reached from this page, because it never calls receiveGift.
     */
    @Override
    public void refreshGifts() {

    }

    @Override
    public void showGifts(List<GiftDataResponse> data) {

    }

    @Override
    public void onRoleInfoLoaded(GetServerGameRoleInfoDataResponse data) {

    }
}
