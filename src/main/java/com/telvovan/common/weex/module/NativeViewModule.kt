/*
 * Lets Weex open native screens by name: the name is looked up in a fixed table and the matching
 * activity is started from the page's context.
 */
package com.telvovan.common.weex.module

import android.content.Intent
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.telvovan.home.activity.RecruitActivity
import com.telvovan.my.activity.MessageActivity
import com.telvovan.my.activity.MyWalletActivity
import com.telvovan.order.project.activity.ProjectOrderActivity
import com.telvovan.tool.activity.knowledge.KnowledgeLibActivity
import com.telvovan.tool.activity.train.MyStudyActivity

/**
 * WEEX 打开原生页面的模块
 */
class NativeViewModule : WXModule() {
    /**
     * 按名称打开原生页面
     */
    @JSMethod
    fun openNativeView(name: String?) {
        // A null or unknown name returns without opening anything. For example, "myWallet" opens
        // MyWalletActivity.
        val page = PAGES[name] ?: return
        // The Intent carries no extras, so each screen opens in its default state.
        mWXSDKInstance.context.startActivity(Intent(mWXSDKInstance.context, page))
    }

    companion object {
        /**
         * The keys are the names JS passes to openNativeView.
         */
        private val PAGES = mapOf(
            "recruit" to RecruitActivity::class.java,
            "myStudy" to MyStudyActivity::class.java,
            "knowledgeLib" to KnowledgeLibActivity::class.java,
            "projectOrder" to ProjectOrderActivity::class.java,
            "myWallet" to MyWalletActivity::class.java,
            "message" to MessageActivity::class.java
        )
    }
}
