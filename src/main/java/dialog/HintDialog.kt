/*
 * Builds the startup notice as an AlertDialog inside a DialogFragment. The hint text goes through
 * ItemHintBinding into a view set on the dialog, and show adds the fragment under a fixed tag.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telrono.zhongyaodaquan.R
import databinding.ItemHintBinding

/**
 * The notice shown as the main screen opens: its hint (item_hint) under "温馨提示", closed by its
 * button.
 */
class HintDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DataBindingUtil.inflate<ItemHintBinding>(layoutInflater, R.layout.item_hint, null, false)
        binding.hint = getString(R.string.main_hint_content)
        // Binds now rather than on the next frame, so the text is already in the view when the
        // dialog is built.
        binding.executePendingBindings()
        // A null listener still closes the dialog, because AlertDialog dismisses after any button
        // tap.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.main_hint_title)
            .setView(binding.root)
            .setPositiveButton(R.string.main_hint_ok, null)
            .create()
    }

    companion object {
        private const val TAG = "hint"

        /** Shows the notice, unless it is already there (a screen restored with it open). */
        @JvmStatic
        fun show(fm: FragmentManager) {
            if (fm.findFragmentByTag(TAG) == null) {
                HintDialog().show(fm, TAG)
            }
        }
    }
}
