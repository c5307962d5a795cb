/*
 * Hosts the group screen: it inflates the bound layout, puts a GroupFrag in the container as the
 * root fragment, and sets up the action bar with an Up arrow that closes the activity.
 */
package com.dalranor.cycling.activity.riding

import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import cn.sylenix.router.annotation.RouterMap
import com.dalranor.cycling.R
import com.dalranor.cycling.activity.BaseAty
import com.dalranor.cycling.activity.riding.frag.GroupFrag
import com.dalranor.cycling.databinding.GroupActivityBinding

/**
 * 群组管理
 */
@RouterMap(value = ["cycwo://group"])
class GroupActivity : BaseAty() {
    lateinit var binding: GroupActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.group_activity)
        loadRootFragment(R.id.container, GroupFrag())


        supportActionBar!!.setTitle("我的队伍")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
    }

    /**
     * The Up arrow finishes the activity, but both branches return whatever the base class reports
     * for the item.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        super.onOptionsItemSelected(item)
    } else {
        super.onOptionsItemSelected(item)
    }
}
