/*
 * Adapter row helper. get either inflates a new row from a layout name and tags it with a fresh
 * holder, or takes the holder from a recycled row's tag and updates its position. Child views are
 * then read through getView, which caches each lookup by id, and the name-based getters turn id
 * names into ids through ResourceHelper first.
 */
package com.calvira.sdk;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的 ViewHolder：按布局名创建行，行视图按 id 缓存；复用的行保存在 convertView 的 tag 里
 */
public class ViewHolder {

    private final Context context;
    private final View convertView;
    /**
     * Keyed by view id. It lives as long as the row, so a recycled row skips repeated findViewById
     * calls.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Not final, because a recycled row is reused for another list position.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, String layoutName, int position) {
        this.context = context;
        this.position = position;
        // Inflated against the parent so its layout params apply, but not attached to it;
        // attaching is left to the list.
        this.convertView = LayoutInflater.from(context)
                .inflate(ResourceHelper.getInstance(context).getLayoutId(layoutName), parent, false);
        this.convertView.setTag(this);
    }

    /**
     * layoutName is used only when a new row is inflated; a recycled row keeps the layout it was
     * built with.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, String layoutName, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutName, position);
        }
        // Precondition: convertView must be a row created by this class, since only the
        // constructor sets this tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /**
     * The row view with that id, looked up once and then cached.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id caches null as well; because get then returns null, the lookup simply
            // repeats on the next call.
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Same as getView(int).
     */
    public View findView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(String idName) {
        // Resolves the id name on every call, then goes through the cached view lookup.
        return (TextView) getView(ResourceHelper.getInstance(context).getId(idName));
    }

    public ImageView getImageView(String idName) {
        return (ImageView) getView(ResourceHelper.getInstance(context).getId(idName));
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * The row root.
     */
    public View getView() {
        return convertView;
    }

    /**
     * Same as getView().
     */
    public View getRootView() {
        return convertView;
    }

    /**
     * Same as getView().
     */
    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
