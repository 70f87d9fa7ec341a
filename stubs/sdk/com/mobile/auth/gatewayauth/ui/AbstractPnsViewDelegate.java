// Stand-in for the Aliyun number-auth SDK's delegate for a custom auth-page layout: the one-click
// login subclasses it and, in onViewCreated, finds its views (logo, other-login icons) with
// findViewById. PhoneNumberAuthHelper hands it the inflated page through setRootView before it
// calls onViewCreated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** Called by PhoneNumberAuthHelper with the inflated page, before onViewCreated. */
    public void setRootView(View view) {
        rootView = view;
    }
}
