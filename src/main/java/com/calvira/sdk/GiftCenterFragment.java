/*
 * Shows the gift list for the current game role and lets the player claim a gift, or bind a role
 * first when none is set. initView asks the presenter for gifts keyed by SdkConfig.gameRoleId and
 * for the role list. The view callbacks showGifts and onRoleInfoLoaded receive those results and
 * fill the adapter and roleList. With no role id, clicks open BindRoleDialog, and its onConfirm
 * reloads the gifts. A configuration change reruns initView, so both lists are fetched again and
 * the new orientation picks the grid or the list.
 */
package com.calvira.sdk;

import android.content.res.Configuration;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.BindRoleDialog;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.function.usercenter.view.XjToolbarViewGiftCenter;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包
 */
public class GiftCenterFragment extends BaseMvpFragment<GiftCenterPresenter.GiftCenterView, GiftCenterPresenter> implements View.OnClickListener, GiftCenterPresenter.GiftCenterView, BindRoleDialog.OnConfirmListener {
    @ViewId("tool_bar")
    private XjToolbarViewGiftCenter toolBar;
    @ViewId("list_view")
    private ListView listView;
    @ViewId("gridView")
    private GridView gridView;

    private GiftAdapter giftAdapter;
    /**
     * Stays null until onRoleInfoLoaded gets a non-empty list, and BindRoleDialog is given it as
     * is, possibly null.
     */
    private List<GetServerGameRoleInfoDataListResponse> roleList;
    private List<GiftDataResponse> giftList = new ArrayList<>();

    @Override
    protected String getLayoutName() {
        return "fragment_user_center_gift_center";
    }

    @Override
    protected void initView() {
        toolBar.setTitle("");
        // Gifts are requested with the activity from ActivityStackManager, while roles use this
        // fragment's own activity.
        presenter.loadGifts(ActivityStackManager.getInstance().getActivity(), SdkConfig.gameRoleId);
        presenter.loadRoles(getActivity());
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
    public void onClick(View v) {
    }

    /**
     * With no role id this only shows the bind dialog; otherwise it starts the activity with code
     * 20 through ActivityLauncher.
     */
    public void onGiftEntryClick() {
        if (StringUtils.isNull(SdkConfig.gameRoleId)) {
            BindRoleDialog.newInstance(roleList, this).showDialog(ActivityStackManager.getInstance().getActivity().getFragmentManager());
            return;
        }
        ActivityLauncher.startActivity(ActivityStackManager.getInstance().getActivity(), 20);
    }

    public void showBindRoleDialog() {
        BindRoleDialog.newInstance(roleList, this).showDialog(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rerunning initView requests gifts and roles again; the resulting showGifts call then
        // binds the adapter to the view that matches the new orientation.
        initData();
        initView();
    }

    @Override
    public void onConfirm() {
        // Reloads with whatever SdkConfig.gameRoleId holds at the moment the dialog is confirmed.
        presenter.loadGifts(ActivityStackManager.getInstance().getActivity(), SdkConfig.gameRoleId);
    }

    @Override
    public void refreshGifts() {
        presenter.loadGifts(ActivityStackManager.getInstance().getActivity(), SdkConfig.gameRoleId);
    }

    @Override
    public void showGifts(List<GiftDataResponse> data) {
        // Each call replaces the list and builds a fresh adapter and click listener rather than
        // updating the old one.
        giftList = data;
        giftAdapter = new GiftAdapter(ActivityStackManager.getInstance().getActivity(), giftList);
        giftAdapter.setOnGiftClickListener(new GiftAdapter.OnGiftClickListener() {

            @Override
            public void onGiftClick(GiftDataResponse gift) {
                if (StringUtils.isNull(SdkConfig.gameRoleId)) {
                    BindRoleDialog.newInstance(roleList, GiftCenterFragment.this).showDialog(ActivityStackManager.getInstance().getActivity().getFragmentManager());
                } else {
                    // A null or empty roleList makes the click do nothing. Every role whose id
                    // matches triggers its own receiveGift call, so duplicate entries would each
                    // send a claim.
                    if (roleList != null && roleList.size() > 0) {
                        for (int i = 0; i < roleList.size(); i++) {
                            GetServerGameRoleInfoDataListResponse role = roleList.get(i);
                            if (SdkConfig.gameRoleId.equals(role.getGamersRoleId())) {
                                presenter.receiveGift(ActivityStackManager.getInstance().getActivity(), role, gift);
                            }
                        }
                    }
                }
            }
        });
        // Landscape shows the grid and hides the list, and any other orientation does the reverse,
        // so only one view carries the adapter.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(giftAdapter);
        } else {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            listView.setAdapter(giftAdapter);
        }
    }

    @Override
    public void onRoleInfoLoaded(GetServerGameRoleInfoDataResponse data) {
        if (data != null) {
            // A null response or an empty list keeps the previous roleList instead of clearing it.
            if (data.getList() != null && data.getList().size() > 0) {
                roleList = data.getList();
            }
        }
    }

    @Override
    public void onGiftListLoaded(List<GiftDataResponse> data) {

    }
}
