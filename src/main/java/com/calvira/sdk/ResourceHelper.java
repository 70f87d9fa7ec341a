/*
 * Wraps one Context to turn resource names into ids, and ids into views, drawables, colors and
 * strings. Every lookup goes through getIdentifier, so a wrong name yields id 0 and the final
 * Android call decides what happens. bindViews uses the same lookup with reflection to fill
 * @ViewId fields, walking up the target's class chain until it reaches a framework class.
 */
package com.calvira.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

/**
 * 按名字查找资源：名字原样用 getIdentifier 在 context 的包里查找（不加平台前缀，前缀由
 * ThemeManager.buildPlatformKey 加）。绑定在传入的 context 上，每次调用都新建，不持有旧的 Activity。
 */
public class ResourceHelper {

    /**
     * The context that every lookup, inflation and resource read uses; it is fixed for the
     * helper's lifetime.
     */
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns a new helper on every call, so the static aliases below share no state between
     * calls.
     */
    public static ResourceHelper getInstance(Context context) {
        return new ResourceHelper(context);
    }

    /**
     * Same as getInstance.
     */
    public static ResourceHelper from(Context context) {
        return getInstance(context);
    }

    /**
     * Same as getInstance.
     */
    public static ResourceHelper get(Context context) {
        return getInstance(context);
    }

    /**
     * Same as getInstance.
     */
    public static ResourceHelper getHelper(Context context) {
        return getInstance(context);
    }

    private int getIdentifier(String name, String type) {
        // Returns 0 when no resource of that name and type exists; the methods below pass that 0
        // on without checking it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The id resource of that name, 0 when there is none.
     */
    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * Same as getId.
     */
    public int getViewId(String name) {
        return getId(name);
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * Inflates the named layout without a parent.
     */
    public View getLayout(String name) {
        // With no parent, the root's XML layout params are not applied. An unknown name passes id
        // 0, and inflate then throws Resources.NotFoundException.
        return LayoutInflater.from(context).inflate(getLayoutId(name), null);
    }

    /**
     * Same as getLayout.
     */
    public View inflateLayout(String name) {
        return getLayout(name);
    }

    /**
     * Same as getLayout.
     */
    public View getLayoutView(String name) {
        return getLayout(name);
    }

    /**
     * Same as getLayout.
     */
    public View inflate(String name) {
        return getLayout(name);
    }

    /**
     * The view with the named id under root, null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, String idName) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) root.findViewById(getId(idName));
    }

    /**
     * Same as findView.
     */
    public <T extends View> T findViewByName(View root, String idName) {
        return findView(root, idName);
    }

    public Drawable getDrawable(String name) {
        // An unknown name passes id 0, which makes the lookup throw Resources.NotFoundException
        // rather than return null.
        return ContextCompat.getDrawable(context, getDrawableId(name));
    }

    /**
     * Same as getDrawable.
     */
    public Drawable getDrawableByName(String name) {
        return getDrawable(name);
    }

    public int getColor(String name) {
        // Returns the resolved color int, not a resource id.
        return ContextCompat.getColor(context, getIdentifier(name, "color"));
    }

    public String getString(String name) {
        return context.getResources().getString(getIdentifier(name, "string"));
    }

    public String getFormattedString(String name, Object... args) {
        // args fill the string's format placeholders; for example, "Left %1$d" with 3 gives "Left
        // 3".
        return context.getResources().getString(getIdentifier(name, "string"), args);
    }

    /**
     * Sets every field marked with @ViewId, in target's class and its superclasses, to the view
     * under root whose id has that name. A name without a view leaves the field as it is.
     */
    public void bindViews(View root, Object target) {
        // Subclass fields are bound before superclass fields. The walk stops at the first class
        // whose name starts with android., androidx. or java., so fields declared in such classes
        // are never scanned.
        for (Class<?> clazz = target.getClass(); clazz != null && !isFrameworkClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    continue;
                }
                // Each field resolves its name on its own, so two fields with the same @ViewId
                // name receive the same view.
                View view = root.findViewById(getId(viewId.value()));
                if (view == null) {
                    continue;
                }
                try {
                    // Needed because annotated fields are usually private. A field whose type
                    // cannot hold the found view makes set throw IllegalArgumentException, which
                    // is not caught here.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    // Wraps the checked exception in an unchecked one that names the id and the
                    // field, so the failure stops the caller at once.
                    throw new IllegalStateException("cannot bind @ViewId(\"" + viewId.value() + "\") to " + field, e);
                }
            }
        }
    }

    /**
     * Same as bindViews.
     */
    public void injectViews(View root, Object target) {
        bindViews(root, target);
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        // A prefix test on the fully qualified name: android.app.Activity matches, while a com.*
        // subclass of it does not.
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
