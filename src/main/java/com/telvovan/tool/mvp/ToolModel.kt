/*
 * Wraps each remote call the tool screens need. Every method asks getRxApi() for a request,
 * composes it with RxSchedulers.io_main() and subscribes the caller's observer, so results and
 * errors reach only that observer. Query calls pass their arguments directly. The three recording
 * and finishing calls first collect values in a map and send it through getRequestBody. Nothing is
 * returned or kept, and each call subscribes anew, so calling a method twice issues two requests.
 */
package com.telvovan.tool.mvp

import cn.obsarix.common_config.net.helper.RxSchedulers

import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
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

import io.reactivex.Observer

class ToolModel : BaseModel() {

    /**
     * Takes only a size and no page number, unlike the paged list calls below.
     */
    fun knowledgeProject(size: Int, observer: Observer<BaseBean<KnowledgeProjectBean>>) {
        getRxApi()
            .knowledgeProject(size)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Named arguments keep the six values matched to the API's parameters. The title and type
     * strings are forwarded as given, with no check for empty values.
     */
    fun knowledgeTypeList(
        page: Int,
        size: Int,
        ticketTypeId: Int,
        projectId: Int,
        title: String,
        type: String,
        observer: Observer<BaseBean<KnowledgeTypeBean>>
    ) {
        getRxApi().knowledgeTypeList(
            page = page,
            size = size,
            ticketTypeId = ticketTypeId,
            projectId = projectId,
            title = title,
            type = type,
        )
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun trainProject(
        page: Int,
        size: Int,
        projectName: String,
        observer: Observer<BaseBean<CertificationItemBean>>
    ) {
        // These are passed by position, so page, size and projectName must stay in the order the
        // API method declares.
        getRxApi().trainProject(page, size, projectName)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Single-argument lookup keyed by projectId, with the result delivered only through the
     * observer.
     */
    fun projectTask(
        projectId: Int,
        observer: Observer<BaseBean<ProjectTaskBean>>,
    ) {
        getRxApi()
            .projectTask(projectId)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Pairs the project and category ids with paging values, all passed by name.
     */
    fun projectTrainList(
        projectId: Int,
        cateId: Int,
        page: Int,
        size: Int,
        observer: Observer<BaseBean<ProjectTrainListBean>>
    ) {
        getRxApi().projectTrainList(
            projectId = projectId,
            cateId = cateId,
            page = page,
            size = size,
        )
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Fetches one course's detail by courseId and delivers it as ProjectTrainDetailBean.
     */
    fun courseIntroduce(
        courseId: Int,
        observer: Observer<BaseBean<ProjectTrainDetailBean>>
    ) {
        getRxApi().courseIntroduce(courseId = courseId)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Paged lesson list for one course; page and size pass straight through with no bounds check.
     */
    fun courseLesson(
        courseId: Int,
        page: Int,
        size: Int,
        observer: Observer<BaseBean<CourseLessonBean>>
    ) {
        getRxApi().courseLesson(
            courseId = courseId,
            page = page,
            size = size,
        )
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Needs both courseId and lessonId for a single request.
     */
    fun videoLesson(
        courseId: Int,
        lessonId: Int,
        observer: Observer<BaseBean<VideoLessonBean>>
    ) {
        getRxApi().videoLesson(
            courseId = courseId,
            lessonId = lessonId,
        )
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun recordLesson(
        learnTime: Long,
        lessonId: Int,
        observer: Observer<BaseBean<Any>>
    ) {
        // Builds a two-key body. learnTime stays a Long, so 90L goes in as 90 under "learnTime".
        val params = mutableMapOf<String, Any>()
        params["learnTime"] = learnTime
        params["lessonId"] = lessonId
        // The map becomes the request body via getRequestBody, so the key names above are what the
        // server receives.
        getRxApi().recordVideoLesson(getRequestBody(params))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Same body shape as recordLesson, but it uses the readTime and knowledgeId keys and is sent
     * to recordDocTime.
     */
    fun recordDocTime(
        readTime: Long,
        knowledgeId: Int,
        observer: Observer<BaseBean<Any>>
    ) {
        val params = mutableMapOf<String, Any>()
        params["readTime"] = readTime
        params["knowledgeId"] = knowledgeId
        getRxApi().recordDocTime(getRequestBody(params))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Paged exam papers for one project.
     */
    fun examList(
        projectId: Int,
        page: Int,
        size: Int,
        observer: Observer<BaseBean<ExamPaperBean>>
    ) {
        getRxApi().examList(projectId = projectId, page = page, size = size)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Looks up a paper's introduction by papersId.
     */
    fun examPaperIntroduce(
        papersId: Int,
        observer: Observer<BaseBean<ExamIntroduceBean>>
    ) {
        getRxApi().examPaperIntroduce(papersId = papersId)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Starts an exam on papersId; the paper comes back to the observer as PaPerBean.
     */
    fun startExam(
        papersId: Int,
        observer: Observer<BaseBean<PaPerBean>>
    ) {
        getRxApi().startExam(papersId = papersId)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun finishExam(
        papersId: Int,
        examId: String,
        answers: Map<String, Any>,
        observer: Observer<BaseBean<ExamResultBean>>
    ) {
        // answers is nested as a whole map, for instance one shaped like
        // QuestionCardCacheManager.commit(), giving {papersId, examId, answers: {judges, singles,
        // multis}} with only the non-empty groups.
        val params = hashMapOf<String, Any>()
        params["papersId"] = papersId
        params["examId"] = examId
        params["answers"] = answers
        getRxApi().finishExam(getRequestBody(params))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Paged, and it takes no project or course id.
     */
    fun myStudyList(
        page: Int,
        size: Int,
        observer: Observer<BaseBean<StudyBean>>
    ) {
        getRxApi().myStudyList(page, size)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Takes no arguments besides the observer.
     */
    fun gainCertification(
        observer: Observer<BaseBean<GainCertificationBean>>
    ) {
        getRxApi().gainCertification()
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }
}
