package base

import androidx.appcompat.app.AppCompatActivity

/**
 * The newer screens' activity.
 */
open class BaseActivity : AppCompatActivity()
