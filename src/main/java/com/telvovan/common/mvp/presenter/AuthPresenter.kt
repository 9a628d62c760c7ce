/*
 * Runs online verification in two steps: it fetches a token through CommonModel.toAuth, then hands
 * it to RPSDK.start with the view as the Context. Only an AUDIT_PASS result reaches the view, as
 * authSucess. Other audit outcomes are ignored.
 */
package com.telvovan.common.mvp.presenter

import android.content.Context

import cn.obsarix.common_config.mvp.BasePresenter

import com.alibaba.security.rp.RPSDK
import com.telvovan.common.bean.AuthTokenBean
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.mvp.contract.AuthContract
import com.telvovan.common.mvp.model.CommonModel

/**
 * 线上认证
 */
class AuthPresenter : BasePresenter<AuthContract.IAuthView>(), AuthContract.IAuthPresenter {

    private val mCommonModel: CommonModel = CommonModel()

    /**
     * 认证
     */
    override fun toAuth() {
        val observer = object : BaseObserver<AuthTokenBean>() {
            override fun success(data: AuthTokenBean?) {
                // Stops before starting the SDK when the view has detached, because the view is
                // cast to Context just below.
                if (mView == null) return
                // Null when data is null; the token is passed to RPSDK unchanged.
                val token = data?.token
                RPSDK.start(token, mView as Context, object : RPSDK.RPCompletedListener {
                    override fun onAuditResult(
                        audit: RPSDK.AUDIT?,
                        p1: String?,
                        p2: String?
                    ) {
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            view.authSucess()
                        }
                    }

                })
            }

        }
        mCommonModel.toAuth(observer)
        addDisposable(observer)
    }

}
