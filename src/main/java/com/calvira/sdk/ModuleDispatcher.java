/*
 * Fans every analytics and activity-lifecycle callback out to a fixed list of analytics modules,
 * so callers deal with one AnalyticsCallbacks object instead of each module. Each override loops
 * over the modules in the order they were added and passes its arguments on unchanged. None of the
 * loops checks a module's isEnabled. An exception thrown by one module stops the call from
 * reaching the modules after it.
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

import java.util.ArrayList;
import java.util.List;

public class ModuleDispatcher extends AnalyticsCallbacks {
    /**
     * Created lazily by getInstance. The constructor is private, so this is the only instance.
     */
    private static ModuleDispatcher instance = null;
    /**
     * Filled only in the constructor. No method adds or removes modules later.
     */
    private List<AnalyticsCallbacks> modules = new ArrayList<>();

    private ModuleDispatcher() {
        // The add order is the call order, so EventTracker receives every event before the second
        // module does.
        modules.add(new EventTracker());
        modules.add(new DouyinDataLink());
    }

    /**
     * The first call creates the instance and its module objects, and every later call returns
     * that same instance.
     */
    public static ModuleDispatcher getInstance() {
        if (instance == null) {
            instance = new ModuleDispatcher();
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        // Reports false for the dispatcher itself. The forwarding methods never consult it or the
        // modules' own flags.
        return false;
    }

    @Override
    public void initApplication(Application application) {
        for (AnalyticsCallbacks m : modules) {
            m.initApplication(application);
        }
    }

    @Override
    public void trackLogout() {
        for (AnalyticsCallbacks m : modules) {
            m.trackLogout();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (AnalyticsCallbacks m : modules) {
            m.onActivityStopped(activity);
        }
    }

    @Override
    public void init(Context context) {
        for (AnalyticsCallbacks m : modules) {
            m.init(context);
        }
    }

    @Override
    public void trackRegister(Context context, String userName, UserInfo userInfo) {
        // Every tracking method follows this pattern, so the same user name and UserInfo objects
        // go to all modules. A module that changes them changes what the later modules see.
        for (AnalyticsCallbacks m : modules) {
            m.trackRegister(context, userName, userInfo);
        }
    }

    @Override
    public void trackLogin(Context context, String userName, UserInfo userInfo) {
        for (AnalyticsCallbacks m : modules) {
            m.trackLogin(context, userName, userInfo);
        }
    }

    @Override
    public void trackOrderInit(Context context, BuildOrderRequest request) {
        for (AnalyticsCallbacks m : modules) {
            m.trackOrderInit(context, request);
        }
    }

    @Override
    public void trackActivation(Context context, ActivationNumRequest request) {
        for (AnalyticsCallbacks m : modules) {
            m.trackActivation(context, request);
        }
    }

    @Override
    public void trackPayment(Context context, BuildOrderRequest request) {
        for (AnalyticsCallbacks m : modules) {
            m.trackPayment(context, request);
        }
    }

    @Override
    public void trackRoleSubmit(Context context, UserGameRoleRequest request) {
        for (AnalyticsCallbacks m : modules) {
            m.trackRoleSubmit(context, request);
        }
    }

    @Override
    public void initActivity(Activity activity) {
        for (AnalyticsCallbacks m : modules) {
            m.initActivity(activity);
        }
    }


}
