package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's bottom dialogs: the content spans the screen width at the bottom, as tall as
 * getDialogHeight() says (its content by default). A subclass gives its layout through
 * getLayoutId() / getLayoutResId() or inflates its own view binding in onCreateView.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /** The layout inflated as the content; 0 when the subclass builds its view itself. */
    open fun getLayoutId(): Int = 0

    open fun getLayoutResId(): Int = getLayoutId()

    /** Height of the dialog window in pixels, or a ViewGroup.LayoutParams constant. */
    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = getLayoutResId()
        return if (layout != 0) inflater.inflate(layout, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getDialogHeight())
        }
    }
}
