/*
 * Shows a list of shop items bound to a ShopVm through data binding. onCreate inflates the layout,
 * sets up the action bar, gets the view model and binds it. It then sets up the recycler view
 * before asking the view model to load ads. The up arrow in the action bar closes the screen.
 */
package com.dalranor.cycling.module.shop

import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sylenix.router.annotation.RouterMap

import com.dalranor.core.BR
import com.dalranor.cycling.R
import com.dalranor.cycling.activity.BaseAty
import com.dalranor.cycling.databinding.ShopActivityBinding
import com.dalranor.cycling.module.shop.vm.ShopVm
import com.dalranor.cycling.utils.MyDivider

@RouterMap("cycwo://shop")
class ShopActivity : BaseAty() {
    private fun initActionBar() {
        // This resource title is replaced by the literal title set later in onCreate.
        supportActionBar!!.setTitle(R.string.week_sort)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    lateinit var viewModel: ShopVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ShopActivityBinding =
            DataBindingUtil.setContentView(this, R.layout.shop_activity)
        initActionBar()
        viewModel = ViewModelProviders.of(this).get(ShopVm::class.java)
        binding.setVariable(BR.viewModel, viewModel)

        binding.recyclerView.addItemDecoration(MyDivider(this).setDrawable(R.drawable.sp_div))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        supportActionBar!!.setTitle("精选配件")

        // Called last, after the binding and the layout manager are in place.
        viewModel.requestAds()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // The super call still runs for the home item, after finish() has been called.
        return super.onOptionsItemSelected(item)
    }
}
