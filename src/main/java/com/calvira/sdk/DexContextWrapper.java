/*
 * Outside host mode, wraps a context so that classes, assets, resources, theme and layout
 * inflation come from a resource APK in the app's files directory rather than the app itself. The
 * constructor builds a DexClassLoader parented to the base class loader and an AssetManager
 * pointed at that APK. Each getter falls back to the base context when host mode is on or the
 * plugin object was not created, and getPackageName reports a fixed package outside host mode.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.calvira.sdk.constant.SdkPathConstants;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DexContextWrapper extends ContextWrapper {
    public DexClassLoader pluginClassLoader;
    private boolean hostMode;
    private Resources pluginResources;
    private AssetManager pluginAssets;
    private Resources.Theme theme;

    public DexContextWrapper(Context base, boolean hostMode) {
        super(base);
        this.hostMode = hostMode;
        if (!hostMode) {
            String dexPath = base.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + SdkPathConstants.resourceApkPath;
            File file = new File(dexPath);
            if (file.exists()) {
                String cacheDir = base.getApplicationContext().getFilesDir().getAbsolutePath();
                // The parent class loader lets classes missing from the APK resolve from the app;
                // the files directory also receives the optimized output.
                pluginClassLoader = new DexClassLoader(dexPath, cacheDir, null, base.getClassLoader());
                try {
                    // addAssetPath is reached by reflection because AssetManager offers no public
                    // way to add an asset path.
                    pluginAssets = AssetManager.class.newInstance();
                    Method addAssetPathMethod = pluginAssets.getClass().getMethod("addAssetPath", String.class);
                    addAssetPathMethod.invoke(pluginAssets, dexPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Resources r = base.getApplicationContext().getResources();
                // Uses the app's display metrics and configuration so plugin resources match the
                // current screen and locale.
                pluginResources = new Resources(pluginAssets, r.getDisplayMetrics(), r.getConfiguration());
            }

        }
    }

    public AssetManager getAssets() {
        if (!hostMode) {
            return pluginAssets == null ? super.getAssets() : pluginAssets;
        }
        return super.getAssets();
    }

    public ClassLoader getClassLoader() {
        if (!hostMode) {
            return pluginClassLoader == null ? super.getClassLoader() : pluginClassLoader;
        }
        return super.getClassLoader();
    }

    @Override
    public String getPackageName() {
        if (!hostMode) {
            return "com.calvira.sdk";
        }
        return super.getPackageName();
    }

    public Resources getResources() {
        if (!hostMode) {
            return pluginResources == null ? super.getResources() : pluginResources;
        }
        return super.getResources();
    }

    /**
     * Outside host mode, each inflater request builds a new inflater bound to this wrapper, so
     * inflated views go through the plugin's resources and class loader; any reflection failure
     * falls back to the base service.
     */
    public Object getSystemService(String name) {
        if (!hostMode) {
            try {
                if (name.equals(LAYOUT_INFLATER_SERVICE)) {
                    Class inflaterClass = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
                    Constructor constructor = inflaterClass.getDeclaredConstructor(new Class[]{Context.class});
                    return (LayoutInflater) constructor.newInstance(new Object[]{this});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.getSystemService(name);
    }

    public Resources.Theme getTheme() {
        if (!hostMode) {
            // Each call makes a fresh theme from the plugin resources and copies the base
            // context's theme attributes into it.
            theme = getResources().newTheme();
            Resources.Theme currentTheme = getBaseContext().getTheme();
            if (currentTheme != null) {
                theme.setTo(currentTheme);
            }
            return theme == null ? super.getTheme() : theme;
        }
        return super.getTheme();
    }
}
