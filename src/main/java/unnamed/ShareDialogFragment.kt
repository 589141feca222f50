/*
 * Shows an action sheet for one post: dismiss, not interested, camera info, report, edit, delete,
 * remove from group and cancel. The caller must call setup or setupWithPosition, and set the
 * joinable, removable, locked and mode flags, before the view is created. onCreateView inflates
 * ShareDialogBinding, and onViewCreated wires the click handlers and then decides once which
 * actions are visible. Each decision compares the DetailPageBean's ids with the current user's
 * uid. Most actions either hand off to a caller-supplied listener or start another screen, and
 * then close the dialog.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.view.isVisible
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper
import com.gartelin.pictorial.ninetwo.haokanugc.publish.UpdatePostActivity
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity
import com.hk.ugc.R

open class ShareDialogFragment : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: ShareDialogBinding? = null
    override fun getLayoutId(): Int {
        return 0
    }
    /**
     * Throws NullPointerException if read before the view is inflated or after it is destroyed.
     */
    val binding: ShareDialogBinding get() = _binding!!

    /**
     * Required by the camera-info action, which dereferences it with !! and crashes if no setup
     * method ran.
     */
    private var activity: Base92Activity? = null
    /**
     * These four flags are read only by refreshActionVisibility, so changing them after the view
     * is created has no effect.
     */
    var joinable = false
    var removable = false
    open var locked = false
    var mode = 0
    private var showing = false
    private var detailBean: DetailPageBean? = null
    private var viewId = 0
    private var clickListener: View.OnClickListener? = null
    var mListener: DeleteListener? = null
    var downLoadWallpaperListener: WallpaperDownloadListener? = null
    var removeInGroupListener: RemoveInGroupListener? = null
    var onNotInterestListener: NotInterestListener? = null
    /**
     * Stays -1 unless setupWithPosition supplies a value; it is forwarded to the report screen.
     */
    private var position = -1

    // Each view ignores a click that comes within 800 ms of its previous accepted click.
    fun bindClickListeners() {
        val dismissLayout = binding.llDismiss
        dismissLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the time check and always act. Example: after an accepted click
            // at 5000 ms, a click at 5500 is dropped (500 ≤ 800), while one at 5900 passes.
            if (currentTimeMillis - dismissLayout.lastClickTime > 800L || dismissLayout is Checkable) {
                dismissLayout.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
        val notInterestView = binding.tvNotInterest
        notInterestView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - notInterestView.lastClickTime > 800L || notInterestView is Checkable) {
                notInterestView.lastClickTime = currentTimeMillis
                // The dialog closes even when no listener is set.
                onNotInterestListener?.onNotInterest()
                dismiss()
            }
        }
        val cameraInfoView = binding.tvCameraInfo
        cameraInfoView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cameraInfoView.lastClickTime > 800L || cameraInfoView is Checkable) {
                cameraInfoView.lastClickTime = currentTimeMillis
                val dialog = ExifInfoDialog()
                dialog.setDetailBean(detailBean)
                // This dialog is not dismissed, so the EXIF dialog opens on top of it.
                dialog.show(activity!!.supportFragmentManager, "config")
            }
        }
        val reportView = binding.tvReport
        reportView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - reportView.lastClickTime > 800L || reportView is Checkable) {
                reportView.lastClickTime = currentTimeMillis
                // When login is required, the user is sent to log in instead of reporting; the
                // dialog closes either way.
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.checkLogin(context)
                } else {
                    JubaoActivity.startGroupReportAt(
                        context,
                        detailBean,
                        viewId.toString(),
                        position
                    )
                }
                dismiss()
            }
        }
        val editView = binding.tvEdit
        editView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - editView.lastClickTime > 800L || editView is Checkable) {
                editView.lastClickTime = currentTimeMillis
                val intent = Intent(context, UpdatePostActivity::class.java)
                intent.putExtra("detail_beans", detailBean)
                // If activity is null, nothing starts, but the dialog still closes.
                activity?.startActivity(intent)
                dismiss()
            }
        }
        val deleteView = binding.tvDelete
        deleteView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - deleteView.lastClickTime > 800L || deleteView is Checkable) {
                deleteView.lastClickTime = currentTimeMillis
                // The dialog deletes nothing itself; the host's listener must do it.
                mListener?.onDelete()
                dismiss()
            }
        }
        val removeInGroupView = binding.tvRemoveInGroup
        removeInGroupView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - removeInGroupView.lastClickTime > 800L || removeInGroupView is Checkable) {
                removeInGroupView.lastClickTime = currentTimeMillis
                removeInGroupListener?.onRemoveFromGroup()
                dismiss()
            }
        }
        val cancelView = binding.tvCancel
        cancelView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cancelView.lastClickTime > 800L || cancelView is Checkable) {
                cancelView.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
    }

    fun refreshActionVisibility() {
        // Report and Delete are mutually exclusive for a given uid: others' posts can be reported,
        // and only the author's own posts can be deleted.
        binding.tvReport.isVisible = detailBean?.authorId != UserInfo.getInstance().uid
        binding.tvDelete.isVisible = detailBean?.authorId == UserInfo.getInstance().uid
        // Requires joinable plus one of: locked, mode 1, mode 2 with the current user as
        // joinCreater, or the current user as author. Example: joinable, mode 2, unlocked, with
        // someone else as both creator and author, gives hidden.
        binding.tvRemoveInGroup.isVisible = joinable && (locked || mode == 1 ||
                (mode == 2 && TextUtils.equals(
                    detailBean?.joinCreater.toString(),
                    UserInfo.getInstance().uid
                )) || detailBean?.authorId == UserInfo.getInstance().uid)
        // Hidden for local posts and for the user's own posts, even when removable is set.
        binding.tvNotInterest.isVisible = removable && !(detailBean?.isFromLocal == true || detailBean?.authorId == UserInfo.getInstance().uid)

        // Edit visibility is set only for workType 2; for any other type, tvEdit keeps whatever
        // visibility it already had.
        detailBean?.workType?.let {
            if (it == 2) {
                binding.tvEdit.isVisible = detailBean?.authorId == UserInfo.getInstance().uid
            }
        }
        binding.tvDelete.text = MultiLangManager.getString("delete", R.string.deleteS)
        binding.tvRemoveInGroup.text = MultiLangManager.getString("groupRemove", R.string.groupRemove)
        // The button is shown if any EXIF field has a usable value.
        binding.tvCameraInfo.isVisible = !isCameraInfoMissing()
    }

    /**
     * A null bean counts as missing, because TextUtils.isEmpty(null) is true. Aperture and ISO
     * also treat "0" as missing, but shutter does not: aperture "0", ISO "0" and the rest empty
     * gives true, while shutter "0" gives false.
     */
    fun isCameraInfoMissing() = (TextUtils.isEmpty(detailBean?.aperture) || "0" == detailBean?.aperture)
            && (TextUtils.isEmpty(detailBean?.shutter)) && (TextUtils.isEmpty(detailBean?.iso) || "0" == detailBean?.iso)
            && TextUtils.isEmpty(detailBean?.cameraInfo) && TextUtils.isEmpty(detailBean?.focalLength)

    fun setup(context: Base92Activity, bean: DetailPageBean, viewId: String) {
        this.activity = context
        this.detailBean = bean
        // An empty viewId becomes 0; a non-numeric one makes toInt throw NumberFormatException.
        this.viewId = if (!TextUtils.isEmpty(viewId)) viewId.toInt() else 0
    }

    fun setupWithPosition(
        context: Base92Activity,
        showing: Boolean,
        bean: DetailPageBean,
        viewId: String,
        position: Int
    ) {
        this.activity = context
        this.showing = showing
        this.detailBean = bean
        this.viewId = if (!TextUtils.isEmpty(viewId)) viewId.toInt() else 0
        this.position = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned root itself.
        _binding = ShareDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need binding, so they run here, after inflation; visibility is computed only
        // this once.
        bindClickListeners()
        refreshActionVisibility()
    }

    /**
     * Host callbacks; each action invokes its listener before closing the dialog.
     */
    interface DeleteListener {
        fun onDelete()
    }

    interface WallpaperDownloadListener {
        fun onDownload()
    }

    interface RemoveInGroupListener {
        fun onRemoveFromGroup()
    }

    interface NotInterestListener {
        fun onNotInterest()
    }
}
