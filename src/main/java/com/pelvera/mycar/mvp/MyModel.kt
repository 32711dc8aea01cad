/*
 * MyModel turns each data request into an RxJava Observable, which other code subscribes to. Each
 * method builds either a URL with query parameters or a map of form parameters. It then hands the
 * HTTP work to Observable.create, using either an inline OkhttpUtil callback or a named source
 * object built from those inputs. The inline callbacks parse the response string with GsonUtils
 * into the target bean and emit it with onNext, or pass the okhttp failure to onError. The class
 * holds no state, so its methods are independent and can be called in any order.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.CarBrand
import com.pelvera.mycar.bean.CarBrowse
import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.bean.CarTypeData
import com.pelvera.mycar.bean.FollowCarsData
import com.pelvera.mycar.bean.HotEventData
import com.pelvera.mycar.bean.HotNewsData
import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.bean.LoginData
import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.bean.NewListData
import com.pelvera.mycar.bean.NewsBrowseData
import com.pelvera.mycar.bean.NewsData
import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.bean.TermChooseCarInfoData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.Observable
import okhttp3.Call

/**
 * Stateless, so one instance can be shared, and every call returns a fresh cold Observable.
 */
class MyModel {

    /**
     * Observable.create defers the work, so no request is sent until someone subscribes, and each
     * new subscription sends the request again.
     */
    fun getCarNewsList(page : Int) : Observable<NewsData> {
        // The page size is fixed at 10 and only the page varies. For example, page = 2 produces a
        // URL ending in "&num=10&page=2".
        val url = "${HttpAddress.NEWS_HOST}/auto/index?key=YOUR_TIANAPI_KEY&num=10&page=$page"
        return Observable.create(NewsListSource(url))
    }

    fun getNewsDetail(url : String) : Observable<NewListData> {
        // Inside the template, $url still refers to the parameter, because the local val is not in
        // scope until its own initializer has finished. The caller's URL is inserted as given,
        // without encoding.
        val url = "${HttpAddress.NEWS_HOST}/txapi/htmltext/index?key=YOUR_TIANAPI_KEY&url=$url"
        return Observable.create(NewsDetailSubscribe(url))
    }

    fun getCarBrandList(isHot : String) : Observable<CarBrand> {
        return Observable.create {
            // The isHot argument is added to the HOST query string as given. The call is a GET,
            // unlike the follow and collect saves below, which POST form parameters.
            OkhttpUtil.okHttpGet(HttpAddress.HOST + "/cars/getCarsList?isHot=$isHot",object : CallBackUtil.CallBackString(){
                override fun onFailure(call: Call, e: Exception) {
                    it.onError(e)
                }

                override fun onResponse(response: String) {
                    // The cast to CarBrand throws if jsonToBean returns null or some other type.
                    // That exception happens inside the callback, so it is not routed through
                    // it.onError.
                    val data = GsonUtils.jsonToBean(response,CarBrand::class.java) as CarBrand
                    it.onNext(data)
                }
            })
        }
    }

    fun getCarTypeList(parentid : String) : Observable<CarTypeData> {
        val url = "${HttpAddress.CAR_HOST}/car/type?appkey=YOUR_JISUAPI_APPKEY&parentid=$parentid"
        return Observable.create(CarTypeListSource(url))
    }

    fun getCarInfo(parentid : String) : Observable<CarInfo> {
        val url = "${HttpAddress.CAR_HOST}/car/car?appkey=YOUR_JISUAPI_APPKEY&parentid=$parentid"
        return Observable.create(CarInfoSource(url))
    }

    fun getCarDetail(carid : String) : Observable<CarDetailData> {
        val url = "${HttpAddress.CAR_HOST}/car/detail?appkey=YOUR_JISUAPI_APPKEY&carid=$carid"
        // The parsing and emission are delegated to CarDetailCallback, which receives this
        // subscription's emitter so it can signal the subscriber.
        return Observable.create {
            OkhttpUtil.okHttpGet(url, CarDetailCallback(it))
        }
    }

    fun login(phone : String,password : String) : Observable<LoginData> {
        // phone and password go into a form-parameter map rather than the URL. The same two keys
        // are used by register and resetPsw below.
        val params = HashMap<String,String>()
        params["phone"] = phone
        params["password"] = password
        return Observable.create(LoginSubscribe(params))
    }

    fun register(phone: String, password: String): Observable<LoginData> {
        val params = HashMap<String,String>()
        params["phone"] = phone
        params["password"] = password
        return Observable.create(RegisterSubscribe(params))
    }

    fun resetPsw(phone: String, password: String): Observable<BaseData> {
        val params = HashMap<String,String>()
        params["phone"] = phone
        params["password"] = password
        return Observable.create(ResetPswSubscribe(params))
    }


    fun getHotNews() : Observable<HotNewsData> {
        // This is a fixed absolute URL that does not go through HttpAddress. The range in its path
        // means the request always asks for the same slice, with no paging parameter.
        val url = "http://c.m.163.com/nc/article/headline/T1348647853363/0-40.html"
        return Observable.create(HotNewsSource(url))
    }

    fun getHotEvents() : Observable<HotEventData> {
        val url = "http://c.m.163.com/nc/auto/list/6YOR5bee/0-20.html"
        return Observable.create(HotEventsSource(url))
    }

    fun getHotNews2(channel: String,num: Int,start: Int) : Observable<HotNewsData2> {
        // start and num give the offset and the count. For example, start = 20 and num = 10 asks
        // for the ten items after the first twenty in that channel.
        val url = "${HttpAddress.CAR_HOST}/news/get?channel=$channel&start=$start&num=$num&appkey=YOUR_JISUAPI_APPKEY"
        return Observable.create(HotNews2Source(url))
    }

