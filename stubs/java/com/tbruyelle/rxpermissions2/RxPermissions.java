// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2): asks the activity for permissions and emits
// whether all of them were granted, with the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits true when every permission is granted; otherwise asks the user and emits the answer. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                all &= ContextCompat.checkSelfPermission(mActivity, p) == PackageManager.PERMISSION_GRANTED;
            }
            return all ? Observable.just(true) : fragment().request(permissions);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        }
        return f;
    }

    /** Headless fragment that receives the answer to a permission request. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<PublishSubject<Boolean>> mPending = new SparseArray<>();
        private int mNextCode = 1;

        Observable<Boolean> request(String[] permissions) {
            // Each request gets its own code from the low eight bits and its own subject, so
            // overlapping requests are answered separately; the library instead sends every
            // request with one fixed code.
            int code = mNextCode++ & 0xff;
            PublishSubject<Boolean> subject = PublishSubject.create();
            mPending.put(code, subject);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PublishSubject<Boolean> subject = mPending.get(requestCode);
            if (subject == null) return;
            mPending.remove(requestCode);
            boolean all = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            subject.onNext(all);
            subject.onComplete();
        }
    }
}
