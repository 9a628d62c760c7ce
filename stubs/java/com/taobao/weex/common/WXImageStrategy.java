// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex.common;

/** How a page's image is to be loaded; the app's image adapter reads nothing of it. */
public class WXImageStrategy {
}
