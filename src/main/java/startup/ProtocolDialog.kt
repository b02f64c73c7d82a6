/*
 * Shows the protocol text and waits for an explicit choice.
 */
package startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.telrono.zhongyaodaquan.R
import databinding.DialogProtocalBinding

/**
 * The protocol dialog (dialog_protocal): it cannot be cancelled; agreeing runs onAccept,
 * declining closes the screen that asked.
 */
class ProtocolDialog : DialogFragment() {

    var onAccept: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once when the dialog is created, so neither back nor a touch outside closes it; only
        // the two buttons do.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogProtocalBinding>(inflater, R.layout.dialog_protocal, container, false)
        binding.title = getString(R.string.protocol_title)
        // getText keeps any styling in the string resource, which getString would drop.
        binding.str = getText(R.string.protocol_content)
        binding.dialogAgree.setOnClickListener {
            dismiss()
            // onAccept is a plain property and is not restored with the dialog, so the caller has
            // to set it again, as StartupLoader does.
            onAccept?.invoke()
        }
        binding.dialogDecline.setOnClickListener {
            dismiss()
            requireActivity().finish()
        }
        return binding.root
    }
}
