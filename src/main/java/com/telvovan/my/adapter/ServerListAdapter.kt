/*
 * Lists UserInfoBean.Provider entries as single-line rows. Each row shows the provider name,
 * joined to its station when a station is present.
 */
package com.telvovan.my.adapter

import android.content.Context
import android.text.TextUtils

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.my.bean.UserInfoBean

class ServerListAdapter(context: Context, mDatas: MutableList<UserInfoBean.Provider>) : CommonRecyclerAdapter<UserInfoBean.Provider>(context, mDatas, R.layout.item_server_list) {
    override fun convert(holder: ViewHolder, item: UserInfoBean.Provider) {
        val name = item.provider
        val station = item.station
        // TextUtils.isEmpty is true for null or "". Provider "A" with station "B" gives "A·B",
        // while an empty station gives just "A".
        holder.setText(R.id.tv_name, (if (TextUtils.isEmpty(station)) name else "$name·$station").toString())
    }
}
