package base

import android.os.Bundle
import android.view.Window
import com.alibaba.android.arouter.launcher.ARouter

/**
 * A routed screen whose layout brings its own Toolbar in place of the window's action bar. Its
 * Autowired fields are filled from the intent here, since the screens never inject themselves.
 */
open class BaseToolbarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because AppCompat accepts window features only before
        // the content view exists.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so a subclass can read its filled fields right after calling
        // super.
        ARouter.getInstance().inject(this)
    }
}
