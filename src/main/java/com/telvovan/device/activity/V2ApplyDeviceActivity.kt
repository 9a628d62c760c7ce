/*
 * Collects a device application either for a ticket (the order flow) or for an activation, and
 * submits it through V2DeviceApplyPresenter. Launch extras, read lazily from the intent, choose
 * the flow. In the order flow the target, provider and station rows are disabled and show values
 * passed in; in the activation flow the user picks them from dialogs filled by the server list
 * presenter. Adding devices opens V2AddDeviceActivity with the current list, and the chosen
 * devices come back as an EventBus AddDeviceEvent that replaces mApplyDatas. The EventBus
 * registration made in initContent is released in onDestroy.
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
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.bean.ServerListBean
import com.telvovan.device.dialog.ItemSelectDialog
import com.telvovan.device.mvp.contract.ServerListContract
import com.telvovan.device.mvp.contract.V2DeviceApplyContract
import com.telvovan.device.mvp.presenter.ServerListPresenter
import com.telvovan.device.mvp.presenter.V2DeviceApplyPresenter
import com.telvovan.my.adapter.MsgListAdapter

import kotlinx.android.synthetic.main.activity_apply_device.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class V2ApplyDeviceActivity : BaseMvpNoTitleActivity(), View.OnClickListener,
    ServerListContract.IServerListView, V2DeviceApplyContract.IDeviceApplyView {

    /**
     * Compared against APPLY_TYPE_ORDER and APPLY_TYPE_ACTIVE; any other value leaves the layout
     * in initUI untouched.
     */
    private val mApplyType by lazy { intent.getStringExtra(APPLY_TYPE) }//用来判断是激活还是工单
    /**
     * Expected as the string "1", "2" or "3" and handed to changeServerUI at start; other values
     * change nothing.
     */
    private val mTargetType by lazy { intent.getStringExtra(APPLY_TARGET_TYPE) }

    //工单参数
    private val mOrganId by lazy { intent.getStringExtra(ORGAN_ID) }//商家id
    private val mTicketNum by lazy { intent.getStringExtra(TICKET_NUM) }//工单编号
    private val mTicketId by lazy { intent.getStringExtra(TICKET_ID) }//工单id
    private val mOrganName by lazy { intent.getStringExtra(ORGAN_NAME) }//商家名称
    /**
     * Converted with toInt only in the order flow with target kind 2, together with
     * mServerStationId when submitting.
     */
    private val mServerId by lazy { intent.getStringExtra(SERVER_ID) }//服务商ID
    private val mServerStationId by lazy { intent.getStringExtra(SERVER_STATION_ID) }//服务网点Id
    private val mProviderName by lazy { intent.getStringExtra(PROVIDER_NAME) }//服务商名称
    private val mStationName by lazy { intent.getStringExtra(STATION_NAME) }//服务网点名称

    /**
     * Shared by reference with the adapter, so a change here plus a notify call refreshes the
     * list; replaced wholesale on each AddDeviceEvent and cleared when the target or provider
     * changes.
     */
    private val mApplyDatas = mutableListOf<DeviceAddListBean.X>()
    /**
     * 0 means no target chosen, and both toConfirm and the add button refuse values below 1;
     * otherwise 1, 2 or 3 as set by changeServerUI or by dialog position plus one.
     */
    private var mApplyTypeKind = 0
    @InjectPresenter
    private lateinit var mServerListPresenter: ServerListPresenter

    @InjectPresenter
    private lateinit var mDeviceApplyPresenter: V2DeviceApplyPresenter

    override fun initContent() {
        EventBus.getDefault().register(this)
        initListener()
        initUI()
        changeServerUI(mTargetType)
    }

    /**
     * Only fetches the provider list; the result arrives in getServerListSuc.
     */
    override fun requestData() {
        mServerListPresenter.getServerList()
    }

    /**
     * In the order flow the plain text views are hidden, the "2" variants are shown and the rows
     * are disabled so taps do nothing. In the activation flow the server list is requested first
     * and the ticket number row is hidden.
     */
    private fun initUI() {
        tv_order_number.text = mTicketNum
        if (mApplyType == APPLY_TYPE_ORDER) {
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

            // Overrides the GONE set above, so the ticket number row ends up visible in the order
            // flow.
            rl_order_number.visibility = View.VISIBLE

        } else if (mApplyType == APPLY_TYPE_ACTIVE) {
            requestData()

            rl_order_number.visibility = View.VISIBLE

            tv_apply_target.visibility = View.VISIBLE
            tv_apply_target2.visibility = View.GONE
            tv_server_name.visibility = View.VISIBLE
            tv_server_name2.visibility = View.GONE
            tv_server_area_name.visibility = View.VISIBLE
            tv_server_area_name2.visibility = View.GONE

            rl_apply_target.isEnabled = true
            rl_server_name.isEnabled = true
            rl_server_area_name.isEnabled = true

            rl_order_number.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter around the same mApplyDatas list on every call; canChange is false only
     * for target kind 3.
     */
    private fun initRecycleViews(canChange: Boolean) {
        mApplyDeviceAdapter = ApplyDeviceAdapter(mContext, mApplyDatas, canChange)
        rv_devices.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_devices.adapter = mApplyDeviceAdapter
        mApplyDeviceAdapter?.mOperateListener = object : MsgListAdapter.OperateListener {
            override fun onItemClick(position: Int) {

            }

            // Removing from the shared list and then calling notifyItemRemoved keeps adapter
            // positions in step; the count label is refreshed afterwards.
            override fun delete(position: Int) {
                mApplyDatas.removeAt(position)
                mApplyDeviceAdapter?.notifyItemRemoved(position)
                updateInfoTotal()
            }
        }
    }

    private fun updateInfoTotal() {
        val size = mApplyDatas.size
        // For example, 3 rows give 已添加3条信息, while an empty list clears the label.
        tv_device_number.text = if (size > 0) "已添加${size}条信息" else ""
    }

    private fun initListener() {
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                toConfirm()
            }
        })
        // rl_apply_type is registered, but its branch in onClick does nothing.
        rl_apply_type.setOnClickListener(this)
        rl_apply_target.setOnClickListener(this)
        rl_server_name.setOnClickListener(this)
        rl_server_area_name.setOnClickListener(this)
        tv_add_device.setOnClickListener(this)
    }

    //region  服务商列表成功回调...........................................................................
    private val serverProviders by lazy { mutableListOf<String>() }
    private val serverStations by lazy { mutableListOf<String>() }
    private val mServerListData by lazy { mutableListOf<ServerListBean>() }
    private var mServerProviderPosition = 0
    private var mServerStationPosition = 0
    /**
     * Null data leaves the earlier lists as they were. Provider names are appended in server
     * order, so dialog positions index mServerListData; stations load for the current provider
     * position, which starts at 0. A null providerName throws at the !!.
     */
    override fun getServerListSuc(data: List<ServerListBean>?) {
        data ?: return
        mServerListData.clear()
        mServerListData.addAll(data)

        //添加服务商数据
        data.mapTo(serverProviders, { it.providerName!! })
        //添加服务网点
        changeServerStationData(data.getOrNull(mServerProviderPosition)?.station)
    }

    /**
     * Clears the station text so a station picked under another provider is not kept. A null or
     * empty list yields the single entry "无", which the station dialog turns into position -1.
     */
    private fun changeServerStationData(stataionList: List<ServerListBean.Station>?) {
        tv_server_area_name.text = ""
        if (stataionList == null || stataionList.isEmpty()) {
            serverStations.clear()
            serverStations.add("无")
        } else {
            serverStations.clear()
            stataionList.mapTo(serverStations, { it?.stationName!! })
        }
    }
