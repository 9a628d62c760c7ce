/*
 * Starts Weex pages in JumpActivity from page descriptor lists. Each position in a descriptor maps
 * to one intent extra: title, page name, title text color, title bar background and status bar
 * theme. Shorter lists simply omit the later extras. isDebug and PATH_ROOT_ADDRESS are mutable
 * shared settings that are not read here.
 */
package com.telvovan.common.weex.util

import android.content.Context
import android.content.Intent

import com.telvovan.order.weex.JumpActivity

object WeexUtil {

    var isDebug = false

    var PATH_ROOT_ADDRESS = "http://192.168.1.37:8081/dist/"

    //测试weex页面集合
    val test = listOf("测试", "test")
    //allProjectList
    val allProjectList = listOf("全部项目", "allProjectList")
    val projectRecruitList = listOf("项目招募列表", "projectRecruitList")
    //projectRecruitDetail
    val projectRecruitDetail = listOf("招募详情", "projectRecruitDetail")
    val projectTrain = listOf("项目培训", "projectTrain")
    //myExam
    val myExam = listOf("我的考试", "myExam")
    /**
     * This is the only descriptor with all five entries, so it is the only one that also sets
     * title colors and theme.
     */
    val myWallet = listOf("我的钱包", "myWallet", "#ffffff", "#187fff", "dark")
    //allOrderList
    val orderList = listOf("全部工单", "allOrderList")
    //allOrderDetail
    val orderDetail = listOf("工单详情", "allOrderDetail")

    /**
     * description: 启动一个weex页面
     * list: title,name,
     * weexPrams: 拼在路径后的参数
     */
    fun startWeexPage(
        context: Context,
        list: List<String>,
        weexPrams: String = "",
        isNewTask: Boolean = false
    ) {
        val size = list.size
        val intent = Intent(context, JumpActivity::class.java)
        intent.putExtra("weexPrams", weexPrams)
        // Each size check guards one index, so a two-entry list sets only title and name, and an
        // empty list sets only weexPrams.
        if (size > 0) {
            intent.putExtra("title", list[0])
        }
        if (size > 1) {
            intent.putExtra("name", list[1])
        }
        if (size > 2) {
            //字体颜色
            intent.putExtra("titleColor", list[2])
        }
        if (size > 3) {
            //标题栏背景颜色
            intent.putExtra("titleBackground", list[3])
        }
        if (size > 4) {
            //状态栏、虚拟导航栏字体颜色是深色还是浅色
            intent.putExtra("titleTheme", list[4])
        }

        if (isNewTask) {
            // This assignment replaces any other flags; a new task is needed when the context is
            // not an Activity, such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(intent)
    }
}
