/*
 * Resolves per-platform colours and drawables by prefixing resource names with the current
 * platform type, so the same name gives different resources after setPlatformType. A lazily
 * created singleton holds that platform, which starts as XJ_PLATFORM_TYPE_HF. getBorderDrawable
 * tints a mutated copy of a shape drawable with the platform's button colour.
 */
package com.calvira.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.calvira.sdk.entity.type.XJPlatformType;

/**
 * 根据不同的渠道平台进行主题切换
 */
public class ThemeManager {
    private XJPlatformType platformType = XJPlatformType.XJ_PLATFORM_TYPE_HF;

    private static ThemeManager instance;
    private ThemeManager(){}
    public static ThemeManager getInstance(){
        if (instance==null){
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * 根据渠道类型，获取按钮主色调
     */
    public int getButtonColor(Context context){
        return ResourceHelper.from(context).getColor(buildPlatformKey("xj_button_color"));
    }

    public void setPlatformType(XJPlatformType type){
        this.platformType = type;
    }

    public String buildPlatformKey(String keyName){
        // Joins the platform's type string and the key with an underscore. For example, type T and
        // key "xj_button_color" give "T_xj_button_color".
        return platformType.getPlatformType()+"_"+keyName;
    }

    public GradientDrawable getPinkBorderDrawable(Context context){
        return getBorderDrawable(context,
                R.drawable.border_shape_txv_solid_pink);
    }

    /**
     * 根据平台取不同资源
     */
    public Drawable getNamedDrawable(Context context,String drawableName){
        drawableName = buildPlatformKey(drawableName);
        return ResourceHelper.from(context).getDrawable(drawableName);
    }

    /**
     * 根据主题色获取一个带边框的渐变色背景
     */
    public GradientDrawable getBorderDrawable(Context context,int id){
        int color = getButtonColor(context);
        // The cast requires the resource to be a GradientDrawable. Any other drawable type throws
        // ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context,
                id);
        if (drawable!=null){
            // mutate: the colour stays off the resource's other uses
            drawable = (GradientDrawable) drawable.mutate();
            drawable.setColor(color);
            // The fill and the 1dp stroke use the same button colour, so the border matches the
            // fill.
            drawable.setStroke(DpUtils.dip2px(context,1),color);
        }
        return drawable;

    }

}
