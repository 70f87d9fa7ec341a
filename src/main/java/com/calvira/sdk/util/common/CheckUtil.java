/*
 * Groups stateless checks. The check*Vaild methods test one input in a fixed order and return the
 * first message that applies; the is/check*Valid methods return booleans; the three device probes
 * return the "100"/"101" strings noted above. inputFilterSpace is the only method that changes
 * anything: it adds a filter to each field it is given.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.calvira.sdk.entity.UserInfo;

import java.util.regex.Pattern;

/**
 * 输入校验与设备环境检测。check*Vaild 返回提示文字，校验通过时返回空串；
 * 设备检测返回 "100"（是）/ "101"（否）
 */
public class CheckUtil {

    /**
     * Eleven digits, a 1 and then 3-9: 13812345678 matches, 12812345678 does not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    /**
     * 1234 and 123456 match; 123 and 1234567 do not.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("^\\d{4,6}$");

    private static final String YES = "100";
    private static final String NO = "101";

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * true when the text is null, empty or only blanks
     */
    public static boolean checkNull(String text) {
        // trim drops every character up to and including a space, so tabs and newlines also count
        // as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * true when there is no usable user: no user, or one without a login name
     */
    public static boolean checkUserInfo(UserInfo userInfo) {
        // A null user, a null name and a name made only of blanks all count as missing.
        return userInfo == null || checkNull(userInfo.getLoginName());
    }

    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    public static boolean checkEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * 登录账号：账号名、手机号或邮箱都可以，只要求不为空且不含空格
     */
    public static String checkAccountVaild(String account) {
        if (checkNull(account)) {
            return "请输入账号";
        }
        // checkNull has already ruled out null; after trimming, any space left is inside the text,
        // so " ab" passes but "a b" fails.
        if (account.trim().contains(" ")) {
            return "账号不能包含空格";
        }
        return "";
    }

    /**
     * 注册账号名：6-20 位字母或数字
     */
    public static String checkNomalAccountVaild(String account) {
        if (checkNull(account)) {
            return "请输入账号";
        }
        // The input is not trimmed, so " abc123" fails the pattern.
        if (!ACCOUNT_PATTERN.matcher(account).matches()) {
            return "账号需为6-20位字母或数字";
        }
        return "";
    }

    /**
     * 密码：6-20 位，不含空格
     */
    public static String checkPasswdVaild(String password) {
        if (checkNull(password)) {
            return "请输入密码";
        }
        if (password.contains(" ")) {
            return "密码不能包含空格";
        }
        // Length counts chars, so "abc12" (5 chars) fails, as does any password of 21 chars or
        // more.
        if (password.length() < 6 || password.length() > 20) {
            return "密码需为6-20位";
        }
        return "";
    }

    /**
     * 短信验证码：4-6 位数字
     */
    public static String checkCodeVaild(String code) {
        if (checkNull(code)) {
            return "请输入验证码";
        }
        if (!CODE_PATTERN.matcher(code).matches()) {
            return "验证码格式不正确";
        }
        return "";
    }

    /**
     * 输入框不接受空格
     */
    public static void inputFilterSpace(EditText... editTexts) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null keeps the typed text unchanged; otherwise the same text without
                // spaces is inserted, so pasting "12 34" gives "1234".
                if (!text.contains(" ")) {
                    return null;
                }
                return text.replace(" ", "");
            }
        };
        for (EditText editText : editTexts) {
            // Appends rather than replaces, so filters already on the field, such as a length
            // limit, keep working; each call adds one more filter.
            InputFilter[] filters = editText.getFilters();
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = noSpace;
            editText.setFilters(newFilters);
        }
    }

    /**
     * 没有光线传感器（模拟器特征）时返回 "100"
     */
    public static String notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts the same as a missing light sensor.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            return YES;
        }
        return NO;
    }

    /**
     * CPU 架构为 x86（模拟器特征）时返回 "100"
     */
    public static String checkAbiByProp() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Only the first, preferred ABI is checked; an empty list gives "" and so "101".
        String abi = abis != null && abis.length > 0 ? abis[0] : "";
        return abi != null && abi.contains("x86") ? YES : NO;
    }

    /**
     * 没有基带版本（模拟器特征）时返回 "100"
     */
    public static String checkBandInfo() {
        String radio = Build.getRadioVersion();
        // A null radio version and an empty one both give "100".
        return TextUtils.isEmpty(radio) ? YES : NO;
    }
}
