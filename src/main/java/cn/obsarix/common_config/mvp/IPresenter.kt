/*
 * Contract for presenters that track RxJava Disposables, adding, removing one, or clearing all.
 */
package cn.obsarix.common_config.mvp

import io.reactivex.disposables.Disposable

interface IPresenter {
    fun addDisposable(disposable: Disposable)
    fun removeDisposable(disposable: Disposable)
    fun removeAllDisposable()
}
