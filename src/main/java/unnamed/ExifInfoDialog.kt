/*
 * Shows a dialog with a photo's camera, exposure and focal-length details taken from a
 * DetailPageBean. The caller hands over the bean with setDetailBean, and onViewCreated then fills
 * the views once through showExifInfo. Each row is hidden when its value is missing. The exposure
 * row joins aperture, shutter time and ISO into one line. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.hk.ugc.R

class ExifInfoDialog : BaseDialogFragment() {

    private var bindingOrNull: DialogExifInfoBinding? = null
    private var detailBean: DetailPageBean? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * bindingOrNull is null then.
     */
    val binding: DialogExifInfoBinding
        get() = bindingOrNull!!

    fun showExifInfo() {
            binding.tvCameraLabel.text = ResourceUtils.getString("qiCaiWithMaoHao", R.string.qiCaiWithMaoHao)
            binding.tvExposureLabel.text = ResourceUtils.getString("baoGuangMaoHao", R.string.baoGuangMaoHao)
            binding.tvFocalLengthLabel.text = ResourceUtils.getString("jiaoJuWithMaoHao", R.string.jiaoJuWithMaoHao)

            binding.tvCameraInfo?.text = detailBean?.cameraInfo
            // Hide the exposure row when there is no aperture, shutter or ISO to show
            if (TextUtils.isEmpty(detailBean?.aperture) || "0" == detailBean?.aperture) {
                // The row is hidden only when the aperture is also missing or "0" and the shutter
                // is empty. For example, an aperture of "0", an empty shutter and an ISO of "0"
                // hides it, but a non-zero ISO keeps it.
                if (TextUtils.isEmpty(detailBean?.shutter) && TextUtils.isEmpty(detailBean?.iso)) {
                    binding.tvExposureInfo.visibility = View.GONE
                    binding.tvExposureLabel.visibility = View.GONE
                } else if (TextUtils.isEmpty(detailBean?.shutter) && "0" == detailBean?.iso) {
                    binding.tvExposureInfo.visibility = View.GONE
                    binding.tvExposureLabel.visibility = View.GONE
                }
            }

            if (TextUtils.isEmpty(detailBean?.cameraInfo)) {
                binding.tvCameraLabel.visibility = View.GONE
                binding.tvCameraInfo.visibility = View.GONE
            }
            if (TextUtils.isEmpty(detailBean?.focalLength)) {
                binding.tvFocalLengthLabel.visibility = View.GONE
                binding.tvFocalLength.visibility = View.GONE
            }

            // Builds the exposure line in the order aperture, shutter, ISO. Aperture and ISO are
            // skipped when empty or "0". With aperture "2.8", no shutter and ISO "100", the text
            // is the formatted aperture, then a separator, then the formatted ISO.
            val stringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(detailBean?.aperture) && "0" != detailBean?.aperture) {
                val sp = ResourceUtils.getFormattedString("exifTextAperture", R.string.exifTextAperture, detailBean?.aperture)
                stringBuilder.append(sp)
            }
            if (!TextUtils.isEmpty(detailBean?.shutter)) {
                // 曝光时间
                val sp = ResourceUtils.getFormattedString("exifTextExposureTime", R.string.exifTextExposureTime, detailBean?.shutter)
                // A separator goes in only after an earlier part, so the line never starts with
                // one; "zh" gets a full-width comma.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    if (ScreenMetrics.langCode == "zh") {
                        stringBuilder.append("，")
                    } else {
                        stringBuilder.append(", ")
                    }
                }
                stringBuilder.append(sp)
            }
            if (!TextUtils.isEmpty(detailBean?.iso) && "0" != detailBean?.iso) {
                // ISO
                val sp = ResourceUtils.getFormattedString("exifISO", R.string.exifISO, detailBean?.iso)
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    if (ScreenMetrics.langCode == "zh") {
                        stringBuilder.append("，")
                    } else {
                        stringBuilder.append(", ")
                    }
                }
                stringBuilder.append(sp)
            }
            binding.tvExposureInfo?.text = stringBuilder
            binding.tvFocalLength?.text = detailBean?.focalLength
        }

    /**
     * Must be called before the view is created, since the bean is read only when onViewCreated
     * runs showExifInfo.
     */
    fun setDetailBean(detailBean: DetailPageBean?) {
        this.detailBean = detailBean
    }

    /**
     * Returns 0 because onCreateView inflates the layout through DialogExifInfoBinding instead.
     */
    override fun getLayoutResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomDialogFeedShare)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingOrNull = DialogExifInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment holds no destroyed views.
        bindingOrNull = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        showExifInfo()
    }
}
