/*
 * Holds one page of messages with its page number and size, plus X items that MsgListAdapter binds
 * into rows. Each getter hands its field to the inherited defaultValue with a fallback of 0, 0L,
 * "" or an empty list. Within X, is_read is the only writable property. This lets the read state
 * of a loaded message change locally, and MsgListAdapter shows the unread dot only when is_read is
 * 0.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 * 消息列表
 */
class MsgListBean : DefaultValue {
    /**
     * 页  *
     */
    val page: Int? = 0
        get() = defaultValue(field, 0)

    /**
     * 条数  *
     */
    val size: Int? = 0
        get() = defaultValue(field, 0)

    /**
     * 列表  *
     */
    val list: List<X>? = emptyList<X>()
        get() = defaultValue(field, emptyList<X>())

    /**
     * One message, which carries ids for its ticket and project alongside its display text.
     */
    class X : DefaultValue {
        /**
         * 内容  *
         */
        val content: String? = ""
            get() = defaultValue(field, "")

        /**
         * 是否已读  *
         */
        var is_read: Int? = 0
            get() = defaultValue(field, 0)
            set(isread) {
                // The setter stores the value as given, and reads still go through defaultValue.
                field = isread
            }

        /**
         * 消息id  *
         */
        val msgId: Int? = 0
            get() = defaultValue(field, 0)

        /**
         * 推送时间  *
         */
        val pushTime: Long? = 0L
            get() = defaultValue(field, 0L)

        /**
         * 票据id  *
         */

        val ticketId: Int? = 0
            get() = defaultValue(field, 0)

        /**
         * 票据类型  *
         */
        val ticketType: Int? = 0
            get() = defaultValue(field, 0)

        /**
         * 标题  *
         */
        val title: String? = ""
            get() = defaultValue(field, "")

        // subtitle follows the same defaultValue pattern but has no descriptive comment.
        val subtitle: String? = ""
            get() = defaultValue(field, "")
        /**
         * 项目id  *
         */
        val projectId: Int? = 0
            get() = defaultValue(field, 0)
    }
}
