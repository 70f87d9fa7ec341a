// Stand-in for the Aliyun number-auth SDK's custom-view registration: a view (the one-click
// login's "other number" link) and the id of the page part it goes into, built with a Builder and
// registered on PhoneNumberAuthHelper, which adds the view to its auth page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    final int rootViewId;
    final View view;

    private AuthRegisterViewConfig(Builder builder) {
        rootViewId = builder.rootViewId;
        view = builder.view;
    }

    public static class Builder {
        private int rootViewId;
        private View view;

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