    /**
     * Every field of the news item is copied into a String-valued map, so the source object itself
     * is not sent.
     */
    fun saveNewsBrowse(userId: String,channel: String,hotNews: HotNewsData2.HotNewsBase2.HotNews2) : Observable<BaseData> {
        val params = HashMap<String,String>()
        params["userId"] = userId
        params["channel"] = channel
        params["title"] = hotNews.title
        params["time"] = hotNews.time
        params["src"] = hotNews.src
        params["category"] = hotNews.category
        params["content"] = hotNews.content
        params["pic"] = hotNews.pic
        params["url"] = hotNews.url
        params["weburl"] = hotNews.weburl
        return Observable.create(MyModelSaveNewsBrowseSubscriber(params))
    }

    fun getNewsBrowses(userId: String,page : Int) : Observable<NewsBrowseData> {
        return Observable.create(NewsBrowsesSubscribe(userId,page))
    }

    fun getTermChooseCarInfo(keyword: String,sort: Int,sizetype: String,yeartype: String,
                             startPrice: String,endPrice : String,page : Int) : Observable<TermChooseCarInfoData> {
       // All seven filters are passed straight to the source object. Building the query from them,
       // including how empty price bounds are handled, is left to that object.
       return Observable.create(TermChooseCarInfoSubscribe(keyword,sort,sizetype,yeartype,startPrice,endPrice,page))
    }

    fun isFollowCar(userId: String,carId : String) : Observable<BaseData> {
        return Observable.create(IsFollowCarSubscribe(userId,carId))
    }

    fun followCar(followCars: FollowCarsData.FollowCars) : Observable<BaseData> {
        // The map is typed String to Any, so values other than userId are passed on without
        // conversion. Only userId is turned into a String here.
        val params = HashMap<String,Any>()
        params["userId"] = followCars.userId.toString()
        params["carId"] = followCars.carId
        params["name"] = followCars.name
        params["logo"] = followCars.logo
        params["price"] = followCars.price
        params["yeartype"] = followCars.yeartype
        params["productionstate"] = followCars.productionstate
        params["salestate"] = followCars.salestate
        params["sizetype"] = followCars.sizetype
        // The same POST-and-parse pattern as collectCar, except that the endpoint is /follow/save
        // and the map is built from FollowCars fields.
        return Observable.create { subscriber ->
            OkhttpUtil.okHttpPost(HttpAddress.HOST + "/follow/save",params,object : CallBackUtil.CallBackString(){
                override fun onFailure(call: Call, e: Exception) {
                    subscriber.onError(e)
                }

                override fun onResponse(response: String) {
                    val data = GsonUtils.jsonToBean(response,BaseData::class.java) as BaseData
                    subscriber.onNext(data)
                }
            })
        }
    }

    fun getFollowCarList(userId: String,page : Int) : Observable<FollowCarsData> {
        return Observable.create(FollowCarListSource(userId,page))
    }

    fun getNewCarList(keyword: String,sizetype : String,startPrice : String,endPrice : String,page : Int) : Observable<NewCarData> {
        return Observable.create(NewCarListSubscribe(keyword,sizetype,startPrice,endPrice,page))
    }

    fun getSecondCarList(keyword: String,mileage : String,yeartype : String,
                startPrice : String,endPrice : String,page : Int) : Observable<SecondCarData> {
        return Observable.create(SecondCarListSubscribe(keyword,mileage,yeartype,startPrice,endPrice,page))
    }

    fun saveCarBrowse(carBrowse: CarBrowse) : Observable<BaseData> {
        val params = HashMap<String,String>()
        // The numeric ids are stringified because this map only holds String values.
        params["userId"] = carBrowse.userId.toString()
        params["carId"] = carBrowse.carId.toString()
        params["type"] = carBrowse.type
        return Observable.create(MyModelSaveCarBrowseSubscriber(params))
    }

    fun isCollectCar(userId: Int,carId : Int,type : String) : Observable<BaseData> {
        return Observable.create(IsCollectCarSubscribe(userId,carId,type))
    }

    fun collectCar(userId: Int,carId : Int,type : String) : Observable<BaseData> {
        val params = HashMap<String,Any>()
        // The Int ids become Strings for the form body, so userId = 7 is sent as "7".
        params["userId"] = userId.toString()
        params["carId"] = carId.toString()
        params["type"] = type
        return Observable.create { subscriber ->
            OkhttpUtil.okHttpPost(HttpAddress.HOST + "/collect/save",params,object : CallBackUtil.CallBackString(){
                override fun onFailure(call: Call, e: Exception) {
                    subscriber.onError(e)
                }

                override fun onResponse(response: String) {
                    val data = GsonUtils.jsonToBean(response,BaseData::class.java) as BaseData
                    subscriber.onNext(data)
                }
            })
        }
    }

    /**
     * userId, page and type are handed to CollectNewCarSource unchanged. getCollectSecondCar below
     * follows the same pattern for second-hand cars.
     */
    fun getCollectNewCar(userId: Int,page: Int, type : String) : Observable<NewCarData> {
        return Observable.create(CollectNewCarSource(userId,page,type))
    }

    fun getCollectSecondCar(userId: Int,page: Int, type : String) : Observable<SecondCarData> {
        return Observable.create(CollectSecondCarSource(userId, page, type))
    }


}
