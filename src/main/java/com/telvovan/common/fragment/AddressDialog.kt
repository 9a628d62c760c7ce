/*
 * Runs a bottom-sheet picker that walks from province to city to district and reports the chosen
 * area's id and joined name through SelectResult. Each tap on the pick list, a hot-city tile or a
 * breadcrumb entry changes three pieces of shared state together. mSelectedList is the breadcrumb,
 * areaIds holds the chosen ids, and mFlag decides what the next pick-list tap means. createDialog
 * must run before show, because it builds the dialog and every adapter. Closing the dialog, or
 * finishing a pick, resets the view to the province level.
 */
package com.telvovan.common.fragment

import android.content.Context
import android.content.DialogInterface
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.dialog.AlertDialog

import com.telvovan.R
import com.telvovan.common.adapter.AddressSelectedAdapter
import com.telvovan.common.adapter.HotCityAdapter
import com.telvovan.common.adapter.PickListAdapter
import com.telvovan.common.bean.AreaBean.Detail
import com.telvovan.common.helper.AddressManagerHelper

class AddressDialog {
    private lateinit var dialog: AlertDialog
    private var llHotCity: LinearLayout? = null
    private var tvPickType: TextView? = null
    /**
     * These three values act as the level constants for mFlag and switchFlag.
     */
    private var FLAT_PROVINCE: Int = 1
    private var FLAT_CITY: Int = 2
    private var FLAT_DISTRICT: Int = 3
    /**
     * This is read only by the pick-list tap handler to decide which level a tap fills in, and it
     * is written only by switchFlag.
     */
    private var mFlag = FLAT_PROVINCE
    /**
     * This is the list handed to PickListAdapter, so every refresh clears and refills it in place
     * and then notifies the adapter.
     */
    private var mPickList: MutableList<Detail> = mutableListOf()
    /**
     * The breadcrumb holds chosen entries in order. An unnamed placeholder fills the next level's
     * slot, so after a province pick it reads [province, placeholder], and callBackResult needs
     * three entries.
     */
    private var mSelectedList: MutableList<Detail> = mutableListOf()
    private lateinit var pickListAdapter: PickListAdapter
    private lateinit var addressSelectedAdapter: AddressSelectedAdapter
    private var scrollView: NestedScrollView? = null

    private lateinit var mHotCities: List<Detail>
    /**
     * This is called once per finished pick, just before the dialog is dismissed.
     */
    var mSelectResult: SelectResult? = null

    interface SelectResult {
        fun result(id: Int, address: String)
    }

    /**
     * 联动选择  得到省市区的ID
     */
    private val areaIds = arrayOf(0, 0, 0)

