/*
 * Holds the attached view and a RequestManager of its own. attachView stores the view, and
 * detachView does nothing unless a subclass overrides it.
 */
package com.calvira.sdk.function.base;

import com.calvira.sdk.RequestManager;

public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    protected RequestManager helper = new RequestManager();

    public void attachView(V view){
        this.view = view;
    }

    public void detachView(){

    }

}
