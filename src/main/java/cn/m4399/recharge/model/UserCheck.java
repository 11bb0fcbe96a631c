/*
 * Checks synchronously that the user has a uid and a token and that the filter accepts a need of 1
 * against the last inquired balance, then reports one Result.
 */
package cn.m4399.recharge.model;

import android.text.TextUtils;

import cn.m4399.common.Result;
import cn.m4399.common.ResultListener;
import cn.m4399.recharge.control.payimpl.PayImplHelper;

/**
 * Passes a user with uid and token whose pay the filter accepts.
 */
public class UserCheck {

    /** The least a recharge takes. */
    private static final int LEAST_PAY = 1;
    private final UserInfo userInfo;

    public UserCheck(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void start(ResultListener listener, PayFilter filter) {
        // A null or empty uid or token fails, and the filter is then not asked.
        boolean success = !TextUtils.isEmpty(userInfo.getUid()) && !TextUtils.isEmpty(userInfo.getToken())
                && filter.accept(LEAST_PAY, PayImplHelper.getYoubiBalance());
        listener.onResult(new Result(success));
    }

    public interface PayFilter {
        boolean accept(int needsPay, int balance);
    }
}
