// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
