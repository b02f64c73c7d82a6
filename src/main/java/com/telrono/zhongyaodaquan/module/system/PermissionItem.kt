package com.telrono.zhongyaodaquan.module.system

/** A row of the permission screen: its name, what it is for, and the permissions it asks. */
data class PermissionItem(val name: String, val desc: String, val permissions: List<String>)
