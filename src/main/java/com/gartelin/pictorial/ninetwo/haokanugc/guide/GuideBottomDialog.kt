/*
 * A dismissible dialog fragment that shows a title, a body text and cancel and confirm buttons,
 * and reports the choice to one OnDialogClickListener. Callers set the title, content and listener
 * before the view is built. onViewCreated then copies the stored text into the inflated views and
 * wires the buttons. The view binding exists only from onCreateView until onDestroyView, and each
 * button dismisses the dialog first and then notifies the listener.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gartelin.pictorial.R
import unnamed.BaseDialogFragment
import unnamed.DimenUtil
import unnamed.GuideBottomDialogBinding
import unnamed.PackageUtils

class GuideBottomDialog : BaseDialogFragment() {

    interface OnDialogClickListener {

        fun onCancel()

        fun onConfirm()
    }

    private var binding: GuideBottomDialogBinding? = null

    /**
     * These are read only in onViewCreated, so setting them after the view exists does not change
     * the text already shown.
     */
    private var title: String? = null
    private var content: String? = null

    private var listener: OnDialogClickListener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.GuideBottomDialogTheme)
        // A back press also dismisses the dialog, but that path never reaches the listener, which
        // only the buttons call.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GuideBottomDialogBinding.inflate(inflater, container, false)
        return getBinding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle(title)
        setText(content)

        bindClickListeners()
    }

    fun bindClickListeners() {
        if (binding?.cancelButton != null)
            binding?.cancelButton!!.setOnClickListener {
                onCancelClicked(it)
            }
        if (binding?.confirmButton != null)
            binding?.confirmButton!!.setOnClickListener {
                onConfirmClicked(it)
            }
    }

    fun onCancelClicked(view: View) {
        // dismissAllowingStateLoss still dismisses after the host has saved its state, and the
        // listener runs after dismissal is requested.
        dismissAllowingStateLoss()
        listener?.onCancel()
    }

    fun onConfirmClicked(view: View) {
        dismissAllowingStateLoss()
        listener?.onConfirm()
    }

    override fun getDialogHeight(): Int {
        val language = PackageUtils.getLanguage(context)
        // The locales ms, th and vi get the taller dp_300 size, and any other language value gets
        // dp_278.
        return if (language == "ms" || language == "th" || language == "vi")
            DimenUtil.getDimensionPixelSize(context, R.dimen.dp_300)
        else DimenUtil.getDimensionPixelSize(context, R.dimen.dp_278)
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    fun getBinding(): GuideBottomDialogBinding {
        // Throws NullPointerException when called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun showTitle(title: String?) {
        binding?.titleText?.text = title
    }

    private fun setText(text: String?) {
        binding?.contentText?.text = text
    }
}
