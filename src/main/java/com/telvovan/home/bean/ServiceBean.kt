/*
 * Wraps a single PhoneBean holding a name and a phone number. The outer getPhone returns the
 * object and the inner one returns the number string.
 */
package com.telvovan.home.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class ServiceBean : DefaultValue {
    private val phone:PhoneBean?= PhoneBean()
    fun getPhone()= defaultValue(phone, PhoneBean())
    class PhoneBean : DefaultValue {
        private val name:String?=""
        private val phone:String?=""
        fun getName()= defaultValue(name,"")
        fun getPhone()= defaultValue(phone,"")
    }
}
