/*
 * Gson-mapped paging metadata whose JSON keys come from the companion constants, and @Keep guards
 * the class against shrinking.
 */
package com.synenor.retrofit.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PageInfo(
    @field:SerializedName(KEY_TOTAL_PAGE) val totalPage: Int,
    @field:SerializedName(KEY_PAGE_SIZE) val pageSize: Int,
) {
    companion object {
        const val KEY_TOTAL_PAGE = "totalPage"
        const val KEY_PAGE_SIZE = "pageSize"
    }
}
