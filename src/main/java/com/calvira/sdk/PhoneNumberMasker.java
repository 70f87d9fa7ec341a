/*
 * Builds an informational page through DialogFragmentFactory that shows the account's bound phone
 * number with its middle hidden by mask.
 */
package com.calvira.sdk;

import com.calvira.sdk.function.base.BaseFragment;

/**
 * The page shown instead of phone binding when the account already has a bound phone: it tells
 * the player the number, masked.
 */
public class PhoneNumberMasker {

    /**
     * @param boundPhone the bound number, e.g. "13812345678" is shown as "138****5678"
     * @param toPageType the page the certification flow was heading for; this page ends the flow
     *                   and does not use it
     */
    public static BaseFragment newInstance(String boundPhone, int toPageType) {
        return DialogFragmentFactory.create("绑定手机号", "您已绑定手机号：" + mask(boundPhone));
    }

    private static String mask(String phone) {
        // Numbers too short to keep 3 + 4 digits are shown as they are.
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        // Keeps the first three and last four characters with four stars between, so the output is
        // always 11 characters long; for example, "12345678" becomes "123****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