//endregion................................................................................................

    override fun onClick(v: View?) {
        // Branches match by view identity against the synthetic view references.
        when (v) {
            rl_apply_type -> {
            }
            rl_apply_target -> {
                val dialog = ItemSelectDialog()
                dialog.mItemClickListener = object : ItemSelectDialog.ItemClickListener {
                    override fun onClick(content: String, position: Int) {
                        tv_apply_target.text = content
                        tv_apply_target2.text = content
                        // Dialog position p maps to kind p + 1. Changing the kind discards devices
                        // already added for the previous target; picking the same kind keeps them.
                        if (mApplyTypeKind != (position + 1)) {
                            mApplyDatas.clear()
                            mApplyDeviceAdapter?.notifyDataSetChanged()
                            updateInfoTotal()
                        }
                        mApplyTypeKind = position + 1
                        changeServerUI(mApplyTypeKind.toString())
                    }
                }
                dialog.createDialog(mContext, "请选择申请对象", applyTypeDatas).show()
            }
            rl_server_name -> {
                val dialog = ItemSelectDialog()
                dialog.mItemClickListener = object : ItemSelectDialog.ItemClickListener {
                    override fun onClick(content: String, position: Int) {
                        tv_server_name.text = content
                        // Choosing a different provider clears the devices; choosing the same one
                        // keeps them, though the stations are reloaded either way.
                        if (mServerProviderPosition != position) {
                            mApplyDatas.clear()
                            mApplyDeviceAdapter?.notifyDataSetChanged()
                            updateInfoTotal()
                        }
                        mServerProviderPosition = position
                        // Indexes mServerListData with the dialog position, since serverProviders
                        // was appended in the same order.
                        changeServerStationData(mServerListData[position].station)


                    }
                }
                dialog.createDialog(mContext, "请选择服务商", serverProviders).show()
            }
            rl_server_area_name -> {
                val serverProvider = tv_server_name.text.toString()
                // Only the activation flow requires a provider to be chosen before stations can be
                // listed.
                if (TextUtils.isEmpty(serverProvider.trim()) && TextUtils.equals(mApplyType, APPLY_TYPE_ACTIVE)) {
                    toast(this, "请先选择服务商!")
                    return
                }
                val dialog = ItemSelectDialog()
                dialog.mItemClickListener = object : ItemSelectDialog.ItemClickListener {
                    override fun onClick(content: String, position: Int) {
                        tv_server_area_name.text = content
                        mServerStationPosition = position
                        // The placeholder entry sets the position to -1, so toConfirm does not
                        // look up a station id from the list.
                        if (TextUtils.equals("无", content)) {
                            mServerStationPosition = -1
                        }

                    }
                }
                dialog.createDialog(mContext, "请选择服务网点", serverStations).show()
            }
            tv_add_device -> {

                if (mApplyTypeKind < 1) {
                    toast(this, "请选择申请对象！")
                    return
                }
                // Stays 0 unless the kind is 2. The order flow takes the id from the launch
                // extras; the activation flow takes it from the selected provider entry.
                var serviceProviderId = 0
                if (mApplyTypeKind == 2) {
                    if (TextUtils.equals(mApplyType, APPLY_TYPE_ORDER)) {
                        serviceProviderId = mServerId.toInt()
                    } else {
                        // With an empty server list, getOrNull returns null and the id stays 0.
                        mServerListData.getOrNull(mServerProviderPosition)?.let { serviceProviderId = it.serviceProviderId!! }
                        val proName = tv_server_name.text.toString()
                        if (TextUtils.isEmpty(proName.trim()) && TextUtils.equals(mApplyType, APPLY_TYPE_ACTIVE)) {
                            toast(this, "请选择服务商!")
                            return
                        }
                    }
                }
                var organId = 0
                // The adapter is created before launching, so it exists when AddDeviceEvent
                // returns; kind 3 makes the rows unchangeable and reads the merchant id from the
                // extras.
                if (mApplyTypeKind == 3) {
                    initRecycleViews(false)
                    organId = mOrganId.toInt()
                } else {
                    initRecycleViews(true)
                }

                // Passes the current list so the add screen can start from the devices already
                // chosen.
                V2AddDeviceActivity.start(mContext, mApplyTypeKind, serviceProviderId, organId, mApplyDatas)
            }
        }
    }


    //region 获取添加设备页面的数据................................................................................

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddDeviceEvent) {
        // Runs on the main thread, as the annotation sets. The whole list is replaced by the event
        // data, and the adapter call is skipped while no adapter exists yet.
        val data = event.data
        mApplyDatas.clear()
        mApplyDatas.addAll(data)
        mApplyDeviceAdapter?.notifyDataSetChanged()
        updateInfoTotal()
    }
