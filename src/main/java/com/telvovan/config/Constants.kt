package com.telvovan.config

object Constants {
    // Preference keys: UserPref (cleared at log-out) and ConfigPref (kept)
    const val PREF_TOKEN = "token"
    const val PREF_OLD_TOKEN = "v2Token"
    const val PREF_AUTH = "authStatus"
    const val PREF_IS_VISITOR = "isVisitor"
    const val PREF_CUSTOM_PHONE_NUM = "customPhoneNum"
    const val PREF_DEVICE_ID = "deviceId"
    const val PREF_SAVA_PHONE = "savePhone"
    const val PREF_TIME_INSTANCE = "timeInstance"
    const val PREF_EXAM_TIP = "examTip"
    const val IS_FIRST_IN = "isFirstIn"

    // SMS code types of pub/aliyun/getCode
    const val CODE_FOR_LOGIN = 1
    const val CODE_FOR_REGISTER = 2

    // Message types, as MessageListActivity reads them
    const val MSG_TYPE_SYSTEM = 1
    const val MSG_TYPE_ORDER = 2
    const val MSG_TYPE_TRAIN = 3

    // Bill types of settle/bill
    const val WITHDRAW_TYPE_ALL = 0
    const val WITHDRAW_TYPE_INCOME = 1
    const val WITHDRAW_TYPE_WITHDRAW = 2

    // Order progress of ticket/ticketList (0 = any, in a search)
    const val ORDER_TYPE_UNTAKE = 1
    const val ORDER_TYPE_SERVICE = 2
    const val ORDER_TYPE_HISTORY = 3

    // Inspection task progress of v2/check/checkList (0 = any, in a search)
    const val INSPECT_ORDER_TYPE_UNTAKE = 1
    const val INSPECT_ORDER_TYPE_SERVICE = 2
    const val INSPECT_ORDER_TYPE_HISTORY = 3

    // Pushes received since the app was last in front (the launcher badge)
    var pushCount = 0
}
