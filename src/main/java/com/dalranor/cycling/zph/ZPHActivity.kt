package com.dalranor.cycling.zph

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sylenix.router.annotation.RouterMap
import com.dalranor.cycling.R
import com.dalranor.cycling.activity.BaseAty
import com.dalranor.cycling.databinding.FgSortBinding
import com.dalranor.cycling.eventdriven.Rt
import com.dalranor.cycling.utils.DataCache
import com.dalranor.cycling.utils.MyDivider
import com.dalranor.cycling.zph.vm.ZPHVm

@RouterMap("cycwo://zph")
class ZPHActivity : BaseAty() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<FgSortBinding>(this, R.layout.fg_sort)
        val vm = ViewModelProviders.of(this).get(ZPHVm::class.java)
        binding.vm = vm

        // The reply is observed on the main thread, so it is handled only after onCreate returns
        // and after loadedCallback below has been set.
        vm.loadRanks(true)

        //recyclerview
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(MyDivider(this).setDrawable(R.drawable.sp_div))

        //actionBar
        supportActionBar?.setTitle("周排行")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Sends the praise first, then toggles the current user's id in the card's list. If the
        // request fails, ZPHVm.praise flips the id back, so the two steps cancel out.
        binding.viewPraise.setOnClickListener {
            val myId = DataCache.getCurrentUser().userId.toString()
            vm.praise(myId, vm.myData.get()?.parise)
            val praiseList = vm.myData.get()?.parise
            if (praiseList != null) {
                if (praiseList.contains(myId)) {
                    praiseList.remove(myId)
                } else {
                    praiseList.add(myId)
                }
                vm.myData.notifyChange()
            }
        }

        //设置toolbar背景与装饰色
        supportActionBar?.setElevation(0f)
        // Before any load the card holds the last rank label, so this gives the lowest tier's
        // color.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(vm.myData.get()!!.colorByRankLevel))
        applyStatusBarColor(this, vm.myData.get()!!.colorByRankLevel)

        vm.loadedCallback = {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(vm.myData.get()!!.colorByRankLevel))
            applyStatusBarColor(this, vm.myData.get()!!.colorByRankLevel)
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.zph_aty_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menuWhoPraise -> {
                Rt.instance.open("cycwo://whoPraise")
            }
        }
        return super.onOptionsItemSelected(item)


    }

    private fun applyStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var window = activity.window
            // Translucent status must be cleared and system bar drawing enabled for statusBarColor
            // to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }
}
