/*
 * Wraps a list of WeexConfigDetailBean entries; its getter passes an empty-list fallback to
 * defaultValue.
 */
package com.telvovan.common.weex.bean

import cn.obsarix.common_config.net.bean.DefaultValue

import com.telvovan.common.weex.bean.sqlite.WeexConfigDetailBean

class WeexConfigBean : DefaultValue {
    val list: List<WeexConfigDetailBean>? = emptyList()
        get() = defaultValue(field, emptyList())
}
