/*
 * Shows one car's full parameter configuration and lets a logged-in user follow or unfollow that
 * car. The screen is opened through the companion launcher with a serialized car summary and a
 * source tag. initData reads both, initView asks the presenter for the car detail and the current
 * follow state, and the presenter's callbacks fill the views and switch the right-hand text. The
 * follow state lives in isFollow, which followRsp flips locally on each response without reading
 * the payload. When the screen was opened with the source "FollowCar", every follow change also
 * posts a FollowCarBean on the default EventBus.
 */
package com.pelvera.mycar.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.bean.FollowCarsData
import com.pelvera.mycar.eventbus.FollowCarBean
import com.pelvera.mycar.mvp.contract.CarDetailContract
import com.pelvera.mycar.mvp.presenter.CarDetailPresenter
import kotlinx.android.synthetic.main.activity_car_detail.*
import org.greenrobot.eventbus.EventBus

class CarInfoDetailActivity : BaseActivity(), CarDetailContract.View {

    /**
     * Filled in initData. Later uses dereference it with !!, so the "carInfo" extra must be
     * present. If it is missing, the non-null cast in initData throws.
     */
    private var carInfo: CarInfo.Data.CarInfo? = null

    private val presenter = CarDetailPresenter()
    /**
     * Starts false and is set from the server only in isFollowRsp. For a guest, or before that
     * response arrives, the first successful follow call is treated as a follow.
     */
    private var isFollow = false
    //从哪个页面跳转过来,如果字段值是FollowCar，
    // 关注状态改变后发送事件通知刷新数据
    private var from = ""

    /**
     * Attaches in the constructor, so the presenter already has its view when initView issues
     * requests. onDestroy detaches it.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * initView reads carInfo with !!, so this method must run before initView.
     */
    override fun initData() {
        carInfo = intent.getSerializableExtra("carInfo") as CarInfo.Data.CarInfo
        // startCarInfoDetailActivity always puts both extras. followRsp later compares this value
        // with "FollowCar".
        from = intent.getStringExtra("from")
        setTitleContent("参数配置信息")
    }

    override fun initView() {
        // The reply arrives in getCarDetailRsp, which fills every detail view.
        presenter.getCarDetail(carInfo!!.id)
        // Shows "follow" by default. isFollowRsp replaces it once the real state is known.
        setRightTextData(R.string.follow, R.color.colorPrimary)
        // The activity itself is the click listener, and onClick dispatches on the view id.
        simple_tv_right.setOnClickListener(this)
        // Guests skip the follow-state query, so the button keeps its default text.
        if (BaseApplication.instance.userAccount != null) {
            presenter.getIsFollow(BaseApplication.instance.userAccount!!.id.toString(), carInfo!!.id)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.simple_tv_right -> {
                // With no account, the tap opens the login screen and closes this one. Nothing is
                // sent to the presenter.
                if (BaseApplication.instance.userAccount == null) {
                    LoginActivity.startLoginActivity(this, false)
                    finish()
                } else {
                    // Packs the user id and the car summary fields into one record. The same call
                    // is made whether the car is followed or not, and followRsp decides which way
                    // the state moved.
                    val followCars = FollowCarsData.FollowCars(BaseApplication.instance.userAccount!!.id, carInfo!!.id, carInfo!!.name, carInfo!!.logo,
                            carInfo!!.price, carInfo!!.yeartype, carInfo!!.productionstate, carInfo!!.salestate, carInfo!!.sizetype)
                    presenter.follow(followCars)
                }
            }
        }
    }

    override fun isFollowRsp(data: BaseData) {
        // The payload must be a Boolean. Any other type makes this cast throw ClassCastException.
        isFollow = (data.data as Boolean)
        setRightText(if (isFollow) R.string.cancel_follow else R.string.follow, -1)
    }

    override fun followRsp(data: BaseData) {
        // Toggles the cached flag rather than reading data. With isFollow true, the response is
        // taken as an unfollow, and the flag, toast and button text switch to the "follow" state.
        if (isFollow) {
            isFollow = false
            showToast(this, "已取消关注")
            setRightText(R.string.follow, -1)
        } else {
            isFollow = true
            showToast(this, "关注成功")
            setRightText(R.string.cancel_follow, -1)
        }

        // TextUtils.equals also accepts null. The event is posted only when the screen came from
        // the FollowCar page, so that page reloads its list after each change.
        if(TextUtils.equals(from,"FollowCar")){
            EventBus.getDefault().post(FollowCarBean())
        }
    }

