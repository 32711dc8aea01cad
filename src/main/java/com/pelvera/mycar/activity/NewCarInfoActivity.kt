/*
 * Shows the detail screen for either a new car or a second-hand car, chosen by the "type" extra,
 * and lets a logged-in user add it to or remove it from their collection. One of the two companion
 * starters puts the car object and the type into the Intent. initData reads them back, and
 * initView picks the matching layout section, fills it and records carId. The presenter answers
 * isCollect and collect calls through isCollectRsp and collectRsp, which keep the isCollect flag
 * and the right-hand title text in step. After each collect change, an EventBus event for the car
 * kind is posted.
 */
package com.pelvera.mycar.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.eventbus.CollectNewCarBean
import com.pelvera.mycar.eventbus.CollectSecondCarBean
import com.pelvera.mycar.mvp.contract.NewCarInfoContract
import com.pelvera.mycar.mvp.presenter.NewCarInfoPresenter
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

class NewCarInfoActivity : BaseActivity(), NewCarInfoContract.View {

    private val presenter:NewCarInfoPresenter = NewCarInfoPresenter()

    private  var newCar:NewCarData.NewCar? = null
    private  var secondCar:SecondCarData.SecondCar? = null

    /**
     * Either "newCar" or "secondCar". It selects which car field is filled, which layout section
     * is shown and which collect event is posted.
     */
    private  var type = ""

    /**
     * Id of whichever car is shown, sent to the presenter for both the collected-state query and
     * the collect toggle. It stays 0 if type matches neither value.
     */
    private  var carId = 0
    /**
     * Set from the query answer in isCollectRsp, then flipped locally on each collectRsp.
     */
    private  var isCollect = false

