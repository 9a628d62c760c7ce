/*
 * Carries a mutable list of DeviceAddListBean.X items, empty by default.
 */
package com.telvovan.device.bean

class AddDeviceEvent {
    var data: MutableList<DeviceAddListBean.X> = mutableListOf()
}
