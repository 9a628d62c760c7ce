package com.telvovan.tool.bean

/**
 * 切换项目事件
 */
class TranProjectEvent
