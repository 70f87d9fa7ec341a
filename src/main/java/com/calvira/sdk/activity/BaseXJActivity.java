/*
 * Adds per-screen request tracking to BaseActivity: each screen owns a RequestManager, and
 * releaseResources cancels its pending requests.
 */
package com.calvira.sdk.activity;

import com.calvira.sdk.RequestManager;
import com.calvira.sdk.function.base.BaseActivity;

/**
 * Base of the SDK's screens: function.base.BaseActivity (layout by getLayoutName, @ViewId binding,
 * then initView and initData) plus a request manager of the screen's own.
 */
public abstract class BaseXJActivity extends BaseActivity {

    protected RequestManager requestManager = new RequestManager();

    /**
     * Cancels the screen's pending requests. Subclasses call it from onDestroy.
     */
    public void releaseResources() {
        // Nulling the field makes a second call a no-op; after release, subclass code must not use
        // requestManager again.
        if (requestManager != null) {
            requestManager.cancelAll();
            requestManager = null;
        }
    }
}
