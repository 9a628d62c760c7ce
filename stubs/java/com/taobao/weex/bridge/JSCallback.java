// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex.bridge;

/** The page's callback that a module answers through. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