    /**
     * Copies each field of the four groups basic, body, engine and gearbox into its own TextView.
     * Every one of these groups must be non-null in the reply.
     */
    override fun getCarDetailRsp(carDetail: CarDetailData.CarDetail) {
        tv_car_title.text = carDetail.name
        tv_car_size.text = carDetail.sizetype
        // Joins the two states with one space. For example, productionstate "A" and salestate "B"
        // show as "A B".
        tv_car_produce_status.text = "${carDetail.productionstate} ${carDetail.salestate}"
        tv_car_price.text = carDetail.price

        tv_car_basic_price.text = carDetail.basic.price
        tv_car_basic_saleprice.text = carDetail.basic.saleprice
        tv_car_basic_warrantypolicy.text = carDetail.basic.warrantypolicy
        tv_car_basic_vechiletax.text = carDetail.basic.vechiletax
        tv_car_basic_displacement.text = carDetail.basic.displacement
        tv_car_basic_gearbox.text = carDetail.basic.gearbox
        tv_car_basic_comfuelconsumption.text = carDetail.basic.comfuelconsumption
        tv_basic_userfuelconsumption.text = carDetail.basic.userfuelconsumption
        tv_car_basic_officialaccelerationtime100.text = carDetail.basic.officialaccelerationtime100
        tv_car_basic_testaccelerationtime100.text = carDetail.basic.testaccelerationtime100
        tv_car_basic_maxspeed.text = carDetail.basic.maxspeed
        tv_car_basic_seatnum.text = carDetail.basic.seatnum

        tv_car_body_color.text = carDetail.body.color
        tv_car_body_len.text = carDetail.body.len
        tv_car_body_width.text = carDetail.body.width
        tv_car_body_height.text = carDetail.body.height
        tv_car_body_wheelbase.text = carDetail.body.wheelbase
        tv_car_body_fronttrack.text = carDetail.body.fronttrack
        tv_car_body_reartrack.text = carDetail.body.reartrack
        tv_car_body_weight.text = carDetail.body.weight
        tv_car_body_fullweight.text = carDetail.body.fullweight
        tv_car_body_mingroundclearance.text = carDetail.body.mingroundclearance
        tv_car_body_approachangle.text = carDetail.body.approachangle
        tv_car_body_departureangle.text = carDetail.body.departureangle
        tv_car_body_luggagevolume.text = carDetail.body.luggagevolume
        tv_car_body_luggagemode.text = carDetail.body.luggagemode
        tv_car_body_luggageopenmode.text = carDetail.body.luggageopenmode
        tv_car_body_inductionluggage.text = carDetail.body.inductionluggage
        tv_car_body_doornum.text = carDetail.body.doornum
        tv_car_body_tooftype.text = carDetail.body.tooftype
        tv_car_body_hoodtype.text = carDetail.body.hoodtype
        tv_car_body_roofluggagerack.text = carDetail.body.roofluggagerack
        tv_car_body_sportpackage.text = carDetail.body.sportpackage

        tv_car_engine_position.text = carDetail.engine.position
        tv_car_engine_model.text = carDetail.engine.model
        tv_car_engine_displacement.text = carDetail.engine.displacement
        tv_car_engine_displacementml.text = carDetail.engine.displacementml
        tv_car_engine_intakeform.text = carDetail.engine.intakeform
        tv_car_engine_cylinderarrangetype.text = carDetail.engine.cylinderarrangetype
        tv_car_engine_cylindernum.text = carDetail.engine.cylindernum
        tv_car_engine_valvetrain.text = carDetail.engine.valvetrain
        tv_car_engine_valvestructure.text = carDetail.engine.valvestructure
        tv_car_engine_compressionratio.text = carDetail.engine.compressionratio
        tv_car_engine_bore.text = carDetail.engine.bore
        tv_car_engine_stroke.text = carDetail.engine.stroke
        tv_car_engine_maxhorsepower.text = carDetail.engine.maxhorsepower
        tv_car_engine_maxpower.text = carDetail.engine.maxpower
        tv_car_engine_maxpowerspeed.text = carDetail.engine.maxpowerspeed
        tv_car_engine_maxtorque.text = carDetail.engine.maxtorque
        tv_car_engine_maxtorquespeed.text = carDetail.engine.maxtorquespeed
        tv_car_engine_fueltype.text = carDetail.engine.fueltype
        tv_car_engine_fuelgrade.text = carDetail.engine.fuelgrade
        tv_car_engine_fuelmethod.text = carDetail.engine.fuelmethod
        tv_car_engine_fueltankcapacity.text = carDetail.engine.fueltankcapacity
        tv_car_engine_cylinderheadmaterial.text = carDetail.engine.cylinderheadmaterial
        tv_car_engine_cylinderbodymaterial.text = carDetail.engine.cylinderbodymaterial
        tv_car_engine_environmentalstandards.text = carDetail.engine.environmentalstandards
        tv_car_engine_startstopsystem.text = carDetail.engine.startstopsystem

        tv_car_gearbox_gearbox.text = carDetail.gearbox.gearbox
        tv_car_gearbox_shiftpaddles.text = carDetail.gearbox.shiftpaddles
    }

    override fun layoutId(): Int = R.layout.activity_car_detail

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in init.
        presenter.detachView()
    }

    companion object {
        /**
         * Both extras are always set here, and they are exactly the keys that initData reads back.
         * carInfo must be Serializable, because initData reads it with getSerializableExtra.
         */
        fun startCarInfoDetailActivity(context: Context, from: String, carInfo: CarInfo.Data.CarInfo) {
            val intent = Intent(context, CarInfoDetailActivity::class.java)
            intent.putExtra("carInfo", carInfo)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

}
