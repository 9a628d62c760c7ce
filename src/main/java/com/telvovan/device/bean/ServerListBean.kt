/*
 * Describes a service provider by id and name, together with the list of its service stations.
 */
package com.telvovan.device.bean

data class ServerListBean(
    val providerName: String? = "", // 供应商名字
    val serviceProviderId: Int? = 0, // 供应商Id
    val station: List<Station>? = emptyList() // 供应商服务站列表
) {
    data class Station(
        val serviceProviderId: Int? = 0, // 供应商Id
        val serviceStationId: Int? = 0, // 服务站id
        val stationName: String? = "" // 服务站名字
    )
}