//endregion........................................................................................................

    private fun changeServerUI(applyTypeKind: String) {
        // Sets both the kind and the read-only labels. "2" copies the launch provider and station
        // names into the order-flow labels; "1" and "3" hide the provider and station rows. Other
        // strings change nothing.
        when (applyTypeKind) {
            "1" -> {
                //平台
                mApplyTypeKind = 1
                tv_apply_target2.text = "示例平台"
                rl_server_name.visibility = View.GONE
                rl_server_area_name.visibility = View.GONE
            }
            "2" -> {
                //服务商
                mApplyTypeKind = 2
                tv_apply_target2.text = "服务商"
                tv_server_name2.text = mProviderName
                tv_server_area_name2.text = mStationName
                rl_server_name.visibility = View.VISIBLE
                rl_server_area_name.visibility = View.VISIBLE
            }
            "3" -> {
                //商家
                mApplyTypeKind = 3
                tv_apply_target2.text = mOrganName

                rl_server_name.visibility = View.GONE
                rl_server_area_name.visibility = View.GONE
            }
        }
    }


    /**
     * Unregisters before the base teardown, so no further events reach this activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Checks the target and then a non-empty device list. For kind 2 the order flow uses the
     * launch ids; the activation flow uses the selected provider and gives station id 0 when the
     * station text is empty. For provider position 1 and station position 2, the id is
     * mServerListData[1].station[2].serviceStationId. mTicketId is converted with toInt on every
     * submit.
     */
    private fun toConfirm() {
        if (mApplyTypeKind < 1) {
            toast(this, "请选择申请对象！")
            return
        }
        if (mApplyDatas.size < 1) {
            toast(this, "请选择要添加的设备！")
            return
        }
        var providerId = 0
        var stationId = 0
        if (mApplyTypeKind == 2) {
            if (TextUtils.equals(mApplyType, APPLY_TYPE_ORDER)) {
                providerId = mServerId.toInt()
                stationId = mServerStationId.toInt()
            } else {
                providerId = mServerListData[mServerProviderPosition].serviceProviderId!!
                val stationStr = tv_server_area_name.text
                if (TextUtils.isEmpty(stationStr)) {
                    stationId = 0
                } else {
                    if (mServerStationPosition > -1) {
                        stationId = mServerListData[mServerProviderPosition].station!![mServerStationPosition]?.serviceStationId!!
                    }
                }
            }
        }
        var organId = 0
        if (mApplyTypeKind == 3) {
            organId = mOrganId.toInt()
        }

        // The result returns through deviceApplySuc.
        mDeviceApplyPresenter.deviceApply(
            mApplyTypeKind,
            mTicketId.toInt(),
            organId,
            providerId,
            stationId,
            mApplyDatas
        )
    }

    /**
     * Shows a toast and then closes the screen through back().
     */
    override fun deviceApplySuc() {
        toast(this, "设备申请成功")
        back()
    }

    /**
     * Null until the add button is first pressed; until then the safe calls elsewhere skip the
     * adapter notifications.
     */
    private var mApplyDeviceAdapter: ApplyDeviceAdapter? = null

    override fun setContentView() = R.layout.activity_apply_device

    companion object {
        private val APPLY_TYPE = "apply_type"
        /**
         * Public so callers can pass it as the type argument of start; APPLY_TYPE_ACTIVE below
         * serves the same purpose.
         */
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
         * Every value travels as a string; the numeric ones are converted with toInt later, only
         * in the flows that need them.
         */
        fun start(
            context: Context, type: String, applyTargetType: String,
            organId: String, ticketId: String, ticketNum: String, organName: String,
            serverId: String, serverStationId: String, providerName: String, stationName: String
        ) {
            val intent = Intent(context, V2ApplyDeviceActivity::class.java)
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

    /**
     * Has two entries, so the target dialog yields only kinds 1 and 2; kind 3 can come only from
     * the launch target type.
     */
    private val applyTypeDatas by lazy {
        listOf("示例平台", "服务商")
    }

}
