// Stand-in for the NetEase Yidun quick-login SDK's login screen. XJGame only checks whether an
// open activity is one of these, to finish it before a new authorization; nothing here starts it.
package com.netease.nis.quicklogin.ui;

import android.app.Activity;

public class YDQuickLoginActivity extends Activity {
}
