package com.calvira.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

public class PermissionHelper {
    /**
     * Held statically so repeated requests reuse one headless fragment instead of adding a new one
     * each time.
     */
    private static PermissionFragment permissionFragment;

    public static void request(Activity activity, final String permissions[], JoinCallback joinCallback) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        Fragment fragment = null;
        // The tag lookup runs when nothing is cached for this activity's manager. A fragment left
        // attached under the tag is reused rather than duplicated.
        if (permissionFragment == null || permissionFragment.getFragmentManager() != fragmentManager) {
            // reuse a fragment that is already attached under the tag
            fragment = fragmentManager.findFragmentByTag("permissionFragment@777");
            if (fragment != null && fragment instanceof PermissionFragment) {
                permissionFragment = (PermissionFragment) fragment;
            } else {
                permissionFragment = new PermissionFragment();
            }
        }

        // The trigger and callback are replaced on every call, so the fragment always requests the
        // latest permissions.
        permissionFragment.setTrigger(new Trigger() {
            @Override
            public void fire() {
                permissionFragment.request(permissions);
            }
        });
        permissionFragment.setJoinCallback(joinCallback);
        // An already added fragment is only shown. Otherwise it is added under the tag the lookup
        // above searches for.
        if (permissionFragment.isAdded()) {
            activity.getFragmentManager().beginTransaction().show(permissionFragment).commit();
        } else {
            fragmentManager.beginTransaction().add(permissionFragment, "permissionFragment@777").commit();
        }
    }

}
