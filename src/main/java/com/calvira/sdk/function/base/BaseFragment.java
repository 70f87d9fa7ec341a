/*
 * Base fragment whose onCreateView inflates the layout named by getLayoutName through
 * ResourceHelper, binds the fields to it, then calls initData and initView in that order.
 * navigateTo pushes another fragment only when the host is a CalviRaActivity.
 */
package com.calvira.sdk.function.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.ResourceHelper;

public abstract class BaseFragment extends Fragment{

    /**
     * 在容器Activity中切换到指定fragment
     *
     * @param fragment
     */
    protected void navigateTo(BaseFragment fragment) {
        // Only has an effect inside CalviRaActivity; in any other host the call is ignored.
        Activity activity = getActivity();
        if (activity instanceof CalviRaActivity) {
            ((CalviRaActivity) activity).pushFragment(fragment);
        }
    }

    // 显示界面获取布局名称
    protected abstract String getLayoutName();
    protected abstract void initView();
    protected abstract void initData();

    protected View contentView;

    /**
     * Uses the host activity as the context, so it is meant to be called while the fragment is
     * attached.
     */
    protected View inflateLayout(String curLayoutName) {
        return ResourceHelper.getInstance(getActivity()).getLayoutView(curLayoutName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(getLayoutName());
        contentView = view;

        // When the host is missing or finishing, the raw inflated view is returned without binding
        // and without the init calls, so the bound fields stay unset.
        if(getActivity()==null || getActivity().isFinishing()){
            return contentView;
        }

        // 绑定view
        ResourceHelper.getInstance(getActivity()).bindViews(view, this);
        // The order here is initData before initView, which is the reverse of BaseActivity.
        initData();
        initView();

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
