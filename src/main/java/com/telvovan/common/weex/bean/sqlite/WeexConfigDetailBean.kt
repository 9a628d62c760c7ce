/*
 * Stores weex configuration details as a LitePal-persisted record, with fields for file URLs,
 * hashes, version strings, an update flag and file contents. Each getter passes its stored value
 * and a fallback to defaultValue; the fallback is an empty string for every field except
 * needUpdate.
 */
package com.telvovan.common.weex.bean.sqlite

import cn.obsarix.common_config.net.bean.DefaultValue

import org.litepal.crud.LitePalSupport

/**
 * Description: weex配置详情
 */
class WeexConfigDetailBean : LitePalSupport(), DefaultValue {
    var diffFileUrl: String? = ""
        get() = defaultValue(field, "")
    //文件下载地址
    var fileUrl: String? = ""
        get() = defaultValue(field, "")
    //文件hash值
    var hash: String? = ""
        get() = defaultValue(field, "")
    var tempHash: String? = ""
        get() = defaultValue(field, "")
    //最低版本
    var minVersion: String? = ""
        get() = defaultValue(field, "")
    var name: String? = ""
        get() = defaultValue(field, "")
    var weexVersion: String? = ""
        get() = defaultValue(field, "")

    //需要更新
    var needUpdate: String? = "0"
        get() = defaultValue(field, "0")
    //文件内容
    var fileString: String? = ""
        get() = defaultValue(field, "")
}
