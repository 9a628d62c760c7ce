// Stand-in for BindingX (com.alibaba.android.bindingx), Weex's animation plug-in: without a renderer there is
// nothing to animate, so registering it is accepted and does nothing.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() {
    }
}
