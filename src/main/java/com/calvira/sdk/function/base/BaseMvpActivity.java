/*
 * Activity base for the MVP pattern. It builds the presenter, a RequestManager and the view before
 * handing creation to the superclass, and attaches the view when a presenter exists. onDestroy
 * detaches the presenter, cancels pending requests and drops the manager, then calls the
 * superclass. Subclasses supply the view and presenter through the two factory methods.
 */
package com.calvira.sdk.function.base;

import android.os.Bundle;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.RequestManager;

/**
 * 基本的Activity的MVP结构，如果有需求需要继承它编写业务逻辑
 */

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseXJActivity {

    private V view;
    protected P presenter;
    protected RequestManager helper;


    /**
     * Both toast helpers take the activity from ActivityStackManager rather than using this
     * instance.
     */
    public void showToast(String text) {
        ToastUtil.showToast(text,
                ActivityStackManager.getInstance().getActivity());
    }

    public void showMessage(String text) {
        ToastUtil.showToast(ActivityStackManager.getInstance().getActivity(),
                text, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        helper = new RequestManager();
        view = createView();
        if (presenter != null) {
            presenter.attachView(view);
        }
        // super.onCreate runs last, so the presenter and helper already exist while the superclass
        // does its creation work.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        if (helper != null) {
            helper.cancelAll();
            // Clearing the field makes the null check skip cancelAll if onDestroy is reached
            // again.
            helper = null;
        }
        super.onDestroy();
    }

    protected abstract V createView();

    protected abstract P createPresenter();
}
