/*
 * Models a video lesson payload: one current Lesson plus a list of X entries that share most of
 * its fields. Every property getter passes its backing value and a fallback of the same type
 * (zero, empty string, empty list, a new Lesson, false) to defaultValue from the DefaultValue
 * interface, so every read goes through that one helper rather than the raw field.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class VideoLessonBean : DefaultValue{
    val lesson: Lesson?=Lesson()
        get() {
            return defaultValue(field, Lesson())
        }

    /**
     * The element type is nullable, so entries inside the list may themselves be null even when
     * the list itself is returned.
     */
    val list: List<X?>?=emptyList()
        get() {
            return defaultValue(field, emptyList())
        }

    class Lesson : DefaultValue{
        val courseId: Int?=0
            get() {
                return defaultValue(field, 0)
            }

        val createTime: Long?=0
            get() {
                return defaultValue(field, 0)
            }

        val duration: Long?=0
            get() {
                return defaultValue(field, 0)
            }

        /**
         * Present only on Lesson; X has no matching field.
         */
        val learn: Long?=0
            get() {
                return defaultValue(field, 0)
            }

        val lessonId: Int?=0
            get() {
                return defaultValue(field, 0)
            }

        val name: String?=""
            get() {
                return defaultValue(field, "")
            }

        val totalNum: Int?=0
            get() {
                return defaultValue(field, 0)
            }

        val url: String?=""
            get() {
                return defaultValue(field, "")
            }
    }

    class X : DefaultValue{
        val courseId: Int?=0
            get() {
                return defaultValue(field, 0)
            }

        val createTime: Long?=0
            get() {
                return defaultValue(field, 0)
            }

        val duration: Long?=0
            get() {
                return defaultValue(field, 0)
            }

        val lessonId: Int?=0
            get() {
                return defaultValue(field, 0)
            }

        val name: String?=""
            get() {
                return defaultValue(field, "")
            }

        val totalNum: Int?=0
            get() {
                return defaultValue(field, 0)
            }

        val url: String?=""
            get() {
                return defaultValue(field, "")
            }

        /**
         * The only mutable property, found only on X, and its getter still routes through
         * defaultValue with false as the fallback.
         */
        var isSelected: Boolean = false
            get() {
                return defaultValue(field, false)
            }
    }
}
