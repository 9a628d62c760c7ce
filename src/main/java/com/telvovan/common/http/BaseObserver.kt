package com.telvovan.common.http

import cn.obsarix.common_config.base.BaseApplication
import cn.obsarix.common_config.util.toast
import com.telvovan.common.weex.ResponseCode
import io.reactivex.observers.DisposableObserver

/**
 * Judges the server's reply: code 200 hands the data to success, any other code or a transport error goes to
 * fail, which by default shows the message.
 */
abstract class BaseObserver<T> : DisposableObserver<BaseBean<T>>() {

    override fun onStart() {}

    override fun onNext(t: BaseBean<T>) {
        if (t.code == ResponseCode.RESULT_OK) success(t.data) else fail(CustomException(t.code ?: -1, t.message))
    }

    override fun onError(e: Throwable) {
        fail(CustomException(e))
    }

    override fun onComplete() {}

    abstract fun success(data: T?)

    open fun fail(e: CustomException) {
        toast(BaseApplication.context, e.msg)
    }
}
