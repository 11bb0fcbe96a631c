/*
 * A pass or fail answer, fixed when the object is built.
 */
package cn.m4399.common;

public class Result {

    private final boolean success;

    public Result(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
