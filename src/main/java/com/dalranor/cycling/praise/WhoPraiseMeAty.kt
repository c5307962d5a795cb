/*
 * Shows the list of users who praised the current user. onCreate binds the layout, sets up the
 * list's layout manager and divider, attaches WhoPraieVm to the binding and starts the load; the
 * rows and the empty state then come from the view model's bound fields. The action bar gets an up
 * arrow that closes the screen.
 */
package com.dalranor.cycling.praise

import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sylenix.router.annotation.RouterMap
import com.dalranor.cycling.R
import com.dalranor.cycling.activity.BaseAty
import com.dalranor.cycling.databinding.WhoPraiseAtyBinding
import com.dalranor.cycling.praise.vm.WhoPraieVm
import com.dalranor.cycling.utils.MyDivider

@RouterMap("cycwo://whoPraise")
class WhoPraiseMeAty : BaseAty() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<WhoPraiseAtyBinding>(this, R.layout.who_praise_aty)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(MyDivider(this).setDrawable(R.drawable.sp_div))
        // ViewModelProviders returns the same WhoPraieVm across configuration changes, so a
        // recreated activity gets back the items already loaded.
        val model = ViewModelProviders.of(this).get(WhoPraieVm::class.java)
        binding.viewModel = model
        // The load starts only after the binding holds the model, so results arriving later reach
        // the bound list.
        model.loadPraiseList()
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setTitle("赞")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen, and the item still goes on to super for its return
            // value.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
