/*
 * Lists the car types of one brand. The brand arrives as a Serializable "carBrand" extra, which
 * initData stores and whose name becomes the title. initView builds a header from the brand's logo
 * and name, hands it to the adapter, and asks the presenter for types by the brand's id. The
 * presenter is attached at construction and detached in onDestroy, and getCarTypeRsp appends
 * results to the list shared with the adapter.
 */
package com.pelvera.mycar.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvera.mycar.R
import com.pelvera.mycar.adapter.CarTypeAdapter
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.bean.CarBrand
import com.pelvera.mycar.bean.CarTypeData
import com.pelvera.mycar.mvp.contract.CarTypeContract
import com.pelvera.mycar.mvp.presenter.CarTypePresenter
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_cartype.*

class CarTypeActivity : BaseActivity(),
    CarTypeContract.View {
    // Null until initData runs; the later !! uses rely on initData having set it first.
    private var carBrand: CarBrand.Data? = null
    private var carTypeList = ArrayList<CarTypeData.Data>()
    private val adapter by lazy {
        CarTypeAdapter(this, carTypeList)
    }

    companion object {
        fun startCarTypeActivity(context: Context, carBrand: CarBrand.Data) {
            val intent = Intent(context, CarTypeActivity::class.java)
            intent.putExtra("carBrand", carBrand)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: CarTypePresenter

    init {
        presenter = CarTypePresenter()
        presenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_cartype


    override fun initData() {
        // The extra must hold a CarBrand.Data, since the cast here is unconditional.
        carBrand = intent.getSerializableExtra("carBrand") as CarBrand.Data
        setTitleContent(carBrand!!.name)
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        val headerView = LayoutInflater.from(this).inflate(R.layout.include_car_type_head, null)
        val iv_car_logo = headerView.findViewById<ImageView>(R.id.iv_car_logo)
        val tv_car_name = headerView.findViewById<TextView>(R.id.tv_car_name)
        Picasso.get()
            .load(carBrand!!.logo)
            .error(R.mipmap.def)
            .placeholder(R.mipmap.def)
            .into(iv_car_logo)
        tv_car_name.text = carBrand!!.name
        // The adapter shows this header above the type rows.
        adapter.setTHeaderView(headerView)
        // The presenter takes the id as a string, e.g. 12 becomes "12".
        presenter.getCarType(carBrand!!.id.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getCarTypeRsp(carType: ArrayList<CarTypeData.Data>) {
        // An empty result leaves both the list and the adapter untouched.
        if (!carType.isEmpty()) {
            carTypeList.addAll(carType)
            adapter.notifyDataSetChanged()
        }
    }


    override fun onClick(v: View) {

    }
}
