package cn.obsarix.common_config.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter bound to one view; the Rx work it starts is released when the view detaches.
 */
public abstract class BasePresenter<V extends IBaseView> implements IPresenter {

    protected V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        removeAllDisposable();
        mView = null;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        mDisposables.remove(disposable);
    }

    @Override
    public void removeAllDisposable() {
        mDisposables.clear();
    }
}
