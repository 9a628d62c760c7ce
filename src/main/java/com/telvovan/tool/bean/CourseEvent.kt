package com.telvovan.tool.bean

/**
 * Describe: 课程事件
 */
class CourseEvent {
}
