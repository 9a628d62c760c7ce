package cn.obsarix.common_sdk.updater.callback

/**
 * Told when the update check is over: whether a newer version was offered, and the installed version's name.
 */
interface UpdateCallback {
    fun onCompleted(haveNewVersion: Boolean, curVersionName: String)
}
