// Stand-in for JPush (cn.jpush.android): a plain push service that lets the app's code run; a push is a broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/** Turns the service's RECEIVE_MESSAGE broadcasts into calls of the app's overrides. */
public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && intent.hasExtra(JPushInterface.EXTRA_ALIAS)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_ALIAS), null,
                    intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0), intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0)));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
