/*
 * Builds the settings tab from two included rows, each given a title, a subtitle and a tap. The
 * permissions row starts AppPermissionsActivity. The protocol row opens WebActivity on a data URL
 * built here from the protocol strings, so the page comes from the app's own resources.
 */
package com.telrono.zhongyaodaquan.module.system.index

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import base.BaseFragment
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.module.system.AppPermissionsActivity
import com.telrono.zhongyaodaquan.module.system.WebActivity
import databinding.FragmentSettingBinding

/** The setting tab: the app's permissions, and the protocol agreed to at the start as a page. */
class SettingFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentSettingBinding>(inflater, R.layout.fragment_setting, container, false)
        binding.settingPermissions.title = getString(R.string.setting_permissions)
        binding.settingPermissions.subTitle = getString(R.string.setting_permissions_desc)
        binding.settingPermissions.root.setOnClickListener {
            startActivity(Intent(it.context, AppPermissionsActivity::class.java))
        }
        binding.settingProtocol.title = getString(R.string.protocol_title)
        binding.settingProtocol.subTitle = getString(R.string.setting_protocol_desc)
        binding.settingProtocol.root.setOnClickListener {
            WebActivity.start(it.context, getString(R.string.protocol_title), protocolPage())
        }
        return binding.root
    }

    /** The protocol's text (that of the start's protocol dialog) as a page of its own. */
    private fun protocolPage(): String {
        val title = getString(R.string.protocol_title)
        // protocol_content is inserted as it is, so markup in that string is rendered as HTML; the
        // title appears both as the document title and as the heading.
        val html = "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3><p>" +
            getString(R.string.protocol_content) + "</p></body></html>"
        // Encoding avoids escaping characters such as # or % that would end or break a plain data
        // URL, and NO_WRAP keeps it on one line; Kotlin's toByteArray gives UTF-8, matching the
        // declared charset.
        return "data:text/html;charset=utf-8;base64," + Base64.encodeToString(html.toByteArray(), Base64.NO_WRAP)
    }
}
