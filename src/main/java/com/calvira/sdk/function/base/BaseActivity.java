/*
 * Base activity that registers itself with ActivityStackManager, can hide the title bar and go
 * full screen, and builds its content from a layout named by the subclass. ResourceHelper inflates
 * the layout and binds fields to it, and then initView and initData are called in that order. On
 * destroy it finishes the entry under the key returned at registration.
 */
package com.calvira.sdk.function.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.constant.SdkConfig;

public abstract class BaseActivity extends Activity {

    private View contentView;

    //每次startActivity的唯一标识
    public String pageTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //这里向activityStackManager添加维护
        pageTag = ActivityStackManager.getInstance().registerActivity(BaseActivity.this.getClass().getName(),this);

        // 隐藏掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 隐藏statusBar
        if (SdkConfig.isFullScreen){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 获取view
        contentView = ResourceHelper.getInstance(this).getLayoutView(getLayoutName());
        // setContentView comes after requestWindowFeature, because Android requires window
        // features to be requested before content is set.
        setContentView(contentView);
        // Binding runs before initView and initData, so the fields bound from the layout are
        // already set when those methods read them.
        ResourceHelper.getInstance(this).bindViews(contentView, this);

        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化view
     */
    protected abstract void initView();

    protected abstract String getLayoutName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pageTag is the key that registerActivity returned in onCreate.
        ActivityStackManager.getInstance().finishActivityByKey(pageTag);
    }
}
