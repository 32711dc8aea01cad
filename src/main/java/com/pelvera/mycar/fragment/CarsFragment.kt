/*
 * Lists car brands in a RecyclerView that has a header grid of hot brands, with pull-to-refresh
 * and a letter side bar for jumping through the list. Data is requested by lazyLoad or a pull with
 * presenter.getCarsList("") and arrives in getCarsRsp. getCarsRsp copies brands with ishot "1"
 * into the header list, appends all brands to the main list and rebuilds the side-bar letters.
 * Tapping a brand in either list opens CarTypeActivity with that brand. The presenter is attached
 * at construction and detached in onDestroy.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.R
import com.pelvera.mycar.activity.CarTypeActivity
import com.pelvera.mycar.adapter.CarsAdapter
import com.pelvera.mycar.adapter.HotCarsAdapter
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.bean.CarBrand
import com.pelvera.mycar.mvp.contract.CarsContract
import com.pelvera.mycar.mvp.presenter.CarsPresenter
import com.pelvera.mycar.view.SideBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Collections

class CarsFragment : BaseFragment(), CarsContract.View {
    /**
     * When true, getCarsRsp empties both lists before adding, so a pull replaces the data instead
     * of appending to it.
     */
    private var isRefresh = false

    private var carsList = ArrayList<CarBrand.Data>()
    /**
     * Both adapters are built from these list objects. getCarsRsp changes the lists in place and
     * then notifies the adapters, rather than assigning new lists.
     */
    private val carsAdapter: CarsAdapter by lazy { CarsAdapter(requireContext(), carsList) }

    private var hotCarsList = ArrayList<CarBrand.Data>()
    private val hotCarsAdapter: HotCarsAdapter by lazy { HotCarsAdapter(requireContext(), hotCarsList) }

    private val presenter = CarsPresenter()

    init {
        // This runs in the constructor, before any view exists, so the presenter is usable by the
        // time lazyLoad runs.
        presenter.attachView(this)
    }

    companion object {
        fun getInstance(): CarsFragment {
            val fragment = CarsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cars
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(
            context
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = carsAdapter

        carsAdapter.setHotCarsClickListener(object : HotCarsAdapter.HotCarsClickListener {
            override fun onClick(position: Int, cars: CarBrand.Data) {
                CarTypeActivity.startCarTypeActivity(requireContext(), cars)
            }
        })

        // The header is built after the main adapter is set and is handed to carsAdapter, so the
        // hot-brand grid sits inside the main list.
        setHeaderView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView))

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                presenter.getCarsList("")
            }

        })

        requireView().findViewById<SideBar>(R.id.side_bar).setTextDialog(requireView().findViewById(R.id.dialog_car_offer_brand))
        requireView().findViewById<SideBar>(R.id.side_bar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener{
            override fun onTouchingLetterChanged(s: String) {
                // A result of -1 means no match and leaves the list where it is. Otherwise the
                // list scrolls one row past the returned position; for example, 3 scrolls to 4.
                val position: Int = carsAdapter.getPositionForLetter(s)
                println("getPositionForLetter$position")
                if (position != -1) {
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(position + 1)
                }
            }

        })
    }

    override fun lazyLoad() {
        presenter.getCarsList("")
    }

    private fun setHeaderView(recyclerView: RecyclerView) {
        // Inflating with a null parent means the layout params of the header's XML root are not
        // applied.
        val head: View = LayoutInflater.from(requireContext()).inflate(R.layout.include_car_head, null)
        // With five columns, for example, 12 hot brands fill three rows.
        head.findViewById<RecyclerView>(R.id.hRecyclerView).layoutManager = GridLayoutManager(context,5)
        head.findViewById<RecyclerView>(R.id.hRecyclerView).adapter = hotCarsAdapter

        hotCarsAdapter.setHotCarsClickListener(object : HotCarsAdapter.HotCarsClickListener{
            override fun onClick(position: Int, cars: CarBrand.Data) {
                CarTypeActivity.startCarTypeActivity(requireContext(), cars)
            }
        })

        carsAdapter.setTHeaderView(head)
    }

    /**
     * Example: three brands with ishot "1", "0" and "1" add two to the header list and three to
     * the main list. An empty response adds nothing and leaves the side bar unchanged.
     */
    override fun getCarsRsp(cars: ArrayList<CarBrand.Data>) {
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            hotCarsList.clear()
            carsList.clear()
        }

        if (cars.isNotEmpty()) {
            for (i in 0 until cars.size) {
                // TextUtils.equals tolerates a null ishot and treats it as not hot.
                if (TextUtils.equals(cars[i].ishot, "1")) {
                    hotCarsList.add(cars[i])
                }
            }
            hotCarsAdapter.notifyDataSetChanged()

            carsList.addAll(cars)
            carsAdapter.notifyDataSetChanged()

            // The letters are rebuilt from the whole accumulated list, not just the new response.
            fillCarBrand(carsList)
        }
    }

    /**
     * Collects the distinct upper-cased initials in natural string order; for example, initials
     * "b", "A" and "B" give ["A", "B"].
     */
    private fun fillCarBrand(carsList: ArrayList<CarBrand.Data>) {
        val letters = ArrayList<String>()
        for (i in 0 until carsList.size) {
            // Throws if initial is null.
            val letter: String = carsList[i].initial.toUpperCase()
            if (!letters.contains(letter)) {
                letters.add(letter)
            }
        }
        Collections.sort(letters)
        requireView().findViewById<SideBar>(R.id.side_bar).setIndexText(letters)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in init.
        presenter.detachView()
    }

}
