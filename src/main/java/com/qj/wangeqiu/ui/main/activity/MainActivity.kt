/*
 * Hosts four tab fragments under a tab bar and switches between them with hide/show transactions,
 * tagging each fragment with its tab index. currentFragment is the shared state: tabSelect reads
 * it to decide what to hide and then updates it. initData loads the share link into UserManager,
 * requests storage and location together under code 0, and offers a dialog to enable
 * notifications. Granted permissions fan out independently. Fine location starts a LocationTask
 * whose fix is stored in UserManager and then reverse-geocoded. Storage triggers the update check.
 */
package com.qj.wangeqiu.ui.main.activity

import android.Manifest
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.widget.commontab.TabEnty
import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity
import com.kotlin.basiclib.widget.commontab.listener.TabSelectListener
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.location.GeoCodeHelper
import com.qj.wangeqiu.common.location.LocationTask
import com.qj.wangeqiu.common.location.OnLocationGetListener
import com.qj.wangeqiu.common.location.PositionEntity
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.ui.main.fragment.EmptyFragment
import com.qj.wangeqiu.ui.main.fragment.HomeFragment
import com.qj.wangeqiu.ui.main.fragment.MatchMainFragment
import com.qj.wangeqiu.ui.main.fragment.SoccerBarFragment
import com.qj.wangeqiu.ui.user.fragment.UserFragment
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.NotificationsUtils
import kotlinx.android.synthetic.main.activity_main.*
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : CommonBaseActivity() {
    /**
     * Entries follow the tab order built in initView, so tab position n uses fgms[n]. Positions
     * index this array directly and must lie in 0..3.
     */
    private val fgms = arrayOf<CommonBaseFragment>(MatchMainFragment(),HomeFragment(), SoccerBarFragment(), UserFragment())
    /**
     * Null until the first switch. While it is null, tabSelect hides every fragment found under
     * the tags "0".."3" rather than just one.
     */
    var currentFragment: CommonBaseFragment? = null
    private val tabSelect = object : TabSelectListener {
        override fun onTabSelect(position: Int): Boolean {
            //首先找到要展示的fragment
            if (fgms[position] == null) {
                fgms[position] = getTabFragment(position)
            }
            // After a recreation the tab restored under this tag is the one to show.
            val toShowFgm = supportFragmentManager.findFragmentByTag(position.toString()) as? CommonBaseFragment ?: fgms[position]
            val fragmentManger = supportFragmentManager
            //开启一个fragment事务
            val fragmentTran = fragmentManger.beginTransaction()
            //隐藏当前显示的fragment
            if (currentFragment != null) {
                currentFragment?.let { fragmentTran.hide(it) }
            } else {
                // Example: after the activity is rebuilt with fragments "0" and "2" restored, both
                // are hidden, so only the chosen one ends up visible.
                fgms.indices.mapNotNull { fragmentManger.findFragmentByTag(it.toString()) }.forEach { fragmentTran.hide(it) }
            }
            //判断要展示的fragment是否有添加到fragmentManager
            if (fragmentManger?.findFragmentByTag(position.toString()) == null) {
                fragmentTran.add(R.id.container, toShowFgm, position.toString())
            } else {
                fragmentTran.show(toShowFgm)
            }
            currentFragment = toShowFgm
            fragmentTran.commit()
            return true
        }
    }

    override fun layoutId(): Int = R.layout.activity_main
    override fun initView() {
        fullScreen()
        // The order of entries here must stay in step with fgms and getTabFragment, because
        // positions map to fragments by index.
        val lists = arrayListOf<CustomTabEntity>()
        lists.apply {
            add(TabEnty("赛事", R.mipmap.icon_index_two_press, R.mipmap.icon_index_two_normal))
            add(TabEnty("球讯", R.mipmap.icon_index_one_press, R.mipmap.icon_index_one_normal))
            add(TabEnty("球吧", R.mipmap.icon_index_four_press, R.mipmap.icon_index_four_normal))
            add(TabEnty("我的", R.mipmap.icon_index_five_press, R.mipmap.icon_index_five_normal))
        }
        tabLayout.setTabData(lists)
        tabLayout.setTabSelectListener(tabSelect)
        // setCurrentTab both moves the bar and invokes tabSelect directly, so fragment 0 is added
        // here without waiting for a tap.
        setCurrentTab(0)
    }

    //相应位置显示响应Fragment
    fun getTabFragment(position: Int): CommonBaseFragment {
        // Any position outside 0..3 yields EmptyFragment.
        return when (position) {
           0->  MatchMainFragment()
            1 -> HomeFragment()
            2 -> SoccerBarFragment()
            3 -> UserFragment()
            else -> EmptyFragment()
        }
    }

    override fun initData() {
        var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // shareLink changes only on code 200 with a non-null result; on any other response it
        // keeps its previous value.
        ApiManager.getAppConfigData("share"){ code, _, result->
            if (code == 200&&result!=null)
                UserManager.shareLink = result.result.value
        }

        // All three permissions share code 0, and onPermissionsGranted separates them by checking
        // which ones appear in the granted list.
        EasyPermissions.requestPermissions(this, "为了你使用速度体验,需要缓存相关权限，请同意。", 0, *permissions)

        // The dialog appears each time initData runs while notifications are off; only the confirm
        // action calls requestNotify.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            DialogUtils.showSimpleDialog(this,"为了接收及时的消息与赛事，请开启通知?",
                confirm = {
                    NotificationsUtils.requestNotify(this)
                })
        }
    }

    fun setCurrentTab(position: Int) {
        tabLayout.setCurrentTab(position)
        tabSelect.onTabSelect(position)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // perms lists only what was granted, so location can start without storage and the update
        // check can run without location.
        if (requestCode==0&&perms.isNotEmpty()){
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
                try {
                    initLocation()
                } catch (e: Exception) {
                }
            }
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                // Each branch has its own try, so a failure in location setup does not stop the
                // update check.
                try {
                    com.qj.wangeqiu.utils.DialogUtils.checkForUpdate(this)
                } catch (e: Exception) {
                }
            }



        }
    }

    /*************位置信息****************/


    private var mLocationTask: LocationTask? = null

    private fun initLocation() {
        // Built on the application context, so the task does not keep a reference to this
        // activity.
        mLocationTask = LocationTask.getInstance(applicationContext,false)
        mLocationTask?.setOnLocationGetListener(object : OnLocationGetListener {
            override fun onRegecodeGet(entity: PositionEntity?) {
            }
            override fun onLocationGet(entity: PositionEntity) {
                // The raw fix is stored first and then replaced by the geocoded entity when
                // onRegecodeGet fires, so mEntity may hold either one depending on timing.
                UserManager.mEntity = entity
                val helper = GeoCodeHelper(applicationContext)
                helper.getAddress(entity.latitue, entity.longitude)
                helper.setOnLocationGetListener(object : OnLocationGetListener{
                    override fun onRegecodeGet(entity: PositionEntity) {
                        UserManager.mEntity = entity
                    }
                    override fun onLocationGet(entity: PositionEntity) {
                    }
                })

            }
        })
    }

}
