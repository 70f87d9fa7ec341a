/*
 * Template for the SDK's DialogFragments. onAttach keeps the activity, onCreate drops the title,
 * onActivityCreated wires the key listener and calls addListeners, and onDestroyView calls
 * removeListeners before the view is torn down. Subclasses override the empty hook pairs and
 * onKey, and set callback directly or through the chained setter. They show the dialog under a tag
 * equal to their simple class name.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.manager.ActivityStackManager;

/**
 * Base of the SDK's dialog fragments. A subclass builds rootView in onCreateView. Once the dialog
 * exists, the base sets itself as the dialog's key listener and calls addListeners; removeListeners
 * runs when the view goes away, while the dialog is still there.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    protected View rootView;

    protected Activity activity;

    protected RequestManager requestManager = new RequestManager();

    protected ActionCallBack callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets the framework pick the theme that matches the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the dialog exists, so from here on the fragment receives the dialog's
        // key events in onKey.
        getDialog().setOnKeyListener(this);
        addListeners();
    }

    @Override
    public void onDestroyView() {
        // Hooks are undone before super so that subclasses can still reach their views.
        removeListeners();
        super.onDestroyView();
    }

    /**
     * Sets the click and key listeners. Subclasses written with registerListeners or bindEvents get
     * those called from here.
     */
    public void addListeners() {
        registerListeners();
        bindEvents();
    }

    public void removeListeners() {
        unregisterListeners();
        unbindEvents();
    }

    public void registerListeners() {
    }

    public void unregisterListeners() {
    }

    public void bindEvents() {
    }

    public void unbindEvents() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, back included, to the dialog's default handling.
        return false;
    }

    public void show(FragmentManager manager) {
        // The tag is the subclass's simple name, so each dialog class uses a single tag.
        show(manager, getClass().getSimpleName());
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    public void dismissDialog() {
        dismiss();
    }

    public void setCallback(ActionCallBack callback) {
        this.callback = callback;
    }

    /**
     * Same as setCallback, returning the dialog so that show can follow.
     */
    public BaseDialogFragment setActionCallBack(ActionCallBack callback) {
        setCallback(callback);
        return this;
    }

    public void showToast(String text) {
        // The toast goes to the top activity from ActivityStackManager rather than to the activity
        // kept in onAttach.
        ToastUtil.showToast(text, ActivityStackManager.getInstance().getActivity());
    }

    public void showMessage(String text) {
        // Uses the ToastUtil overload that takes the activity first and a trailing 0.
        ToastUtil.showToast(ActivityStackManager.getInstance().getActivity(), text, 0);
    }

    /**
     * No dialog shows a loading view, so there is nothing to hide.
     */
    public void hideLoading() {
    }
}
