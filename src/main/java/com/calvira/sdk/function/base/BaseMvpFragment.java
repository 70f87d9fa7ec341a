/*
 * Fragment counterpart of BaseMvpActivity. onCreateView builds the presenter, a RequestManager and
 * the view, attaches the view, and then lets BaseFragment inflate, bind and call initData and
 * initView, so those methods can already use the presenter. Each call to onCreateView replaces the
 * previous presenter and helper. onDestroy detaches the presenter and cancels pending requests.
 */
package com.calvira.sdk.function.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.RequestManager;

public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {

    private V view;
    protected P presenter;
    protected RequestManager helper;


    public void showToast(String text) {
        ToastUtil.showToast(text,
                ActivityStackManager.getInstance().getActivity());
    }

    public void showMessage(String text) {
        ToastUtil.showToast(ActivityStackManager.getInstance().getActivity(),
                text, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        presenter = createPresenter();
        helper = new RequestManager();
        view = createView();
        if (presenter != null) {
            presenter.attachView(view);
        }
        // BaseFragment.onCreateView binds the views and runs the init methods after the presenter
        // is attached.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        if (helper != null) {
            helper.cancelAll();
            // Cancels the pending requests first, then drops the reference so the null check skips
            // it on a later call.
            helper = null;
        }
        super.onDestroy();
    }

    protected abstract V createView();

    protected abstract P createPresenter();
}
