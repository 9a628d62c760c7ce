package cn.obsarix.common_sdk.updater

/**
 * What the updater needs to know of a new version.
 */
interface UpdateInfo {
    var apkName: String?
    var apkSize: Double?
    var downLoadsUrl: String?
    var forceUpdateVersionCodes: LongArray?
    var isForceUpdate: Boolean?
    var updateMessage: CharSequence?
    var versionCode: Int?
    var versionName: String?
}