    /**
     * This returns the same instance, so a caller can chain it into show.
     */
    fun createDialog(context: Context): AddressDialog {

        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_address)
                .fromBottom(true)
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    // Reopening starts at the province header, hot-city row and province list,
                    // whatever level was reached before.
                    override fun onDismiss(dialogInterface: DialogInterface?) {
                        refreshProvinList()
                        switchFlag(FLAT_PROVINCE)
                    }

                })
                .create()

        // The dismiss listener only takes effect on later dismissals, but it calls pickListAdapter
        // and tvPickType, which are set up here.
        initView(context,dialog)

        return this
    }

    fun show(){
        dialog.show()
    }

    private fun initView(context: Context,dialog:AlertDialog) {

        llHotCity = dialog.getView(R.id.ll_hot_city)
        tvPickType = dialog.getView(R.id.tv_pick_type)
        scrollView = dialog.getView(R.id.scrollView)

        val rvHotCity = dialog.getView<RecyclerView>(R.id.rv_hot_city)
        val rvPickList = dialog.getView<RecyclerView>(R.id.rv_pick_list)
        val rvSelect = dialog.getView<RecyclerView>(R.id.rv_select)

        initHotCity(context, rvHotCity)
        initPickList(context, rvPickList)
        initSelect(context, rvSelect)
    }

    private fun initSelect(context: Context, rvSelect: RecyclerView?) {
        rvSelect?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        addressSelectedAdapter = AddressSelectedAdapter(context, mSelectedList)
        rvSelect?.adapter = addressSelectedAdapter
        addressSelectedAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Entries whose areaId is 0 ignore taps.
                if (mSelectedList[position].areaId == 0) return
                // Going back to a level leaves the breadcrumb as it is until a new pick at that
                // level rebuilds the entries after it.
                when (position) {
                    0 -> {
                        refreshProvinList()
                        switchFlag(FLAT_PROVINCE)
                    }
                    1 -> {
                        refreshCityList()
                        switchFlag(FLAT_CITY)
                    }
                    2 -> {
                        // The district entry is picked anew: refreshDistrictList puts its placeholder back at index 2.
                        mSelectedList.removeAt(2)
                        refreshDistrictList()
                        switchFlag(FLAT_DISTRICT)
                    }
                }
            }
        }
    }

    private fun refreshProvinList() {
        mPickList.clear()
        mPickList.addAll(AddressManagerHelper.provinces)
        pickListAdapter.notifyDataSetChanged()
    }

    private fun refreshCityList() {
        val citesOfProvince = AddressManagerHelper.getCitesOfProvince(areaIds[0])
        mPickList.clear()
        mPickList.addAll(citesOfProvince)
        pickListAdapter.notifyDataSetChanged()
    }

    /**
     * This reads the city id from areaIds[1], so the caller must store it first.
     */
    fun refreshDistrictList() {
        val districtsOfCity = AddressManagerHelper.getDistrictsOfCity(areaIds[1])
        // A city with no districts counts as a finished pick at once, with the city standing in as
        // the district.
        if (districtsOfCity.isEmpty()) {
            addressSelectedAdapter.notifyDataSetChanged()
            areaIds[2] = areaIds[1]
            // This copies the city entry into index 2, so [P, C] becomes [P, C, C] and
            // callBackResult takes the city's id and joins only province and city.
            mSelectedList.add(mSelectedList[mSelectedList.size - 1])
            callBackResult()
        } else {
            // The placeholder adds the third breadcrumb slot that a district tap will replace.
            val detail = Detail(null, "选择区/县", null, false)
            mSelectedList.add(detail)
            addressSelectedAdapter.notifyDataSetChanged()
            mPickList.clear()
            mPickList.addAll(districtsOfCity)
            pickListAdapter.notifyDataSetChanged()
        }
    }

    private fun initPickList(context: Context, rvPickList: RecyclerView?) {
        rvPickList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        pickListAdapter = PickListAdapter(context, mPickList)
        rvPickList?.adapter = pickListAdapter
        refreshProvinList()

        pickListAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Every tap scrolls the sheet back to the top so the refreshed list starts in
                // view.
                scrollView?.smoothScrollTo(0, 0)

                //选择省份
                if (mFlag == FLAT_PROVINCE) {
                    mSelectedList.clear()
                    mSelectedList.add(mPickList[position])
                    val detail = Detail(null, "请选择城市", null, false)
                    mSelectedList.add(detail)
                    addressSelectedAdapter.notifyDataSetChanged()

                    areaIds[0] = mPickList[position].areaId!!
                    refreshCityList()
                    switchFlag(FLAT_CITY)
                    //选择城市
                } else if (mFlag == FLAT_CITY) {
                    // When the user comes back from the breadcrumb, the list holds three entries,
                    // so [P, C, D] loses two and becomes [P]. After a fresh province pick it holds
                    // [P, placeholder], and only the placeholder goes.
                    if (mSelectedList.size > 2) {
                        mSelectedList.removeAt(mSelectedList.size - 1)
                    }
                    mSelectedList.removeAt(mSelectedList.size - 1)
                    mSelectedList.add(mPickList[position])
                    areaIds[1] = mPickList[position].areaId!!
                    refreshDistrictList()
                    switchFlag(FLAT_DISTRICT)
                    //选择区
                } else if (mFlag == FLAT_DISTRICT) {
                    mSelectedList.removeAt(mSelectedList.size - 1)
                    mSelectedList.add(mPickList[position])
                    addressSelectedAdapter.notifyDataSetChanged()
                    val areaBean = mPickList[position]
                    areaIds[2] = areaBean.areaId!!
                    callBackResult()//回调
                }

            }

        }

    }

    private fun callBackResult() {

        // This needs mSelectedList to hold at least three entries with a non-null id at index 2.
        val areaId = mSelectedList[2].areaId!!

        // Matching names drop a repeated level. For example, [X, X, Y] gives "XY", [X, Y, Y] gives
        // "XY", and [X, Y, Z] gives "XYZ".
        val address =
                if (TextUtils.equals(mSelectedList[0].areaName, mSelectedList[1].areaName)) {//是一样的：直辖市
                    "${mSelectedList[0].areaName}${mSelectedList[2].areaName}"
                } else if (TextUtils.equals(mSelectedList[1].areaName, mSelectedList[2].areaName)) {//是一样的：自治州
                    "${mSelectedList[0].areaName}${mSelectedList[1].areaName}"
                } else {
                    "${mSelectedList[0].areaName}${mSelectedList[1].areaName}${mSelectedList[2].areaName}"
                }

        mSelectResult?.result(areaId, address)
        dialog.dismiss()
    }

    /**
     * This only sets the header text, the hot-city row's visibility and mFlag. The caller loads
     * the matching list first.
     */
    fun switchFlag(flag: Int) {

        if (flag == FLAT_PROVINCE) {
            tvPickType?.text = "请选择省份/地区 "
            llHotCity?.visibility = View.VISIBLE
        } else if (flag == FLAT_CITY) {
            tvPickType?.text = "选择城市"
            llHotCity?.visibility = View.GONE
        } else if (flag == FLAT_DISTRICT) {
            tvPickType?.text = "选择区/县"
            llHotCity?.visibility = View.GONE
        }
        mFlag = flag
    }

    private fun initHotCity(context: Context, rvHotCity: RecyclerView?) {
        mHotCities = AddressManagerHelper.hotCities
        // The hot cities are shown in a grid of four columns.
        rvHotCity?.layoutManager = GridLayoutManager(context, 4)
        val adapter = HotCityAdapter(context, mHotCities)
        rvHotCity?.adapter = adapter
        adapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val hotCity = mHotCities[position]

                // A hot city's parentId is used as its province id, and both lookups must return
                // an entry, or the !! throws.
                val provinceBean = AddressManagerHelper.getProviceBean(hotCity.parentId!!)
                val cityBean = AddressManagerHelper.getCityBean(hotCity.areaId!!)
                mSelectedList.clear()
                mSelectedList.add(provinceBean!!)
                mSelectedList.add(cityBean!!)

                areaIds[0] = hotCity.parentId
                areaIds[1] = hotCity.areaId
                refreshDistrictList()
                switchFlag(FLAT_DISTRICT)
                // The scroll to the top is posted 50 ms later, so it runs after this tap handler
                // returns rather than inside it.
                scrollView?.postDelayed(Runnable {
                    scrollView?.smoothScrollTo(0, 0)
                }, 50)
            }

        }
    }

}
