/*
 * Shows a centred dialog whose title is filled from the album name and whose width is 83% of the
 * screen width. A confirm click is forwarded to the registered OnInviteClickListener, and a cancel
 * click dismisses the dialog. onCreate inflates the binding before anything reads it, then fills
 * the title, wires both buttons and sizes the window. Both buttons drop clicks that arrive within
 * 800 ms of the last accepted click.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.hk.ugc.R
import unnamed.ResourceUtils.getFormattedString

class InviteGroupDialog(context: Context, albumName: String) : Dialog(context, R.style.MyDialog) {

    /**
     * onCreate shows this in the title only when it is non-null.
     */
    private var albumName: String? = albumName
    /**
     * This stays null until setDialogListener is called; until then a confirm click does nothing.
     */
    private var dialogListener: OnInviteClickListener? = null
    /**
     * The binding is set in onCreate, and reading binding before then throws a
     * NullPointerException.
     */
    private var _binding: InviteDialogBinding? = null
    private val binding get() = _binding!!

    private fun bindClickListeners() {
        binding.apply {
            // Each listener debounces on the view passed here, not on the view it gets in onClick.
            confirm.setOnClickListener(
                InviteConfirmClickListener(
                    confirm, 800, this@InviteGroupDialog
                )
            )
            cancel.setOnClickListener(
                DismissClickListener(
                    cancel, 800, this@InviteGroupDialog
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = InviteDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        albumName?.let { showAlbumTitle(it) }

        bindClickListeners()

        // For example, if ScreenMetrics.screenWidth is 1080, this gives 896.4, which toInt
        // truncates to 896.
        val screenWidth = 0.83 * ScreenMetrics.screenWidth

        // The changed attributes are assigned back to the window so that it applies the new width
        // and gravity.
        window!!.attributes.also {
            it.width = screenWidth.toInt()
            it.gravity = Gravity.CENTER
            window!!.attributes = it
        }
    }

    private fun showAlbumTitle(albumName: String) {
        binding.title.text = getFormattedString(
            "inviteDialogTitle", R.string.inviteDialogTitle, albumName
        )
    }

    fun setDialogListener(dialogListener: OnInviteClickListener) {
        this.dialogListener = dialogListener
    }

    interface OnInviteClickListener {

        fun onInviteClicked()
    }

    // Ignores clicks that follow the previous one within the interval
    class InviteConfirmClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: InviteGroupDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()

            // For example, after an accepted click at 1000 ms, a click at 1500 ms is dropped (500
            // ≤ 800) and does not move lastClickTime, while a click at 1900 ms passes (900 > 800);
            // a Checkable target always passes.
            if (currentTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentTime
                target as TextView
                dialog.dialogListener?.onInviteClicked()
            }
        }
    }

    // Ignores clicks that follow the previous one within the interval
    class DismissClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: InviteGroupDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()

            // This uses the same 800 ms rule as the confirm listener but dismisses the dialog
            // instead of calling back.
            if (currentTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentTime
                target as ImageView
                dialog.dismiss()
            }
        }
    }
}
