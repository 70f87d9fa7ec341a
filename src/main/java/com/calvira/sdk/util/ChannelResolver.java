/*
 * Resolves the channel id for the running package by asking four sources in a fixed order and
 * returning the first answer that passes one shared format check. HumeSDK is tried first, then
 * TurboHelper, then ApkUtils.getApkHash, then ChannelReaderV2. A later source is read only when
 * every earlier one failed the check. When none passes, the caller's base channel is returned, so
 * the method either produces a non-empty result or throws.
 */
package com.calvira.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.calvira.sdk.ChannelReaderV2;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.ApkUtils;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.common.StringUtils;

/**
 * @Description: 渠道获取相关操作.
 */

public class ChannelResolver {

    /**
     * 对外获取渠道号,外部调用
     *
     * @param context     上下文
     * @param baseChannel 母包渠道
     * @return 渠道号，如果没有有效的分包渠道则取baseChannel
     */
    public static String resolveChannel(
            Context context, String baseChannel) throws BaseXJException {
        // The base channel is checked before any source is read because it is the fallback result;
        // it must be non-empty, but it is never put through isValidChannel.
        if (TextUtils.isEmpty(baseChannel)) {
            throw new BaseXJException("母包渠道为空，请先配置");
        }
        String provideChannel;
        // 抖音分包
        provideChannel = HumeSDK.getChannel(context);
        LogManager.getLogger(false).log("获取到抖音分包渠道："+provideChannel);
        if (isValidChannel(provideChannel, baseChannel)) {// 5到10位纯数字有效
            LogUtil.debugM("111111111 抖音分包渠道： " + provideChannel);
            LogManager.getLogger(false).log("抖音分包渠道："+provideChannel);
            return provideChannel;
        }
        // 快手分包
        provideChannel = TurboHelper.getChannel(context);
        LogManager.getLogger(false).log("获取到快手分包渠道："+provideChannel);
        if (isValidChannel(provideChannel, baseChannel)) {// 5到10位纯数字有效
            LogUtil.debugM("111111111 快手分包渠道： " + provideChannel);
            LogManager.getLogger(false).log("快手分包渠道："+provideChannel);
            return provideChannel;
        }
        // 腾讯官方分包
        provideChannel = ApkUtils.getApkHash(context);
        LogManager.getLogger(false).log("获取到腾讯官方分包渠道："+provideChannel);
        if (isValidChannel(provideChannel, baseChannel)) {// 5到10位纯数字有效
            LogUtil.debugM("111111111 腾讯官方分包渠道： " + provideChannel);
            LogManager.getLogger(false).log("腾讯官方分包渠道："+provideChannel);
            return provideChannel;
        }
        // 仿腾讯V2分包
        provideChannel = ChannelReaderV2.readChannel(context);
        LogManager.getLogger(false).log("获取到仿腾讯V2分包渠道："+provideChannel);
        if (isValidChannel(provideChannel, baseChannel)) {// 5到10位纯数字有效
            LogUtil.debugM("111111111 仿腾讯V2分包渠道： " + provideChannel);
            LogManager.getLogger(false).log("仿腾讯V2分包渠道："+provideChannel);
            return provideChannel;
        }
        // 当前无分包渠道，返回母包渠道
        LogUtil.debugM("111111111 当前无分包渠道，返回母包渠道： " + baseChannel);
        LogManager.getLogger(false).log("当前无分包渠道，返回母包渠道："+baseChannel);
        // Reached only after all four sources were rejected, so the base channel is returned even
        // if its own format would not pass the check.
        return baseChannel;
    }

    /**
     * 是否是有效的渠道：不为空，是纯数字，位数：5<=N<=10
     *
     * @param channel     子渠道号
     * @param baseChannel 母包渠道
     * @return 是否为有效渠道
     */
    private static boolean isValidChannel(String channel, String baseChannel) {
        // Null or empty input is rejected before trimming, so a null from any source never reaches
        // trim().
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        LogManager.getLogger(true).log("当前检测的渠道："+channel);
        channel = channel.trim();

        if (!StringUtils.isNumeric(channel)) {
            return false;
        }

        // Accepts lengths 5 through 10 inclusive after trimming: "12345" (5) and "1234567890" (10)
        // pass, while "1234" (4) and "12345678901" (11) fail.
        int len = channel.length();
        return len >= 5 && len <= 10;
    }
}
