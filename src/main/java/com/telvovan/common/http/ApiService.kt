/*
 * Declares the backend HTTP endpoints as a Retrofit interface, and BaseModel.getRxApi turns it
 * into a working proxy. Each method returns an RxJava Observable, and the request is sent only
 * when that Observable is subscribed. Most responses are wrapped in BaseBean<T>, so callers read
 * code and message before using data. getUploadToken and downLoadFile return their bodies
 * unwrapped, and applyServerList wraps a List. POST bodies are RequestBody objects, usually built
 * as JSON by BaseModel.getRequestBody from a map. Some methods add a static req_auth header
 * (download, v2, weex) that marks their request group for the shared OkHttp client.
 */
package com.telvovan.common.http

import com.telvovan.common.bean.AuthStatusBean
import com.telvovan.common.bean.AuthTokenBean
import com.telvovan.common.bean.LoginBean
import com.telvovan.common.bean.TimeBean
import com.telvovan.common.bean.UploadResponseBean
import com.telvovan.common.bean.VersionBean
import com.telvovan.common.weex.bean.WeexConfigBean
import com.telvovan.device.bean.ApplyDetailBean
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.bean.DeviceApplyHistoryBean
import com.telvovan.device.bean.DeviceRecycleBean
import com.telvovan.device.bean.ServerListBean
import com.telvovan.device.bean.SettleAccountListBean
import com.telvovan.home.bean.BannerAdBean
import com.telvovan.home.bean.HomeBean
import com.telvovan.home.bean.RecruitDetailBean
import com.telvovan.home.bean.RecruitListBean
import com.telvovan.home.bean.ServiceBean
import com.telvovan.my.bean.BudgetBean
import com.telvovan.my.bean.CheckMsgBean
import com.telvovan.my.bean.EnlistBean
import com.telvovan.my.bean.MsgListBean
import com.telvovan.my.bean.PerInfoBean
import com.telvovan.my.bean.UserInfoBean
import com.telvovan.my.bean.WaitSettleBean
import com.telvovan.my.bean.WaitWithDraw
import com.telvovan.my.bean.WalletInfo
import com.telvovan.order.inspect.bean.InspectOrderDetailBean
import com.telvovan.order.inspect.bean.InspectOrderListBean
import com.telvovan.order.project.bean.OrderDetailBean
import com.telvovan.order.project.bean.OrderHallBean
import com.telvovan.order.project.bean.OrderListBean
import com.telvovan.tool.bean.CertificationItemBean
import com.telvovan.tool.bean.CourseLessonBean
import com.telvovan.tool.bean.ExamIntroduceBean
import com.telvovan.tool.bean.ExamPaperBean
import com.telvovan.tool.bean.ExamResultBean
import com.telvovan.tool.bean.GainCertificationBean
import com.telvovan.tool.bean.KnowledgeProjectBean
import com.telvovan.tool.bean.KnowledgeTypeBean
import com.telvovan.tool.bean.PaPerBean
import com.telvovan.tool.bean.ProjectTaskBean
import com.telvovan.tool.bean.ProjectTrainDetailBean
import com.telvovan.tool.bean.ProjectTrainListBean
import com.telvovan.tool.bean.StudyBean
import com.telvovan.tool.bean.VideoLessonBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Relative paths without a leading slash are resolved against the base URL of the shared Retrofit
 * instance, so that base URL must end with a slash. Non-null String query parameters are always
 * sent, and an empty string still appears as a key with no value, for example title= in
 * knowledgeTypeList. Int parameters are written as decimal text. Paging usually uses page and
 * size, but searchOrderList uses pageSize instead, so a caller that passes size there sends
 * nothing the server reads under that name. Methods whose type is BaseBean<Any> carry no typed
 * payload, and callers can rely only on code and message.
 */
interface ApiService {

    /**
     * Sends a GET with both values as query parameters, for example
     * pub/version/updateVersion?appVersion=2.1.0&appType=1, and unwraps the reply into
     * BaseBean<VersionBean>. A non-zero code or a null data field has to be handled by the
     * subscriber, because this declaration does not filter either one.
     */
    @GET("pub/version/updateVersion")
    fun checkVersion(@Query("appVersion")appVersion: String, @Query("appType")appType: String): Observable<BaseBean<VersionBean>>

