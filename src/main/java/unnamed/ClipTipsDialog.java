package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.hk.ugc.R;

/**
 * The tips shown before a picture is clipped for a wallpaper (how to move and scale it, the size
 * it must have). Its confirm button closes it and tells the listener, which stops it from showing
 * again.
 */
public class ClipTipsDialog extends BaseDialog {
    public final View.OnClickListener listener;
    public DialogClipWallpaperTipsBinding binding;

    public ClipTipsDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.ReportDialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogClipWallpaperTipsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        binding.tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
