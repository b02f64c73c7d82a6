package com.synenor.retrofit.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
class PageInfo(
    @field:c(KEY_TOTAL_PAGE) val totalPage: Int,
    @field:c(KEY_PAGE_SIZE) val pageSize: Int,
) {
    companion object {
        const val KEY_TOTAL_PAGE = "totalPage"
        const val KEY_PAGE_SIZE = "pageSize"
    }
}
