/*
 * Wraps one InquiryRequest: start optionally shows a progress dialog, runs execute on a new
 * thread, then posts the outcome to the context's main looper, where the dialog is dismissed and
 * the callback runs. Success means the answer's code is 0, and the result value is handed over
 * cast to T.
 */
package cn.m4399.recharge.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cn.m4399.recharge.control.request.InquiryRequest;

import org.json.JSONObject;

/**
 * Runs a recharge server request on a worker thread and answers on the main thread with its code,
 * msg and result.
 */
public class InquiryTask<T> {

    public static final int PRELOAD_FLAG = 1;
    /** No progress dialog. */
    public static final int BACKGROUND_FLAG = 1 << 1;

    private final Context context;
    private final InquiryRequest request;
    private final ResponseCallback<T> callback;

    public InquiryTask(Context context, InquiryRequest request, ResponseCallback<T> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void start(int flag, String prompt) {
        // Any flag without the BACKGROUND_FLAG bit shows a dialog with the prompt; it is shown on
        // the calling thread before the worker starts.
        final ProgressDialog dialog =
                (flag & BACKGROUND_FLAG) == 0 ? ProgressDialog.show(context, null, prompt) : null;
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when execute throws or the answer has no code, so the callback then
                // sees failure, with the exception text as msg and a null extra.
                int code = -1;
                String msg;
                Object result = null;
                try {
                    JSONObject response = request.execute();
                    code = response.optInt("code", -1);
                    msg = response.optString("msg");
                    result = response.opt("result");
                } catch (Exception e) {
                    msg = e.toString();
                }
                final int answerCode = code;
                final String answerMsg = msg;
                final Object answer = result;
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The cast to T is not checked here; a result of another type fails only
                        // later, in code that treats it as T.
                        callback.onResponse(answerCode == 0, answerCode, answerMsg, (T) answer);
                    }
                });
            }
        }).start();
    }

    public interface ResponseCallback<T> {
        void onResponse(boolean success, int code, String msg, T extra);
    }
}
