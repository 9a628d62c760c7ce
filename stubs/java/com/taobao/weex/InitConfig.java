// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter mImgAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return mImgAdapter;
    }

    public static class Builder {
        private final InitConfig mConfig = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            mConfig.mImgAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return mConfig;
        }
    }
}
