/*
 * Abstract base for an analytics backend that is also registered as an activity lifecycle
 * listener. Subclasses supply setup hooks for the context, application and activity, an on/off
 * switch, and one tracking method per account or purchase event. Every lifecycle callback consults
 * isEnabled first and returns when it is false. Past that check the callbacks add no work of their
 * own, so a subclass that needs lifecycle data overrides them.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

abstract class AnalyticsCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(!isEnabled()){
            return;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(!isEnabled()){
            return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(!isEnabled()){
            return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(!isEnabled()){
            return;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(!isEnabled()){
            return;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if(!isEnabled()){
            return;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(!isEnabled()){
            return;
        }
    }

    public abstract void init(Context context);
    /**
     * Read at the start of each lifecycle callback in this class; returning false makes them
     * return at once.
     */
    public abstract boolean isEnabled();
    public abstract void initApplication(Application application);
    public abstract void initActivity(Activity activity);

    /**
     * Tracking hooks receive the raw request or user objects, leaving each subclass to choose
     * which fields to report.
     */
    public abstract void trackLogin(Context context, String loginType, UserInfo userInfo);
    public abstract void trackLogout();
    public abstract void trackRegister(Context context, String loginType, UserInfo userInfo);
    public abstract void trackPayment(Context context, BuildOrderRequest request);
    public abstract void trackActivation(Context context, ActivationNumRequest request);
    public abstract void trackOrderInit(Context context, BuildOrderRequest request);
    public abstract void trackRoleSubmit(Context context, UserGameRoleRequest request);
}
