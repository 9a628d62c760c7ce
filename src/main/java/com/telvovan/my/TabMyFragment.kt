/*
 * Shows the user's profile tab (avatar, greeting, balance and withdrawn amount) and sends taps to
 * other screens. requestData asks the injected PersonInfoPresenter for person info, and the
 * PersonInfoContract view callback getPersonInfoSuc writes the result into the views. A reload
 * happens on every onStart and whenever an UpdateAvatorBean is posted on EventBus. The fragment
 * registers with EventBus in initData and unregisters in onDestroy. The title bar's right button
 * dials a phone number kept in user preferences.
 */
package com.telvovan.my

import android.app.Activity
import android.content.Intent
import android.support.v4.app.ActivityOptionsCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_config.util.UserPref

import com.telvovan.R
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.util.ResourceUtil
import com.telvovan.common.util.StringCompareUtil
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.config.Constants
import com.telvovan.my.activity.MyEnlistActivity
import com.telvovan.my.activity.PersonInfoActivity
import com.telvovan.my.activity.SettingActivity
import com.telvovan.my.bean.PerInfoBean
import com.telvovan.my.bean.UpdateAvatorBean
import com.telvovan.my.mvp.contract.PersonInfoContract
import com.telvovan.my.mvp.presenter.PersonInfoPresenter
import com.telvovan.tool.activity.train.GainCertificationActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabMyFragment : BaseMvpNoTitleFragment(), View.OnClickListener, PersonInfoContract.IPersonInfoView {
    override fun setContentView(): Int = R.layout.fragment_my

    /**
     * Delegated to UserPref under Constants.PREF_CUSTOM_PHONE_NUM, so the number is read from
     * preferences each time the title's right button dials it.
     */
    private var mCusteomPhoneNum by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "")

    /**
     * Nullable, so requestData sends nothing until the annotated field has been filled.
     */
    @InjectPresenter
    private var mPersonInfoPresenter:PersonInfoPresenter?=null

    /**
     * The event's contents are ignored; any UpdateAvatorBean only triggers a fresh fetch, on the
     * main thread, so an avatar change made elsewhere shows up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateAvatorBean) {
        requestData()
    }

    companion object {
        fun newInstance(): TabMyFragment {
            return TabMyFragment()
        }
    }

    override fun onClick(v: View?) {
        // Each branch looks the view up again and compares it with the clicked one; the first
        // match wins, and views not listed do nothing.
        when (v) {
            view!!.findViewById<ImageView>(R.id.iv_avator) -> {
                val intent = Intent(mContext, PersonInfoActivity::class.java)
                // Opens PersonInfoActivity with a shared-element transition on the avatar, named
                // by transition_avator; this needs mContext to be an Activity for the cast.
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(mContext as Activity, view!!.findViewById<ImageView>(R.id.iv_avator), ResourceUtil.getString(R.string.transition_avator)).toBundle())
            }
            view!!.findViewById<TextView>(R.id.tv_my_enlist) -> {
                startActivity(MyEnlistActivity::class.java)
            }
            view!!.findViewById<TextView>(R.id.tv_my_wallet) -> {
                WeexUtil.startWeexPage(mContext, WeexUtil.myWallet)
            }
            view!!.findViewById<TextView>(R.id.tv_set) -> {
                startActivity(SettingActivity::class.java)
            }
            view!!.findViewById<TextView>(R.id.tv_my_exam) -> {
                WeexUtil.startWeexPage(mContext, WeexUtil.myExam)
            }
            view!!.findViewById<TextView>(R.id.tv_my_certification) -> {
                startActivity(GainCertificationActivity::class.java)
            }
        }
    }

    override fun requestData() {
        // The ?. skips the request while the presenter is still null.
        mPersonInfoPresenter?.getPersonInfo()
    }

    fun refreshData() {
        requestData()
    }

    override fun initData() {
        // Registration here is paired with unregister in onDestroy; the listeners are set after
        // the view exists, since initListener dereferences view!!.
        EventBus.getDefault().register(this)
        initListener()
        initRecycleView()
    }

    override fun onStart() {
        super.onStart()
        // Reloads every time the fragment starts, for example when returning from
        // PersonInfoActivity or SettingActivity.
        refreshData()
    }

    private fun initListener() {
        view!!.findViewById<TitleView>(R.id.tv_title).setTitleListner(object: TitleView.OnTitleClickListener{
            override fun rightClick() {
                PhoneUtil.call(getMContext(), mCusteomPhoneNum)
            }

            override fun leftClick() {
            }

        })
        // All six views share this fragment as their listener, so onClick must have a branch for
        // each one.
        view!!.findViewById<ImageView>(R.id.iv_avator).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_my_enlist).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_my_wallet).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_set).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_my_exam).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_my_certification).setOnClickListener(this)
    }


    private fun initRecycleView() {
    }



    override fun getPersonInfoSuc(data: PerInfoBean?) {
        // A null result leaves the current views unchanged.
        data?:return
        // An empty headImg falls back to the launcher icon; otherwise the URL is loaded with
        // ic_default_pic passed for both extra drawable arguments.
        if(TextUtils.isEmpty(data.headImg)){
            GlideUtil.loadCircle(mContext,R.mipmap.ic_launcher1,view!!.findViewById<ImageView>(R.id.iv_avator))
        }else{
            GlideUtil.loadCircle(mContext,data.headImg,view!!.findViewById<ImageView>(R.id.iv_avator),R.drawable.ic_default_pic,R.drawable.ic_default_pic)
        }
        // Plain string concatenation, so a null name is shown as the text "null" after the
        // greeting.
        view!!.findViewById<TextView>(R.id.tv_nickname).text = "您好，" + data.name
        view!!.findViewById<TextView>(R.id.tv_account_balance).text = StringCompareUtil.toDouble(data.balance!!, 2)
        view!!.findViewById<TextView>(R.id.tv_withdraw).text = StringCompareUtil.toDouble(data.cashOut!!, 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
