/*
 * Shows the details of one car series. The series is picked by a "parentid" extra, which initData
 * reads and initView's request then uses. The presenter is created and attached when the activity
 * is constructed, and detached in onDestroy. Its getCarInfoRsp callback fills the header views,
 * sorts the models and appends them to the list the adapter shows. Tapping a row opens
 * CarInfoDetailActivity with the tag "CarInfo" and that row's item.
 */
package com.pelvera.mycar.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvera.mycar.R
import com.pelvera.mycar.adapter.CarInfoAdapter
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.mvp.contract.CarInfoContract
import com.pelvera.mycar.mvp.presenter.CarInfoPresenter
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_car_info.*

import java.util.Collections

class CarInfoActivity : BaseActivity(),CarInfoContract.View {
    /**
     * Empty until initData copies the extra into it.
     */
    private var parentid = ""
    /**
     * The adapter holds this same list, so rows appear once items are appended and the adapter is
     * notified.
     */
    private val carInfoList = ArrayList<CarInfo.Data.CarInfo>()
    private val adapter by lazy {
        CarInfoAdapter(this,carInfoList)
    }

    companion object{
         fun startCarInfoActivity(context: Context, parentid:String) {
            val intent = Intent(context, CarInfoActivity::class.java)
            intent.putExtra("parentid",parentid)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter : CarInfoPresenter

    /**
     * Runs at construction, so the view is attached before any lifecycle callback can reach the
     * presenter.
     */
    init {
        presenter = CarInfoPresenter()
        presenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_car_info

    override fun initData() {
        parentid = intent.getStringExtra("parentid")
        setTitleContent("汽车明细")
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setCarInfoClickListener(object :CarInfoAdapter.CarInfoClickListener{
            override fun onClick(position: Int, carInfo: CarInfo.Data.CarInfo) {
                CarInfoDetailActivity.startCarInfoDetailActivity(this@CarInfoActivity,"CarInfo",carInfo)
            }
        })
        // The request depends on parentid having already been set by initData.
        presenter.getCarInfo(parentid)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getCarInfoRsp(carInfo: CarInfo.Data) {
        Picasso.get()
            .load(carInfo.logo)
            .error(R.mipmap.def)
            .placeholder(R.mipmap.def)
            .into(iv_car_logo)
        // Falls back to name when fullname is null or empty.
        tv_car_name.text = if (TextUtils.isEmpty(carInfo.fullname)) carInfo.name else carInfo.fullname
        tv_car_salestate.text = carInfo.salestate
        // newest model year first
        Collections.sort(carInfo.list, Comparator{ carInfo1: CarInfo.Data.CarInfo, carInfo2: CarInfo.Data.CarInfo ->
            carInfo2.yeartype.compareTo(carInfo1.yeartype)
        })
        // Appends without clearing, so a second response would add its rows after the first.
        carInfoList.addAll(carInfo.list)
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {

    }
}
