/*
 * Keeps one process-wide balance parsed from the server's text: "250" becomes 250, while null or
 * non-numeric text becomes 0, the same as clearing it.
 */
package cn.m4399.recharge.control.payimpl;

import cn.m4399.recharge.utils.common.NumberUtils;

/**
 * The youbi balance last inquired.
 */
public class PayImplHelper {

    private static int youbiBalance;

    public static void clearYoubiBalance() {
        youbiBalance = 0;
    }

    public static void setYoubiBalance(String balance) {
        youbiBalance = NumberUtils.parseInt(balance, 0);
    }

    public static int getYoubiBalance() {
        return youbiBalance;
    }
}
