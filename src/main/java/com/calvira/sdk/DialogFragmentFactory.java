/*
 * Builds a message page as a BaseFragment. create packs the title and message into the fragment's
 * argument Bundle, and MessagePage reads them back in initView into the toolbar title and the text
 * view of the fragment_xj_message layout.
 */
package com.calvira.sdk;

import android.os.Bundle;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseFragment;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;

/**
 * Builds the user centre's message page: a toolbar with a title over one line of text, pushed
 * into CalviRaActivity like any other page.
 */
public class DialogFragmentFactory {

    public static BaseFragment create(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        MessagePage page = new MessagePage();
        // Arguments, unlike plain fields, are kept by Android when it recreates the fragment, so
        // the strings are still there for initView.
        page.setArguments(args);
        return page;
    }

    public static class MessagePage extends BaseFragment {

        @ViewId("tool_bar")
        private XjToolbarView toolBar;

        @ViewId("tv_message")
        private TextView messageView;

        @Override
        protected String getLayoutName() {
            return "fragment_xj_message";
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initView() {
            // Only pages built through create have these arguments set, so a MessagePage must come
            // from create.
            Bundle args = getArguments();
            toolBar.setTitle(args.getString("title"));
            messageView.setText(args.getString("message"));
        }
    }
}
