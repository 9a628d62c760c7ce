/*
 * Collects one device application and submits it through DeviceApplyPresenter. The caller starts
 * the activity with start, whose string extras are read lazily. initContent registers for
 * EventBus, wires the title and row clicks, and sets up the layout for order or active mode. It
 * then picks the applicant kind from the target-type extra. The provider list from
 * getServerListSuc fills the provider and station dialogs. Tapping add device opens
 * AddDeviceActivity with the current list, and its AddDeviceEvent replaces mApplyDatas. The
 * title's right button runs toConfirm, which checks the state, maps the list to ApplyBean, calls
 * deviceApply, and closes the screen on success.
 */
package com.telvovan.device.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.device.adapter.ApplyDeviceAdapter
import com.telvovan.device.bean.AddDeviceEvent
import com.telvovan.device.bean.ApplyBean
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.bean.ServerListBean
import com.telvovan.device.dialog.ItemSelectDialog
import com.telvovan.device.mvp.contract.DeviceApplyContract
import com.telvovan.device.mvp.contract.ServerListContract
import com.telvovan.device.mvp.presenter.DeviceApplyPresenter
import com.telvovan.device.mvp.presenter.ServerListPresenter
import com.telvovan.my.adapter.MsgListAdapter

import kotlinx.android.synthetic.main.activity_apply_device.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 申请设备
 */
