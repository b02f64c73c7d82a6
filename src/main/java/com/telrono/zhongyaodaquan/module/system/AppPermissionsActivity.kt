/*
 * Shows the permission groups this app declares in its manifest and lets the user request or
 * manage each one from a list. onCreate builds a fixed table of PermissionItem groups, then, once
 * the activity is resumed, filters it against the package's requested permissions and submits the
 * result to PermissionAdapter. Tapping a row either asks for that group through PermissionX, with
 * an explanation dialog first, or opens the system app-details settings page when
 * PermissionChecker reports the group as permanently denied. Both paths end by refreshing the
 * adapter so rows are rebound after the user's choice.
 */
package com.telrono.zhongyaodaquan.module.system

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.permissionx.guolindev.PermissionX
import com.telrono.zhongyaodaquan.R
import databinding.ActivityAppPermissionsBinding

class AppPermissionsActivity : BaseActivity() {

    private val binding by lazy {
        ActivityAppPermissionsBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate before the RecyclerView or the resume coroutine touch it; the click
     * lambda also reads it.
     */
    private lateinit var adapter: PermissionAdapter

    /**
     * Candidate groups in display order. A group is listed only if at least one of its permissions
     * is declared in the manifest, so the two-permission storage group appears if either one is
     * declared.
     */
    private val permissions = arrayOf(
        PermissionItem(
            "访问相机权限",
            "拍摄图片、拍摄视频用于更换头像、发帖、发评论、客服反馈等",
            listOf(Manifest.permission.CAMERA)
        ),
        PermissionItem(
            "访问相册权限",
            "用于更换头像、发帖、发评论、客服反馈等",
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ),
        PermissionItem(
            "查看电话信息权限",
            "用于向您提供商城、社区服务时，我们会收您的一些信息如设备名称、设备唯一标识码、应用程序版本、网络日志信息。",
            listOf(Manifest.permission.READ_PHONE_STATE)
        ),
        PermissionItem(
            "访问位置权限",
            "用于向您提供个性化广告推荐",
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        ),
        PermissionItem(
            "访问麦克风权限",
            "在与客服联络中使用",
            listOf(Manifest.permission.RECORD_AUDIO)
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.toolbar.title = "权限设置"
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        // Registered during onCreate because AndroidX requires result launchers to be registered
        // before the activity is started, not inside a later click.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onSettingsResult)

        adapter = PermissionAdapter { item ->
            if (PermissionChecker.isPermanentlyDenied(item, this@AppPermissionsActivity)) {
                launcher.launch(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                )
            } else {
                // explainReasonBeforeRequest shows the reason dialog, titled with the app name
                // plus the row name, before the system prompt.
                PermissionX.init(this)
                    .permissions(item.permissions)
                    .onExplainRequestReason { scope, deniedList ->
                        scope.showRequestReasonDialog(deniedList, "允许${getString(R.string.app_name)}${item.name}", "授权", "拒绝")
                    }
                    .explainReasonBeforeRequest()
                    .request { allGranted, _, _ ->
                        adapter.notifyItemChanged(adapter.currentList.indexOf(item))
                    }
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Deferred until resumed. requestedPermissions can be null when the manifest declares
        // nothing, so the empty-array fallback yields an empty list.
        lifecycleScope.launchWhenResumed {
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val filterPermissions = packageInfo.requestedPermissions ?: arrayOf<String>()
            val permissionList = mutableListOf<PermissionItem>().apply {
                for (permissionItem in permissions) {
                    // Example: if the manifest declares only CAMERA and READ_EXTERNAL_STORAGE, the
                    // camera and storage groups pass and the other three are dropped.
                    if (filterPermissions.intersect(permissionItem.permissions).isNotEmpty()) {
                        add(permissionItem)
                    }
                }
            }
            adapter.submitList(permissionList)
        }
    }

    private fun onNavigationClick(view: View) {
        this.finish()
    }

    private fun onSettingsResult(result: ActivityResult) {
        // The result code is not checked, and the whole list is rebound because the user may have
        // changed any permission on the settings page.
        adapter.notifyDataSetChanged()
    }
}
