/*
 * Sends all of the home module's network requests. Each method gets the API from getRxApi(),
 * applies the RxSchedulers.io_main() transformer and subscribes the observer it was given, so
 * results come back only through that observer and nothing is returned. The presenters in this
 * package each build a BaseObserver and hand it to one of these methods. The two enrollment calls
 * first collect their ids in a map and build the body with getRequestBody. The other calls pass
 * their arguments directly or take none.
 */
package com.telvovan.home.mvp

import cn.obsarix.common_config.net.helper.RxSchedulers
import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
import com.telvovan.home.bean.BannerAdBean
import com.telvovan.home.bean.HomeBean
import com.telvovan.home.bean.RecruitDetailBean
import com.telvovan.home.bean.RecruitListBean
import com.telvovan.home.bean.ServiceBean
import io.reactivex.Observer

class HomeModel : BaseModel() {

    /**
     * 首页数据
     */
    fun getHomeData(observer: Observer<BaseBean<HomeBean>>) {
        getRxApi().getHomeData().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * @description 获取招聘列表
     * @param  page
     * @param  size
     */
    fun getRecruitList(page: Int, size: Int, observer: Observer<BaseBean<RecruitListBean>>) {
        // page and size go to the API unchanged, and no range check is done here.
        getRxApi().getRecruitList(page, size).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * 获取招聘详情
     */
    fun getRecruitDetail(recruitId: Int, observer: Observer<BaseBean<RecruitDetailBean>>) {
        getRxApi().getRecruitDetail(recruitId).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * 招聘报名
     */
    fun recruitEnroll(recruitCityId: Int,areaId: Int, observer: Observer<BaseBean<Any>>) {
        // Keys are the body field names. For ids 12 and 3, the map becomes recruitCityId=12 and
        // areaId=3 before getRequestBody turns it into the request body.
        val map = mutableMapOf<String, Any>()
        map["recruitCityId"] = recruitCityId
        map["areaId"] = areaId
        getRxApi().recruitEnroll(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * 取消报名
     */
    fun cancelEnroll(recruitCityId: Int, observer: Observer<BaseBean<Any>>) {
        // Cancelling sends only the city id, with no areaId, unlike enrollment.
        val map = mutableMapOf<String, Any>()
        map["recruitCityId"] = recruitCityId
        getRxApi().cancelEnroll(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }


    /**
     * 服务电话
     */
    fun servicePhone(observer: Observer<BaseBean<ServiceBean>>) {
        getRxApi().servicePhone().compose(RxSchedulers.io_main()).subscribe(observer)
    }


    /**
     * Banner 广告
     */
    fun homeBanner(observer: Observer<BaseBean<BannerAdBean>>) {
        getRxApi().homeBanner().compose(RxSchedulers.io_main()).subscribe(observer)
    }

}