    /**
     * The phone number is sent as a query string and type as its decimal text, for example
     * phone=13800000000&type=1. The data field is untyped, so success is read from code alone.
     */
    @GET("pub/aliyun/getCode")
    fun getCode(@Query("phone")phone: String, @Query("type")type: Int): Observable<BaseBean<Any>>

    /**
     * Expects a JSON body built by the caller, normally through getRequestBody on a map of login
     * fields. visitorLogin and register return the same LoginBean envelope, so one result handler
     * can serve all three login paths.
     */
    @POST("nretail/engineer/app/v3/login/mobile")
    fun login(@Body requestBody: RequestBody): Observable<BaseBean<LoginBean>>

    //获取七牛token
    @GET("pub/qiniu/uptoken")
    fun getUploadToken(@Query("bucket") bucket: Int): Observable<UploadResponseBean>

    //下载文件
    @Headers("req_auth:download")
    @Streaming//大文件需要加入这个判断，防止下载过程中写入到内存中
    @POST
    fun downLoadFile(@Url url: String): Observable<ResponseBody>

    //游客登录
    @GET("nretail/engineer/app/v3/login/skip")
    fun visitorLogin(): Observable<BaseBean<LoginBean>>

    //统计文档阅读时长
    @POST("nretail/engineer/app/v3/knowledge/record")
    fun recordDocTime(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //app主页信息
    @GET("nretail/engineer/app/v3/user/home")
    fun getHomeData(): Observable<BaseBean<HomeBean>>

    //知识分类
    @GET("nretail/engineer/app/v3/knowledge/projectId")
    fun knowledgeProject(@Query("size") size: Int): Observable<BaseBean<KnowledgeProjectBean>>

    //知识分类下文档列表
    @GET("nretail/engineer/app/v3/knowledge/knowledges")
    fun knowledgeTypeList(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("ticketTypeId") ticketTypeId: Int, @Query("projectId") projectId: Int,
        @Query("title") title: String, @Query("type") type: String
    ): Observable<BaseBean<KnowledgeTypeBean>>

    //获取工程师身份认证项目列表
    @GET("nretail/engineer/app/v3/course/trainPage")
    fun trainProject(
        @Query("page") page: Int, @Query("size") size: Int, @Query("projectName") projectName: String
    ): Observable<BaseBean<CertificationItemBean>>

    //获取证书
    @GET("nretail/engineer/app/v3/course/projectCert")
    fun gainCertification(): Observable<BaseBean<GainCertificationBean>>

    //培训主页任务
    @GET("nretail/engineer/app/v3/course/task")
    fun projectTask(@Query("projectId") projectId: Int): Observable<BaseBean<ProjectTaskBean>>

    //分类下的课程列表
    @GET("nretail/engineer/app/v3/course/courses")
    fun projectTrainList(
        @Query("projectId") projectId: Int, @Query("cateId") cateId: Int,
        @Query("page") page: Int, @Query("size") size: Int
    ): Observable<BaseBean<ProjectTrainListBean>>

    //培训课节
    @GET("nretail/engineer/app/v3/course/lessons")
    fun courseLesson(
        @Query("courseId") courseId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<BaseBean<CourseLessonBean>>

    //培训--课程详情
    @GET("nretail/engineer/app/v3/course/details")
    fun courseIntroduce(@Query("courseId") courseId: Int): Observable<BaseBean<ProjectTrainDetailBean>>

    //课程视频详情
    @GET("nretail/engineer/app/v3/course/lessonDetail")
    fun videoLesson(
        @Query("courseId") courseId: Int,
        @Query("lessonId") lessonId: Int
    ): Observable<BaseBean<VideoLessonBean>>

    //开始考试前，获取试卷信息
    @GET("nretail/engineer/app/v3/papers/startPage")
    fun examPaperIntroduce(@Query("papersId") papersId: Int): Observable<BaseBean<ExamIntroduceBean>>

    //课程考试列表
    @GET("nretail/engineer/app/v3/papers/papersList")
    fun examList(
        @Query("projectId") projectId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<BaseBean<ExamPaperBean>>

    //开始考试
    @GET("nretail/engineer/app/v3/papers/start")
    fun startExam(@Query("papersId") papersId: Int): Observable<BaseBean<PaPerBean>>

    //结束考试
    @POST("nretail/engineer/app/v3/papers/end")
    fun finishExam(@Body requestBody: RequestBody): Observable<BaseBean<ExamResultBean>>

    //课程视频记录播放进度
    @POST("nretail/engineer/app/v3/course/timing")
    fun recordVideoLesson(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //后台设置的客服电话
    @GET("nretail/engineer/app/v3/user/service")
    fun servicePhone(): Observable<BaseBean<ServiceBean>>

    /**==============================订单==============================*/
    @GET("nretail/engineer/app/v3/ticket/hall")
    fun orderHall(): Observable<BaseBean<OrderHallBean>>

    //订单列表
    @GET("nretail/engineer/app/v3/ticket/ticketList")
    fun searchOrderList(
        @Query("page") page: Int, @Query("pageSize") pageSize: Int,
        @Query("progress") progress: Int, @Query("ticketTypeName") ticketTypeName: String,
        @Query("projectName") projectName: String, @Query("company") company: String,
        @Query("orderTime") orderTime: String
    ): Observable<BaseBean<OrderListBean>>

    //订单详情
    @GET("nretail/engineer/app/v3/ticket/details")
    fun getOrderDetail(
        @Query("ticketId") ticketId: Int
    ): Observable<BaseBean<OrderDetailBean>>

    /**=========订单操作==========*/
    //接单
    @POST("nretail/engineer/app/v3/ticket/taking")
    fun takeOrder(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //暂停订单
    @POST("nretail/engineer/app/v3/ticket/hangup")
    fun hangUpOrder(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //到达现场
    @POST("nretail/engineer/app/v3/ticket/arrive")
    fun orderArrived(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //结束工单
    @POST("nretail/engineer/app/v3/ticket/finish")
    fun orderFinish(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //提交审核
    @POST("nretail/engineer/app/v3/ticket/submitAudit")
    fun submitOrderExtra(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //撤回订单
    @POST("nretail/engineer/app/v3/ticket/retreat")
    fun retreatOrder(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    /**==============================巡检==============================*/
    //巡检列表
    @Headers("req_auth:v2")
    @GET("nretail/engineer/app/v2/check/checkList")
    fun inspectOrderList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("progress") progress: String,
        @Query("planName") planName: String,
        @Query("organName") organName: String,
        @Query("checkNo") checkNo: String
    ): Observable<BaseBean<InspectOrderListBean>>

    //巡检到达
    @Headers("req_auth:v2")
    @POST("nretail/engineer/app/v2/check/arrive")
    fun inspectArrive(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //巡检详情
    @GET("nretail/engineer/app/v2/check/details")
    @Headers("req_auth:v2")
    fun inspectOrderDetail(
        @Query("checkId") checkId: Int
    ): Observable<BaseBean<InspectOrderDetailBean>>

    //开始巡检
    @Headers("req_auth:v2")
    @POST("nretail/engineer/app/v2/check/start")
    fun inspectOrderStart(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //巡检接单
    @Headers("req_auth:v2")
    @POST("nretail/engineer/app/v2/check/taking")
    fun inspectTake(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //巡检结束
    @Headers("req_auth:v2")
    @POST("nretail/engineer/app/v2/check/finish")
    fun inspectOrderEnd(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    /**==============================物料==============================*/
    //我的物料  申请配件 申请工具
    @GET("nretail/engineer/app/v3/apply/myParts")
    fun deviceRecycle(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keyword") keyword: String, @Query("type") type: Int
    ): Observable<BaseBean<DeviceRecycleBean>>

    //发起申请接口服务商列表
    @GET("nretail/engineer/app/v2/apply/providers")
    fun applyServerList(): Observable<BaseBean<List<ServerListBean>>>

    //物料申请记录
    @GET("nretail/engineer/app/v3/apply/myApply")
    fun deviceApplyList(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keyword") keyword: String, @Query("applyTime") applyTime: String
    ): Observable<BaseBean<DeviceApplyHistoryBean>>

    //可上报的配件或工具
    @GET("nretail/engineer/app/v3/parts/partsList")
    fun deviceAddList(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keyword") keyword: String, @Query("applyTarget") applyTarget: Int
    ): Observable<BaseBean<DeviceAddListBean>>

    //申请详情
    @GET("nretail/engineer/app/v3/apply/details")
    fun applyDetail(
        @Query("applyId") applyId: Int
    ): Observable<BaseBean<ApplyDetailBean>>

    //申领配件
    @POST("nretail/engineer/app/v3/apply/addApply")
    fun applyDevice(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //待结算列表
    @GET("nretail/engineer/app/v3/apply/myDevice")
    fun deviceSettleAccount(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keyword") keyword: String, @Query("type") type: String,
        @Query("ticketId") ticketId: String
    ): Observable<BaseBean<SettleAccountListBean>>

    //归还配件
    @POST("nretail/engineer/app/v3/apply/sendBack")
    fun deviceReturn(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //未用完配件归还
    @Headers("req_auth:v2")
    @POST("nretail/engineer/app/v2/apply/sendBack")
    fun v2DeviceReturn(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //补充快递单号
    @POST("nretail/engineer/app/v3/apply/addExpressNo")
    fun suppleOrderNum(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    /**==============================申领==============================*/
    //申领列表
    @GET("nretail/engineer/app/v3/recruit/recruitList")
    fun getRecruitList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<BaseBean<RecruitListBean>>

    //取消报名（在主页已申领列表）
    @POST("nretail/engineer/app/v3/recruit/cancel")
    fun cancelEnroll(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //申领报名
    @POST("nretail/engineer/app/v3/recruit/enroll")
    fun recruitEnroll(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //我的报名列表
    @GET("nretail/engineer/app/v3/recruit/enrollList")
    fun getMyEnlist(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<BaseBean<EnlistBean>>

    //申领详情
    @GET("nretail/engineer/app/v3/recruit/details")
    fun getRecruitDetail(@Query("recruitId") recruitId: Int): Observable<BaseBean<RecruitDetailBean>>


    /**===============================预算===============================*/
    @GET("nretail/engineer/app/v3/settle/bill")
    fun getBudgetList(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("type") type: Int
    ): Observable<BaseBean<BudgetBean>>

    //轮播图
    @GET("nretail/engineer/app/v3/banner/banners")
    fun homeBanner(): Observable<BaseBean<BannerAdBean>>

    //工程师信息
    @GET("nretail/engineer/app/v3/user/personal")
    fun getPersonInfo(): Observable<BaseBean<PerInfoBean>>

    //登出
    @POST("nretail/engineer/app/v3/login/logout")
    fun logout(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //获取工程师钱包信息
    @GET("nretail/engineer/app/v3/user/wallet")
    fun getWalletInfo(): Observable<BaseBean<WalletInfo>>

    //待结算钱包明细
    @GET("nretail/engineer/app/v3/settle/waitSettle")
    fun waitSettle(@Query("page") page: Int, @Query("size") size: Int, @Query("finishTime") finishTime:String): Observable<BaseBean<WaitSettleBean>>

    //待结算提现获取
    @GET("nretail/engineer/app/v3/settle/transferPage")
    fun waitWithDraw(): Observable<BaseBean<WaitWithDraw>>

    //待结算提现
    @POST("nretail/engineer/app/v3/settle/transfer")
    fun withdraw(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //学习记录
    @GET("nretail/engineer/app/v3/course/records")
    fun myStudyList(@Query("page") page: Int, @Query("size") size: Int): Observable<BaseBean<StudyBean>>

    //信息列表
    @GET("nretail/engineer/app/v3/message/messages")
    fun msgList(@Query("page") page: Int, @Query("size") size: Int, @Query("type") type:Int): Observable<BaseBean<MsgListBean>>

    //信息列表详情
    @GET("nretail/engineer/app/v3/message/details")
    fun msgDetail(@Query("msgId") msgId:Int): Observable<BaseBean<MsgListBean.X>>

    //消息已读
    @GET("nretail/engineer/app/v3/message/read")
    fun readMsg(@Query("msgId")msgId: Int): Observable<BaseBean<Any>>

    //删除通知
    @GET("nretail/engineer/app/v3/message/del")
    fun delMsg(@Query("msgId") msgId:Int): Observable<BaseBean<Any>>

    //信息检测
    @GET("nretail/engineer/app/v3/message/checkMsg")
    fun checkMsg(): Observable<BaseBean<CheckMsgBean>>

    //绑定微信
    @POST("nretail/engineer/app/v3/user/bindWechat")
    fun bindWechat(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //解绑微信
    @POST("nretail/engineer/app/v3/user/unbind")
    fun unbindWechat(): Observable<BaseBean<Any>>

    //个人中心信息
    @GET("nretail/engineer/app/v3/user/userInfo")
    fun getUserInfo(): Observable<BaseBean<UserInfoBean>>

    //修改头像
    @POST("nretail/engineer/app/v3/user/editHeadImg")
    fun modifyAvator(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //修改工龄
    @POST("nretail/engineer/app/v3/user/editWorkingAge")
    fun modifyWorkAge(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //修改空闲时间
    @POST("nretail/engineer/app/v3/user/editFreeTime")
    fun modifySpareTime(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //修改区域信息
    @POST("nretail/engineer/app/v3/user/editAreaId")
    fun modifyArea(@Body requestBody: RequestBody): Observable<BaseBean<Any>>

    //获取服务器时间
    @POST("pub/common/serverTime")
    fun getServerTime(): Observable<BaseBean<TimeBean>>

    //获取weex配置
    @Headers("req_auth:weex")
    @POST("api/config/getConfigByKey")
    fun weexGetConfig(@Body requestBody: RequestBody):Observable<BaseBean<WeexConfigBean>>

    //初始化信息上报
    @POST("nretail/engineer/app/v3/user/device")
    fun regDevice(@Body requestBody: RequestBody):Observable<BaseBean<Any>>

    //上传经纬度
    @POST("nretail/engineer/app/v3/user/place")
    fun uploadLocation(@Body requestBody: RequestBody):Observable<BaseBean<Any>>

    //用来获取当前工程师是否备案完成
    @GET("pub/face/getAuthStatus")
    fun getAuthStatus():Observable<BaseBean<AuthStatusBean>>

    //用来获取拍摄token
    @GET("pub/face/getAuthToken")
    fun toAuth():Observable<BaseBean<AuthTokenBean>>


    ///////////////////////////////////////////////////////////////////////////
    // 对接API
    ///////////////////////////////////////////////////////////////////////////
    @POST("nretail/engineer/app/v3/login/register")
    fun register(@Body requestBody: RequestBody):Observable<BaseBean<LoginBean>>


    ///////////////////////////////////////////////////////////////////////////
    // 二期领料集合
    ///////////////////////////////////////////////////////////////////////////
    //可上报的配件或工具
    @Headers("req_auth:v2")
    @GET("nretail/engineer/app/v2/parts/partsList")
    fun v2DeviceAddList(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keyword") keyword: String, @Query("applyTarget") applyTarget: Int,
        @Query("serviceProviderId") serviceProviderId: Int,//可上报的服务商id
        @Query("organId") organId:Int//客户id
    ): Observable<BaseBean<DeviceAddListBean>>

    //申领配件
    @Headers("req_auth:v2")
    @POST("nretail/engineer/app/v2/apply/addApply")
    fun v2ApplyDevice(@Body requestBody: RequestBody): Observable<BaseBean<Any>>


    //待结算列表
    @Headers("req_auth:v2")
    @GET("nretail/engineer/app/v2/apply/myDevice")
    fun v2DeviceSettleAccount(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keyword") keyword: String, @Query("type") type: String,
        @Query("ticketId") ticketId: String
    ): Observable<BaseBean<SettleAccountListBean>>
}
