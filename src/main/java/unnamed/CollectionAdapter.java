/*
 * Each holder remembers the bean it was last bound to, and its picture, check box and remove
 * listeners act on that bean, so after recycling they follow the item on screen. The check box
 * writes straight into bean.isSelected, which the owner reads back through getUploadBeans. The
 * adapter never changes the list itself; removeAction only receives the bean. The item width is
 * taken from layout changes into one field shared by all holders.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * The pictures offered for the lock-screen magazine (LockMagazineGuideDialog), side by side: a
 * tap on a picture opens it for publishing, its check box chooses it for upload (isSelected), its
 * remove button takes it away.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.PictureHolder> {

    /** What is done with the picture of a tapped item. */
    public interface ItemAction {
        void onAction(UploadBean bean);
    }

    public final Context context;
    /**
     * Held as given, not copied; changes the caller makes to it show after a notify call.
     */
    public final List<UploadBean> uploadBeans;
    public final ItemAction createAction;
    public final ItemAction removeAction;
    /** Width of an item as laid out (0 until one was). */
    public int itemWidth;

    public CollectionAdapter(Context context, List<UploadBean> uploadBeans, ItemAction createAction, ItemAction removeAction) {
        this.context = context;
        this.uploadBeans = uploadBeans;
        this.createAction = createAction;
        this.removeAction = removeAction;
    }

    public List<UploadBean> getUploadBeans() {
        return uploadBeans;
    }

    /**
     * The width of whichever item was laid out last, or 0 before any layout.
     */
    public int getItemsWidth() {
        return itemWidth;
    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of throwing.
        return uploadBeans == null ? 0 : uploadBeans.size();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(context).inflate(R.layout.social_item_lock_magazine, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        UploadBean bean = uploadBeans.get(position);
        holder.bean = bean;
        // setChecked fires no click listener, so binding never writes back into isSelected.
        holder.checkBox.setChecked(bean.isSelected);
        // An in-memory bitmap takes precedence. Otherwise the first picture's clipped URL is used,
        // falling back to the full URL when the clipped one is empty.
        if (bean.bitmap != null) {
            holder.pictureView.setImageBitmap(bean.bitmap);
        } else if (bean.imgList != null && !bean.imgList.isEmpty()) {
            SelectImgBean img = bean.imgList.get(0);
            String url = TextUtils.isEmpty(img.getClipImgUrl()) ? img.getImgUrl() : img.getClipImgUrl();
            Glide.with(context).load(url).into(holder.pictureView);
        } else {
            // Clearing the image keeps a recycled view from showing the picture of its previous
            // item.
            holder.pictureView.setImageDrawable(null);
        }
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        public final ImageView pictureView;
        public final CheckBox checkBox;
        public final View removeView;
        public UploadBean bean;

        public PictureHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.social_magazine_picture);
            checkBox = itemView.findViewById(R.id.social_magazine_check);
            removeView = itemView.findViewById(R.id.social_magazine_remove);
            // r - l is the new width in pixels; for example, left 0 and right 320 store 320. Every
            // holder writes the same field.
            itemView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> itemWidth = r - l);
            pictureView.setOnClickListener(v -> {
                // bean is null until the first bind, so an early tap is ignored.
                if (createAction != null && bean != null) {
                    createAction.onAction(bean);
                }
            });
            checkBox.setOnClickListener(v -> {
                if (bean != null) {
                    // The click has already toggled the box, so isChecked is the new state.
                    bean.isSelected = checkBox.isChecked();
                }
            });
            removeView.setOnClickListener(v -> {
                // The bean is only handed to removeAction; the list and the display stay as they
                // are here.
                if (removeAction != null && bean != null) {
                    removeAction.onAction(bean);
                }
            });
        }
    }
}
