/*
 * The adapter reads the caller's list directly, without copying it, so the caller's changes appear
 * after a notify call. Rows with work type 1 use the add layout with two buttons; every other row
 * uses the picture layout. Every click goes through click, which drops taps on rows being removed
 * and quick repeat taps, then passes the click type, the position and the row's bean to the
 * listener. The two getters filter that same list: work type 2 only, or everything except type 1.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ui.PictorialGuideActivity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers the user is about to add to the lock screen: the system wallpaper (work type -1),
 * the pictures picked (work type 2), and the trailing cell (work type 1) with which to pick one
 * more (click type TYPE_CHOOSE) or to browse the app's pictures (TYPE_OTHER). Tapping a wallpaper
 * previews the wallpapers from it (TYPE_PREVIEW).
 */
public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CHOOSE = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_PREVIEW = 2;

    private static final int VIEW_WALLPAPER = 0;
    private static final int VIEW_ADD = 1;

    public interface OnItemClickListener {
        void onItemClick(int type, int position, UploadBean uploadBean);
    }

    private final Activity activity;
    /**
     * This list is shared with the caller, who must notify the adapter after changing it.
     */
    private final List<UploadBean> items;
    private final OnItemClickListener listener;

    public UploadAdapter(Activity activity, List<UploadBean> items, OnItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /** The pictures the user picked. */
    public List<UploadBean> getUploadedItems() {
        List<UploadBean> result = new ArrayList<>();
        for (UploadBean bean : items) {
            if (bean.getWorkType() == 2) {
                result.add(bean);
            }
        }
        return result;
    }

    /** Every wallpaper to add: the system wallpaper and the pictures picked. */
    public List<UploadBean> getSelectedItems() {
        List<UploadBean> result = new ArrayList<>();
        for (UploadBean bean : items) {
            if (bean.getWorkType() != 1) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only work type 1 gets the add cell; type -1, type 2 and any other value share the
        // picture view.
        return items.get(position).getWorkType() == 1 ? VIEW_ADD : VIEW_WALLPAPER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_ADD) {
            View view = inflater.inflate(R.layout.core_guide_add_item, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            // The holder is read at click time instead of capturing a position, so moved or
            // removed rows report their current place.
            view.findViewById(R.id.iv_add).setOnClickListener(v -> click(TYPE_CHOOSE, holder));
            view.findViewById(R.id.tv_other).setOnClickListener(v -> click(TYPE_OTHER, holder));
            return holder;
        }
        View view = inflater.inflate(R.layout.core_guide_image_item, parent, false);
        // The check mark in the shared image layout stays hidden in this list.
        view.findViewById(R.id.iv_check).setVisibility(View.GONE);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // Preview positions count the wallpapers only, which all come before the trailing cell.
            click(TYPE_PREVIEW, holder);
        });
        return holder;
    }

    private void click(int type, RecyclerView.ViewHolder holder) {
        // The binding adapter position is current at click time; NO_POSITION means the row is
        // being removed.
        int position = holder.getBindingAdapterPosition();
        // Also returns when CommonUtil.isDoubleClick reports a repeat tap on this row view, so a
        // quick second tap does nothing.
        if (position == RecyclerView.NO_POSITION || CommonUtil.isDoubleClick(holder.itemView)) {
            return;
        }
        // The listener is not null-checked, so the constructor must be given a real one.
        listener.onItemClick(type, position, items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add cell has fixed content, so it needs no binding.
        if (getItemViewType(position) == VIEW_ADD) {
            return;
        }
        UploadBean bean = items.get(position);
        Object source;
        // The system wallpaper row shows the activity's wallpaperUri only when hosted by
        // PictorialGuideActivity. In any other activity, it falls through to the image-list
        // branch.
        if (bean.getWorkType() == -1 && activity instanceof PictorialGuideActivity) {
            source = ((PictorialGuideActivity) activity).wallpaperUri;
        } else {
            // Takes the bean's first picture: its clip URL when that is set, otherwise its full
            // URL. A null or empty image list gives a null source.
            source = bean.imgList == null || bean.imgList.isEmpty() ? null
                    : (bean.imgList.get(0).getClipImgUrl() != null ? bean.imgList.get(0).getClipImgUrl()
                    : bean.imgList.get(0).getImgUrl());
        }
        // Glide is tied to the activity's lifecycle, and the placeholder color shows until the
        // image arrives.
        Glide.with(activity).load(source).placeholder(R.color.glide_placeholder)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_image));
    }
}