    companion object {
        /**
         * The type passed here must be "newCar" for initData to read the "newCar" extra back. The
         * second-car starter likewise needs "secondCar".
         */
        fun startNewCarInfoActivity(context:Context, type:String, newCar: NewCarData.NewCar){
            val intent = Intent(context, NewCarInfoActivity::class.java)
            intent.putExtra("newCar",newCar)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }

        fun startSecondCarInfoActivity(context:Context, type:String, secondCar: SecondCarData.SecondCar){
            val intent = Intent(context, NewCarInfoActivity::class.java)
            intent.putExtra("secondCar",secondCar)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    /**
     * Attaches this activity as the presenter's view at construction. The matching detachView call
     * is in onDestroy.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * Casts the Serializable extra back to the car class that matches type. The other car field
     * stays null.
     */
    override fun initData() {
        type = intent.getStringExtra("type")
        if (TextUtils.equals(type,"newCar")){
            newCar = intent.getSerializableExtra("newCar") as NewCarData.NewCar
        }

        if (TextUtils.equals(type,"secondCar")){
            secondCar = intent.getSerializableExtra("secondCar") as SecondCarData.SecondCar
        }

    }

    /**
     * Expects initData to have filled type and the matching car, because newCar!! or secondCar!!
     * is dereferenced here.
     */
    override fun initView() {
        // The right title text serves as the collect button. It starts as "collect", and
        // isCollectRsp may switch it once the query answers.
        setRightTextData(R.string.collect,R.color.colorPrimary)
        findViewById<TextView>(R.id.simple_tv_right).setOnClickListener(this)
        if (TextUtils.equals(type,"newCar")){
            findViewById<View>(R.id.ly_new_car).visibility = View.VISIBLE
            findViewById<View>(R.id.ly_second_car).visibility = View.GONE
            setTitleContent("新车详细信息")
            carId = newCar!!.id
            showNewCar()
        }

        if (TextUtils.equals(type,"secondCar")){

            findViewById<View>(R.id.ly_new_car).visibility = View.GONE
            findViewById<View>(R.id.ly_second_car).visibility = View.VISIBLE
            setTitleContent("二手车详细信息")
            carId = secondCar!!.id
            showSecondCar()
        }

        //如果已经登录，查询是否已经收藏
        if (BaseApplication.instance.userAccount != null){
            presenter.isCollect(BaseApplication.instance.userAccount!!.id,carId,type)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_newcar_info
    }

    /**
     * Tapping collect without a logged-in account opens the login screen and closes this one.
     * Otherwise the presenter is asked to toggle the collected state for carId and type.
     */
    override fun onClick(v: View) {

        when(v.id){

            R.id.simple_tv_right ->{
                if (BaseApplication.instance.userAccount == null){
                    LoginActivity.startLoginActivity(this,false)
                    finish()
                } else {
                    presenter.collect(BaseApplication.instance.userAccount!!.id,carId,type)
                }
            }
        }
    }

    private fun showNewCar(){
        // Loads the logo, showing the default image while loading and if loading fails.
        Picasso.get().load(newCar!!.logo)
            .placeholder(R.mipmap.def)
            .error(R.mipmap.def)
            .into(findViewById<ImageView>(R.id.iv_car_logo))

        findViewById<TextView>(R.id.tv_car_name).text = newCar!!.name
        // The price is shown with the 万 (ten-thousand) unit appended, so a price of 15 becomes
        // "15万".
        findViewById<TextView>(R.id.tv_car_price).text = newCar!!.price.toString()+"万"
        findViewById<TextView>(R.id.tv_car_sizetype).text = newCar!!.sizetype
        findViewById<TextView>(R.id.tv_car_engine).text = newCar!!.engine
        findViewById<TextView>(R.id.tv_car_gearbox).text = newCar!!.gearbox
        findViewById<TextView>(R.id.tv_car_standards).text = newCar!!.standards
        findViewById<TextView>(R.id.tv_car_bodytype).text = newCar!!.bodytype
        findViewById<TextView>(R.id.tv_car_oiltype).text = newCar!!.oiltype
        findViewById<TextView>(R.id.tv_car_outsidecolor).text = newCar!!.outsidecolor
        findViewById<TextView>(R.id.tv_car_insidecolor).text = newCar!!.insidecolor

    }

    private fun showSecondCar(){
        Picasso.get().load(secondCar!!.logo)
            .placeholder(R.mipmap.def)
            .error(R.mipmap.def)
            .into(findViewById<ImageView>(R.id.iv_second_car_logo))

        findViewById<TextView>(R.id.tv_second_car_name).text = secondCar!!.name
        findViewById<TextView>(R.id.tv_second_car_price).text = secondCar!!.price.toString()+"万"
        findViewById<TextView>(R.id.tv_second_car_car_price).text = secondCar!!.carPrice.toString()+"万起"
        // Numeric fields get unit suffixes the same way: yeartype 2018 shows "2018年", mileage 3
        // shows "3万公里" and transOwnerTimes 1 shows "1次过户".
        findViewById<TextView>(R.id.tv_second_car_yeartype).text = secondCar!!.yeartype.toString()+"年"
        findViewById<TextView>(R.id.tv_second_car_mileage).text = secondCar!!.mileage.toString()+"万公里"
        findViewById<TextView>(R.id.tv_second_car_standard).text = secondCar!!.standard
        findViewById<TextView>(R.id.tv_second_car_displacement).text = secondCar!!.displacement
        findViewById<TextView>(R.id.tv_second_car_gearbox).text = secondCar!!.gearbox
        findViewById<TextView>(R.id.tv_second_car_trans_owner_times).text = secondCar!!.transOwnerTimes.toString()+"次过户"
        findViewById<TextView>(R.id.tv_second_car_test_description).text = secondCar!!.testDescription


    }

    override fun isCollectRsp(data: BaseData) {
        // data.data must be a Boolean, otherwise the cast throws. Its value decides whether the
        // button offers collecting or cancelling.
        isCollect = data.data as Boolean
        if (isCollect){
            setRightText(R.string.cancel_collect, -1)

        } else {
            setRightText(R.string.collect, -1)
        }
    }

    override fun collectRsp(data: BaseData) {
        // The payload is not read here. The flag and the label are flipped from their current
        // value, so this relies on isCollect being correct before the tap.
        if (isCollect){
            isCollect = false
            showToast(this,"已取消收藏")
            setRightText(R.string.collect, -1)
        } else {
            isCollect = true
            showToast(this,"收藏成功")
            setRightText(R.string.cancel_collect, -1)
        }

        // Posts the event that matches the car kind, so subscribers to that event can react to the
        // change.
        if (TextUtils.equals(type,"newCar")){
            EventBus.getDefault().post(CollectNewCarBean())
        }

        if (TextUtils.equals(type,"secondCar")){
            EventBus.getDefault().post(CollectSecondCarBean())
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in init.
        presenter.detachView()
    }
}
