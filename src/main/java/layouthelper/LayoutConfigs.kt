package layouthelper

import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper

/** vlayout's layout helpers under the names the sections use. */
typealias LayoutHelperBase = BaseLayoutHelper

/** Rows one under another, with margins (marginTop, marginBottom, setMarginLeft, ...). */
typealias ListLayoutConfig = LinearLayoutHelper

/** Rows in lanes, with gaps (setHGap, setVGap). */
typealias SpanLayoutConfig = StaggeredGridLayoutHelper