class ApplyDeviceActivity : BaseMvpNoTitleActivity(), View.OnClickListener,
    ServerListContract.IServerListView, DeviceApplyContract.IDeviceApplyView {
    /**
     * Stays 0 until changeServerUI or the target dialog sets it. Both add-device and toConfirm
     * refuse values below 1, and the 1..3 value is passed unchanged to AddDeviceActivity and to
     * deviceApply.
     */
    private var mApplyTypeKind = 0 //0 申请类型 1平台2服务商3机构
    /**
     * Index into both mServerListData and serverProviders; choosing a different index in the
     * provider dialog empties the device list.
     */
    private var mServerProviderPosition = 0 //服务商
    /**
     * Index into the selected provider's station list; set to -1 when the "无" entry is picked,
     * which toConfirm turns into station id 0.
     */
    private var mServerStationPosition = 0 //服务网点

    /**
     * Each extra is read from the launching intent on first access. All are strings written by
     * start, and the numeric ones are parsed with toInt only where used.
     */
    private val mApplyType by lazy {
        intent.getStringExtra(
            APPLY_TYPE
        )
    }
    /**
     * Force-unwrapped in initContent, so it must be present; only "1", "2" or "3" select a kind in
     * changeServerUI.
     */
    private val mTargetType by lazy {
        intent.getStringExtra(
            APPLY_TARGET_TYPE
        )
    }
    /**
     * Parsed with toInt only when the kind is 3, so it must hold an integer string in that case.
     */
    private val mOrganId by lazy {
        intent.getStringExtra(
            ORGAN_ID
        )
    }
    private val mTicketNum by lazy {
        intent.getStringExtra(
            TICKET_NUM
        )
    }
    /**
     * Parsed with toInt on every submit, whatever the kind.
     */
    private val mTicketId by lazy {
        intent.getStringExtra(
            TICKET_ID
        )
    }
    private val mOrganName by lazy {
        intent.getStringExtra(
            ORGAN_NAME
        )
    }
    /**
     * Used only in order mode with kind 2, together with mServerStationId below.
     */
    private val mServerId by lazy {
        intent.getStringExtra(
            SERVER_ID
        )
    }
    private val mServerStationId by lazy {
        intent.getStringExtra(
            SERVER_STATION_ID
        )
    }
    /**
     * Shown in the read-only provider and station labels when changeServerUI selects kind 2.
     */
    private val mProviderName by lazy {
        intent.getStringExtra(
            PROVIDER_NAME
        )
    }
    private val mStationName by lazy {
        intent.getStringExtra(
            STATION_NAME
        )
    }

    /**
     * Null until the first add-device tap runs initRecycleViews, so the ?. calls elsewhere do
     * nothing before then.
     */
    private var mApplyDeviceAdapter: ApplyDeviceAdapter? = null
    /**
     * One list shared by the adapter, row delete, the AddDeviceEvent handler,
     * AddDeviceActivity.start and the ApplyBean mapping in toConfirm.
     */
    private val mApplyDatas: MutableList<DeviceAddListBean.X> = ArrayList()
    /**
     * With one entry the dialog position is 0, so picking it sets kind 1.
     */
    private val applyTypeDatas: List<String> by lazy {
        listOf(
            "示例平台"
        )
    }
    /**
     * Filled in the same order as mServerListData, so a dialog position indexes both lists.
     */
    private val serverProviders: MutableList<String> by lazy { mutableListOf() }
    private val serverStations: MutableList<String> by lazy { mutableListOf() }
    private val mServerListData: MutableList<ServerListBean> by lazy { mutableListOf() }

    @InjectPresenter
    private lateinit var mServerListPresenter: ServerListPresenter

    @InjectPresenter
    private lateinit var mDeviceApplyPresenter: DeviceApplyPresenter

    override fun requestData() {

    }

    override fun setContentView(): Int {
        return R.layout.activity_apply_device
    }

    override fun initContent() {
        EventBus.getDefault().register(this)
        initListener()
        initUI()
        changeServerUI(mTargetType!!)
    }

    /**
     * 初始化设备列表
     */
    private fun initRecycleViews(canChange: Boolean) {
        // Every add-device tap builds a new adapter over the same mApplyDatas. canChange is false
        // for kind 3 and true otherwise.
        mApplyDeviceAdapter = ApplyDeviceAdapter(mContext, mApplyDatas, canChange)
        rv_devices.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_devices.adapter = mApplyDeviceAdapter
        mApplyDeviceAdapter?.mOperateListener = object : MsgListAdapter.OperateListener {
            // The row is removed from the shared list before notifyItemRemoved so the adapter's
            // count matches, then the label is refreshed.
            override fun delete(position: Int) {
                mApplyDatas.removeAt(position)
                mApplyDeviceAdapter?.notifyItemRemoved(position)
                updateInfoTotal()
            }

            override fun onItemClick(position: Int) {}
        }
    }

    /**
     * 更新数量
     */
    private fun updateInfoTotal() {
        // Example: 3 entries give "已添加3条信息"; an empty list clears the label.
        val size = mApplyDatas.size
        tv_device_number.text = if (size > 0) "已添加" + size + "条信息" else ""
    }

    private fun initUI() {
        tv_order_number.text = mTicketNum
        // In order mode the display-only "2" labels are shown, the selectable rows are disabled,
        // and the order-number row ends up visible.
        if (TextUtils.equals(mApplyType, APPLY_TYPE_ORDER)) {
            rl_order_number.visibility = View.GONE
            tv_apply_target.visibility = View.GONE
            tv_apply_target2.visibility = View.VISIBLE
            tv_server_name.visibility = View.GONE
            tv_server_name2.visibility = View.VISIBLE
            tv_server_area_name.visibility = View.GONE
            tv_server_area_name2.visibility = View.VISIBLE

            rl_apply_target.isEnabled = false
            rl_server_name.isEnabled = false
            rl_server_area_name.isEnabled = false
            rl_order_number.visibility = View.VISIBLE
        }else if (TextUtils.equals(mApplyType, APPLY_TYPE_ACTIVE)) {
            // In active mode the selectable target label is shown, the rows are enabled and the
            // order-number row ends hidden.
            requestData()
            rl_order_number.visibility = View.VISIBLE
            tv_apply_target.visibility = View.VISIBLE
            tv_apply_target2.visibility = View.GONE
            tv_server_name.visibility = View.GONE
            tv_server_name2.visibility = View.GONE
            tv_server_area_name.visibility = View.GONE
            tv_server_area_name2.visibility = View.GONE

            rl_apply_target.isEnabled = true
            rl_server_name.isEnabled = true
            rl_server_area_name.isEnabled = true
            rl_order_number.visibility = View.GONE
        }
    }

    private fun initListener() {
        // Left returns to the previous screen; right submits through toConfirm.
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                toConfirm()
            }
        })
        rl_apply_type.setOnClickListener(this)
        rl_apply_target.setOnClickListener(this)
        rl_server_name.setOnClickListener(this)
        rl_server_area_name.setOnClickListener(this)
        tv_add_device.setOnClickListener(this)
    }

    /**
     * 服务商列表
     */
    override fun getServerListSuc(data: List<ServerListBean>?) {
        // A null result leaves the previous provider data as it is.
        if (data == null) {
            return
        }
        mServerListData.clear()
        mServerListData.addAll(data)
        for (x in data) {
            // providerName is force-unwrapped, so an entry without a name throws here.
            serverProviders.add(x.providerName!!)
        }
        // getOrNull gives null for an empty list or an out-of-range position, which yields the "无"
        // placeholder.
        changeServerStationData(data.getOrNull(mServerProviderPosition)?.station)
    }

    /**
     * 设置服务网点数据
     */
    private fun changeServerStationData(stataionList: List<ServerListBean.Station?>?) {
        // The station label is cleared on every call so a station from the previous provider is
        // not shown.
        tv_server_area_name.text = ""
        if (stataionList != null && stataionList.isNotEmpty()) {
            serverStations.clear()
            for (x in stataionList) {
                // Each station and its name are force-unwrapped; a null entry throws.
                serverStations.add(x?.stationName!!)
            }
        } else {
            serverStations.clear()
            serverStations.add("无")
        }
    }

    override fun onClick(v: View?) {
        // No action is attached to the apply-type row.
        if (v == rl_apply_type) {

        } else if (v == rl_apply_target) {
            ItemSelectDialog().apply {
                mItemClickListener = object : ItemSelectDialog.ItemClickListener {
                    override fun onClick(content: String, position: Int) {
                        tv_apply_target.text = content
                        tv_apply_target2.text = content

                        // Example: the kind is 2 and position 0 is picked, so the new kind 1
                        // differs and the device list is emptied. Picking the current kind keeps
                        // the list.
                        if (mApplyTypeKind != position + 1) {
                            mApplyDatas.clear()
                            mApplyDeviceAdapter?.notifyDataSetChanged()
                            updateInfoTotal()
                        }
                        mApplyTypeKind = position + 1
                        changeServerUI("$mApplyTypeKind")
                    }
                }
            }.createDialog(mContext, "请选择申请对象", applyTypeDatas).show()
        } else if (v == rl_server_name) {
            ItemSelectDialog().apply {
                mItemClickListener = object : ItemSelectDialog.ItemClickListener {
                    override fun onClick(content: String, position: Int) {

                        tv_server_name.text = content

                        if (mServerProviderPosition != position) {
                            mApplyDatas.clear()
                            mApplyDeviceAdapter?.notifyDataSetChanged()
                            updateInfoTotal()
                        }

                        mServerProviderPosition = position
                        // Relies on mServerListData and serverProviders having the same order, so
                        // the dialog position finds the matching record.
                        changeServerStationData(mServerListData[position].station)

                    }
                }
            }.createDialog(mContext, "请选择服务商", serverProviders).show()
        } else if (v == rl_server_area_name) {
            val serverProvider = tv_server_name.text.toString()
            // In active mode the station dialog opens only after a provider name is shown.
            if (TextUtils.isEmpty(serverProvider.trim()) && TextUtils.equals(mApplyType, APPLY_TYPE_ACTIVE)) {
                toast("请先选择服务商!")
                return
            }
            ItemSelectDialog().apply {
                mItemClickListener = object : ItemSelectDialog.ItemClickListener {
                    override fun onClick(content: String, position: Int) {
                        tv_server_area_name.text = content
                        mServerStationPosition = position
                        // The placeholder marks "no station"; toConfirm skips the station lookup
                        // for -1.
                        if (TextUtils.equals("无", content)) {
                            mServerStationPosition = -1
                        }
                    }
                }
            }.createDialog(mContext, "请选择服务网点", serverStations).show()
        } else if (v == tv_add_device) {

            if (mApplyTypeKind < 1) {
                toast("请选择申请对象！")
                return
            }

            // Stays 0 unless kind 2. Order mode takes the id from the intent; active mode takes it
            // from the selected record, if one exists at that position.
            var serverProviderId = 0
            //服务商
            if (mApplyTypeKind == 2) {
                if (TextUtils.equals(mApplyType, APPLY_TYPE_ORDER) ) {
                    serverProviderId = mServerId!!.toInt()
                }else {
                    mServerListData.getOrNull(mServerProviderPosition)?.let { serverProviderId = it.serviceProviderId!! }
                    val serverProvider = tv_server_name.text.toString()
                    // The empty-label check runs after the id lookup, so it blocks the launch even
                    // when an id was found.
                    if (TextUtils.isEmpty(serverProvider.trim()) && TextUtils.equals(mApplyType, APPLY_TYPE_ACTIVE)) {
                        toast("请选择服务商!")
                        return
                    }
                }

            }


            var organId = 0
            //机构
            if (mApplyTypeKind == 3) {
                // The adapter is created before AddDeviceActivity starts, so the AddDeviceEvent
                // handler has an adapter to notify. Kind 3 builds it with changes disabled.
                initRecycleViews(false)
                organId = mOrganId!!.toInt()
            }else {
                initRecycleViews(true)
            }

            //添加设备列表页面
            AddDeviceActivity.start(
                mContext,
                mApplyTypeKind,
                serverProviderId,
                organId,
                mApplyDatas
            )
        }
    }

    //添加设备列表回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddDeviceEvent) {
        // Replaces the whole list with the returned data. MAIN delivery keeps the adapter and
        // label updates on the main thread.
        val data = event.data
        mApplyDatas.clear()
        mApplyDatas.addAll(data)
        mApplyDeviceAdapter?.notifyDataSetChanged()
        updateInfoTotal()
    }

    /**
     * 改变服务设置
     */
    private fun changeServerUI(applyTypeKind: String) {
        // Takes both the intent extra and "$mApplyTypeKind". Kind 2 fills the read-only labels
        // from the intent names and shows the provider and station rows; kinds 1 and 3 hide them.
        when (applyTypeKind) {
            "1" -> {
                mApplyTypeKind = 1
                tv_apply_target2.text = "示例平台"
                //服务商
                rl_server_name.visibility = View.GONE
                //服务网点
                rl_server_area_name.visibility = View.GONE
            }
            "2" -> {
                mApplyTypeKind = 2
                tv_apply_target2.text = "服务商"
                tv_server_name2.text = mProviderName
                tv_server_area_name2.text = mStationName

                //服务商
                rl_server_name.visibility = View.VISIBLE
                //服务网点
                rl_server_area_name.visibility = View.VISIBLE
            }
            "3" -> {
                mApplyTypeKind = 3
                tv_apply_target2.text = mOrganName
                //服务商
                rl_server_name.visibility = View.GONE
                //服务网点
                rl_server_area_name.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops AddDeviceEvent from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //提交
    private fun toConfirm() {
        // A kind must be chosen before the list is checked; each failure shows a toast and sends
        // nothing.
        if (mApplyTypeKind < 1) {
            toast("请选择申请对象！")
            return
        }

        if (mApplyDatas.size < 1) {
            toast("请选择要添加的设备！")
            return
        }


        var serverProviderId = 0
        var serverStationId = 0
        //服务商
        if (mApplyTypeKind == 2) {
            // Order mode takes both ids from the intent. In active mode the station id is looked
            // up only if the station label is non-empty and the position is not -1. Example:
            // provider 1 and station 2 read mServerListData[1].station[2].serviceStationId.
            if (TextUtils.equals(mApplyType, APPLY_TYPE_ORDER) ) {
                serverProviderId = mServerId!!.toInt()
                serverStationId = mServerStationId!!.toInt()
            }else {
                serverProviderId = mServerListData[mServerProviderPosition].serviceProviderId!!
                if (!TextUtils.isEmpty(tv_server_area_name.text)) {
                    if (mServerStationPosition > -1) {
                        serverStationId =
                            mServerListData[mServerProviderPosition].station!![mServerStationPosition]?.serviceStationId!!
                    }
                }
            }
        }
        // Only kind 3 sends an organization id; the other kinds send 0.
        var organId = 0
        //机构
        if (mApplyTypeKind == 3) {
            organId = mOrganId!!.toInt()
        }

        //申请设备请求实体
        val deviceList: MutableList<ApplyBean> = mutableListOf()
        // Each selected device is copied field by field into the request entity, in list order.
        mApplyDatas.forEach {
            deviceList.add(
                ApplyBean(
                    it.partsId, it.deviceName, it.deviceType,
                    it.cateName, it.deviceBrand, it.num
                )
            )
        }
        //申请设备
        mDeviceApplyPresenter.deviceApply(
            mApplyTypeKind, mTicketId!!.toInt(), organId,
            serverProviderId, serverStationId, deviceList
        )

    }

    /**
     * Runs after the presenter reports success; shows a toast and leaves the screen.
     */
    override fun deviceApplySuc() {
        toast("设备申请成功")
        back()
    }

    companion object {
        /**
         * Intent extra keys. APPLY_TYPE_ORDER and APPLY_TYPE_ACTIVE are public so callers can pass
         * them as the type.
         */
        private val APPLY_TYPE = "apply_type"
        val APPLY_TYPE_ORDER = "apply_type_order"
        val APPLY_TYPE_ACTIVE = "apply_type_active"
        private val APPLY_TARGET_TYPE = "apply_target_type"
        private val ORGAN_ID = "ORGAN_ID"
        private val TICKET_NUM = "TICKET_NUM"
        private val TICKET_ID = "TICKET_ID"
        private val ORGAN_NAME = "ORGAN_NAME"
        private val SERVER_ID = "SERVER_ID"
        private val SERVER_STATION_ID = "SERVER_STATION_ID"
        private val PROVIDER_NAME = "PROVIDER_NAME"
        private val STATION_NAME = "STATION_NAME"

        /**
         * Every argument is a string; organId, ticketId, serverId and serverStationId must parse
         * as Int in the cases where this activity uses them.
         */
        fun start(
            context: Context,
            type: String,
            applyTargetType: String,
            organId: String,
            ticketId: String,
            ticketNum: String,
            organName: String,
            serverId: String,
            serverStationId: String,
            providerName: String,
            stationName: String
        ) {
            val intent = Intent(context, ApplyDeviceActivity::class.java)
            intent.putExtra(APPLY_TYPE, type)
            intent.putExtra(APPLY_TARGET_TYPE, applyTargetType)
            intent.putExtra(ORGAN_ID, organId)
            intent.putExtra(TICKET_ID, ticketId)
            intent.putExtra(TICKET_NUM, ticketNum)
            intent.putExtra(ORGAN_NAME, organName)
            intent.putExtra(SERVER_ID, serverId)
            intent.putExtra(SERVER_STATION_ID, serverStationId)
            intent.putExtra(PROVIDER_NAME, providerName)
            intent.putExtra(STATION_NAME, stationName)
            context.startActivity(intent)
        }
    }
}
