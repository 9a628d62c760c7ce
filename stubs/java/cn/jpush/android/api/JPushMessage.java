// Stand-in for JPush (cn.jpush.android): a plain push service that lets the app's code run; a push is a broadcast.
package cn.jpush.android.api;

import java.util.Set;

/** The result of an alias or tag operation. */
public class JPushMessage {
    private final String mAlias;
    private final Set<String> mTags;
    private final int mSequence, mErrorCode;

    public JPushMessage(String alias, Set<String> tags, int sequence, int errorCode) {
        mAlias = alias;
        mTags = tags;
        mSequence = sequence;
        mErrorCode = errorCode;
    }

    public String getAlias() {
        return mAlias;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public int getSequence() {
        return mSequence;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
