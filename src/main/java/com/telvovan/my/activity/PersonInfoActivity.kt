/*
 * Shows the signed-in user's profile and lets them edit parts of it. On start it requests user
 * info, and getUserInfoSuc fills in the avatar, certification status, sex, work age, area, spare
 * time and provider list. Each editable row opens a dialog, and the chosen value goes to its own
 * presenter. A new avatar passes through a chain: takeSuccess uploads the image, uploadImgSucess
 * sends the returned path to the avatar presenter, and modifyAvatorSuc posts an EventBus event.
 * The enter transition is held until user info arrives, and back leaves through the reverse
 * transition on Lollipop and later.
 */
package com.telvovan.my.activity

import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_sdk.takephoto.model.TResult

import com.telvovan.R
import com.telvovan.common.activity.AuthenticationActivity
import com.telvovan.common.fragment.AddressDialog
import com.telvovan.common.fragment.SpareTimeDialog
import com.telvovan.common.fragment.TakePhotoDialog
import com.telvovan.common.fragment.WorkAgeDialog
import com.telvovan.common.helper.ExpandAnimator
import com.telvovan.common.mvp.contract.UploadImageContract
import com.telvovan.common.mvp.presenter.UploadImagePresenter
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.config.BasePhotoTitleActivity
import com.telvovan.my.adapter.ServerListAdapter
import com.telvovan.my.bean.UpdateAvatorBean
import com.telvovan.my.bean.UserInfoBean
import com.telvovan.my.mvp.contract.ModifyAreaContract
import com.telvovan.my.mvp.contract.ModifyAvatorContract
import com.telvovan.my.mvp.contract.ModifySpareTimeContract
import com.telvovan.my.mvp.contract.ModifyWorkAgeContract
import com.telvovan.my.mvp.contract.UserInfoContract
import com.telvovan.my.mvp.presenter.ModifyAreaPresenter
import com.telvovan.my.mvp.presenter.ModifyAvatorPresenter
import com.telvovan.my.mvp.presenter.ModifySpareTimePresenter
import com.telvovan.my.mvp.presenter.ModifyWorkAgePresenter
import com.telvovan.my.mvp.presenter.UserInfoPresenter
import org.greenrobot.eventbus.EventBus

/**
 * The view contracts it implements supply the success callbacks further down, one for each kind of
 * request.
 */
