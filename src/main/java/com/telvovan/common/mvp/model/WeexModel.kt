/*
 * Requests the Weex configuration by posting app credentials and the installed version name
 * through rxApi.weexGetConfig, and delivers the wrapped result to the caller's observer through
 * the io_main transformer.
 */
package com.telvovan.common.mvp.model

import cn.obsarix.common_config.base.BaseApplication
import cn.obsarix.common_config.net.helper.RxSchedulers
import cn.obsarix.common_config.util.PackageUtil

import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
import com.telvovan.common.weex.bean.WeexConfigBean

import io.reactivex.Observer

import java.util.LinkedHashMap

class WeexModel : BaseModel() {

    /**
     * Weex配置
     */
    fun weexGetConfig(
            observer: Observer<BaseBean<WeexConfigBean>>
    ) {
        val params = LinkedHashMap<String, Any>()
        params["appKey"] = "YOUR_WEEX_APP_KEY"
        params["appSecret"] = "YOUR_WEEX_APP_SECRET"
        // Read via the application context, so this call does not depend on an attached view.
        params["appVersion"] = PackageUtil.getCurrentVersionName(BaseApplication.context)
        rxApi.weexGetConfig(getRequestBody(params))
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

}
