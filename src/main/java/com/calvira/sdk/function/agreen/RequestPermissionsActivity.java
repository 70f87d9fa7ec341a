package com.calvira.sdk.function.agreen;

import android.app.Activity;

/**
 * The SDK's permission screen. Nothing in the SDK starts it; XJGame closes it, with the other SDK
 * screens, when authorization starts again.
 */
public class RequestPermissionsActivity extends Activity {
}
