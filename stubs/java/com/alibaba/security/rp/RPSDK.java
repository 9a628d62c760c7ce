// Stand-in for the face-verification SDK (com.alibaba.security.rp.RPSDK): a plain service that lets the app's
// code run; the face scan itself is the device's part.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String msg);
    }

    private static Context sContext;
    private static RPCompletedListener sPending;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Starts a verification for the token; it ends when the face scan ends (finishVerification). */
    public static synchronized void start(String token, Context context, RPCompletedListener listener) {
        if (sContext == null || TextUtils.isEmpty(token)) {
            answer(listener, AUDIT.AUDIT_EXCEPTION);
            return;
        }
        sPending = listener;
    }

    /** The face scan's outcome (the device's part); false when no verification was waiting. */
    public static synchronized boolean finishVerification(AUDIT audit) {
        RPCompletedListener listener = sPending;
        sPending = null;
        if (listener == null) return false;
        answer(listener, audit);
        return true;
    }

    private static void answer(RPCompletedListener listener, AUDIT audit) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(audit, null, null));
    }
}