class PersonInfoActivity : BasePhotoTitleActivity(),
    UserInfoContract.IEnlistView, View.OnClickListener,
    UploadImageContract.IUploadImageView, ModifyAvatorContract.IModifyAvatorView,
    ModifyWorkAgeContract.IModifyWorkAgeView, ModifyAreaContract.IModifyAreaView,
    ModifySpareTimeContract.IModifySpareTimeView {

    /**
     * These lateinit fields must be set by injection before initContent runs, because requestData
     * uses one of them at once.
     */
    @InjectPresenter
    private lateinit var mUserInfoPresenter: UserInfoPresenter
    @InjectPresenter
    private lateinit var mUploadImagePresenter: UploadImagePresenter
    @InjectPresenter
    private lateinit var mModifyAvatorPresenter: ModifyAvatorPresenter
    @InjectPresenter
    private lateinit var mModifyWorkAgePresenter: ModifyWorkAgePresenter
    @InjectPresenter
    private lateinit var mModifyAreaPresenter: ModifyAreaPresenter
    @InjectPresenter
    private lateinit var mModifySpareTimePresenter: ModifySpareTimePresenter

    /**
     * getUserInfoSuc clears and refills this same list, then notifies the adapter that was built
     * from it.
     */
    private val mServerNameDatas = mutableListOf<UserInfoBean.Provider>()
    private val mServerListAdapter by lazy { ServerListAdapter(mContext, mServerNameDatas) }

    /**
     * This is built on the first click of rl_server, when the layout is already in place and both
     * views can be found.
     */
    private val serverExpandAnimator: ExpandAnimator by lazy {
        val mServerArrow = findViewById<ImageView>(R.id.iv_server_arrow)
        val mContentLayout  = findViewById<LinearLayout>(R.id.ll_server_expand)
        ExpandAnimator(mServerArrow, mContentLayout)
    }

    /**
     * The status starts as an empty string and changes only when user info arrives, so the
     * certification row ignores clicks until then.
     */
    private var mAuthStatus: String? = ""

    override fun setTitleResId(): Int {
        return R.string.user_info
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_person_info
    }

    /**
     * The order matters here: the adapter is attached before the request goes out, and the expand
     * area is hidden before the first click can toggle it.
     */
    override fun initContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the enter transition until getUserInfoSuc has started loading the avatar. A
            // null response or a failed request resumes it without user info.
            postponeEnterTransition()
        }

        initRecycleViews()
        requestData()
        initAnimatorStatus()
    }

    private fun initRecycleViews() {
        findViewById<RecyclerView>(R.id.rv_server).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_server).adapter = mServerListAdapter
    }

    private fun initAnimatorStatus() {
        // The provider list starts collapsed, and clicking rl_server toggles it through
        // serverExpandAnimator.
        findViewById<LinearLayout>(R.id.ll_server_expand).visibility = View.GONE
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_avator).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_certification_status).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_age).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_area).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_server).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_spare_time).setOnClickListener(this)
    }

    override fun requestData() {
        mUserInfoPresenter.getUserInfo()
    }

    /**
     * Each branch looks its row up again and compares it with the clicked view, so a view that
     * matches no row falls through to else.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.rl_avator) -> {
                modifyAvator()
            }
            findViewById<RelativeLayout>(R.id.rl_certification_status) -> {
                // Only the literal status "UNAUTH" opens registration authentication; any other
                // value, including null or the initial empty string, makes the click do nothing.
                if (TextUtils.equals(mAuthStatus, "UNAUTH")) {
                    AuthenticationActivity.start(mContext, AuthenticationActivity.TYPE_FOR_REG)
                }
            }
            findViewById<RelativeLayout>(R.id.rl_age) -> {
                modifyWorkAge()
            }
            findViewById<RelativeLayout>(R.id.rl_spare_time) -> {
                modifySpareTime()
            }
            findViewById<RelativeLayout>(R.id.rl_area) -> {
                modifyArea()
            }
            findViewById<RelativeLayout>(R.id.rl_server) -> {
                serverExpandAnimator.telescopicLayout()
            }
            else -> {
                /* do nothing*/
            }
        }
    }

    /**
     * Both the request and the new area text wait for the confirm button, so cancelling the tip
     * dialog leaves the screen and server untouched; the text changes without waiting for
     * modifyAreaSuc.
     */
    private fun modifyArea() {
        val areaDialog = AddressDialog().createDialog(mContext)
        areaDialog.mSelectResult = object : AddressDialog.SelectResult {
            override fun result(id: Int, address: String) {
                SimpleDialogUtil.doubleBtnWithTip(mContext, "您确定要更改区域么？", "更改后您将无法接收原区域工单", object : SimpleDialogUtil.SimpleClickListener {
                    override fun confirm() {
                        mModifyAreaPresenter.modifyArea(id)
                        findViewById<TextView>(R.id.tv_area).text = address
                    }
                })
            }
        }
        areaDialog.show()
    }

    /**
     * The chosen text is shown at once and is also the value sent to the server.
     */
    private fun modifyWorkAge() {
        val workAgeDialog = WorkAgeDialog.newInsatance()
        workAgeDialog.mItemOnclickListener = object : WorkAgeDialog.ItemOnclickListener {
            override fun onClick(text: String) {
                findViewById<TextView>(R.id.tv_age).text = text
                mModifyWorkAgePresenter.modifyWorkAge(text)
            }
        }
        workAgeDialog.show(mContext)
    }

    /**
     * The dialog's position is sent as the spare time value, while its text is only shown on
     * screen.
     */
    private fun modifySpareTime() {
        val spareTimeDialog = SpareTimeDialog.newInsatance()
        spareTimeDialog.mItemOnclickListener = object : SpareTimeDialog.ItemOnclickListener {
            override fun onClick(position: Int, text: String) {
                findViewById<TextView>(R.id.tv_spare_time).text = text
                mModifySpareTimePresenter.modifySpareTime(position)
            }
        }
        spareTimeDialog.show(mContext)
    }

    /**
     * The picked image does not return here; it arrives later in takeSuccess.
     */
    private fun modifyAvator() {
        val takePhotDialog = TakePhotoDialog.newInsatance()
        takePhotDialog.setTakePhoto(takePhoto, true, 1)
        takePhotDialog.show(mContext)
    }

    /**
     * This collects each picked image's compressPath in order and uploads them as one list; with
     * one image the list holds a single path, and uploadImgSucess reads only the first.
     */
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)

        val images = mutableListOf<String>()
        result.images.forEach {
            images.add(it.compressPath)
        }
        mUploadImagePresenter.uploadImg(images)
    }

    /**
     * A null response only resumes the held transition and leaves every view as it was.
     */
    override fun getUserInfoSuc(data: UserInfoBean?) {
        if (data == null) {
            supportStartPostponedEnterTransition()
            return
        }

        // An empty or null headImg falls back to the launcher icon, so the avatar view is never
        // left without an image.
        if (TextUtils.isEmpty(data.headImg)) {
            GlideUtil.loadCircle(mContext, R.mipmap.ic_launcher1, findViewById<ImageView>(R.id.iv_avator))
        } else {
            GlideUtil.loadCircle(mContext, data.headImg, findViewById<ImageView>(R.id.iv_avator))
        }

        // The transition resumes once loading has started, not after the image has finished
        // loading.
        supportStartPostponedEnterTransition()

        mAuthStatus = data.authStatus
        // Anything other than "AUTHED", including null, shows the second label; the sex row works
        // the same way against "MALE".
        findViewById<TextView>(R.id.tv_certification_status).text = if (TextUtils.equals("AUTHED", data.authStatus)) "已认证" else "未认证"
        findViewById<TextView>(R.id.tv_sex).text = if (TextUtils.equals("MALE", data.sex)) "男" else "女"
        findViewById<TextView>(R.id.tv_age).text = data.workingAge
        findViewById<TextView>(R.id.tv_area).text = data.fullName

        findViewById<TextView>(R.id.tv_spare_time).text = getSpareTime(data.freeTime)

        // 服务内容 列表
        mServerNameDatas.clear()
        mServerNameDatas.addAll(data.providers)
        // The empty-state text is shown only when the providers list is empty and is hidden
        // otherwise.
        findViewById<TextView>(R.id.tv_station_desc).visibility = if (mServerNameDatas.size == 0) View.VISIBLE else View.GONE
        mServerListAdapter.notifyDataSetChanged()
    }

    /**
     * This maps the values 1, 2 and 3 to fixed labels; null or any other value, for example 0,
     * gives an empty string.
     */
    private fun getSpareTime(freeTime: Int?): CharSequence {
        return when (freeTime) {
            1 -> "全部时间"
            2 -> "工作日"
            3 -> "双休日"
            else -> ""
        }
    }

    /**
     * This reads only the first returned path, and the default picture serves as both the
     * placeholder and the error image.
     */
    override fun uploadImgSucess(resultPath: List<String>, flag: String) {
        GlideUtil.loadCircle(mContext, resultPath[0], findViewById<ImageView>(R.id.iv_avator),R.drawable.ic_default_pic, R.drawable.ic_default_pic)

        // The new avatar is already on screen before the server confirms this change.
        mModifyAvatorPresenter.modifyAvator(resultPath[0])
    }

    /**
     * This is empty because the work-age text was already updated when the item was picked.
     */
    override fun modifyWorkAgeSuc() {
    }

    /**
     * The event tells subscribers elsewhere that the avatar changed, so they can refresh it.
     */
    override fun modifyAvatorSuc() {
        EventBus.getDefault().post(UpdateAvatorBean())
    }

    override fun modifySpareTimeSuc() {
    }

    override fun modifyAreaSuc() {
    }

    /**
     * This matches the postponed enter transition in initContent: on Lollipop and later the
     * activity closes through the reverse transition, and on older versions it simply finishes.
     */
    override fun back() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }
}
