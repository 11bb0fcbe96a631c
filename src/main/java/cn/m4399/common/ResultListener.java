/*
 * Receives a Result once a check such as UserCheck.start finishes.
 */
package cn.m4399.common;

public interface ResultListener {
    void onResult(Result result);
}
