package base

import androidx.fragment.app.Fragment

/**
 * The newer screens' fragment.
 */
open class BaseFragment : Fragment()
