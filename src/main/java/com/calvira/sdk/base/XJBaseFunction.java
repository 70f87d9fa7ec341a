/*
 * Gives subclasses initAdapter, which loads an adapter class by name and builds it reflectively,
 * returning null instead of throwing on any failure.
 */
package com.calvira.sdk.base;

import android.content.Context;

import com.calvira.sdk.LogManager;

import java.util.Map;

/**
 * Base of the SDK's optional functions. An adapter module is loaded by class name, so the function
 * works only when the game ships that module.
 */
public abstract class XJBaseFunction {

    /**
     * Creates className through its (Context, Map) constructor.
     *
     * @return the adapter, or null when the class is missing or cannot be created
     */
    protected Object initAdapter(String className, Context context, Map<String, String> params) {
        try {
            Class<?> clazz = Class.forName(className);
            // The class needs a public constructor taking exactly (Context, Map). One taking only
            // (Context) makes getConstructor throw NoSuchMethodException, which yields null.
            return clazz.getConstructor(Context.class, Map.class).newInstance(context, params);
        } catch (Exception e) {
            LogManager.getLogger().e("initAdapter " + className + " : " + e);
            return null;
        }
    }
}
