// Stand-in for the China Mobile (cmic) one-click login SDK's auth screen. XJGame only checks
// whether an open activity is one of these, to finish it before a new authorization; nothing
// here starts it.
package com.cmic.sso.wy.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
