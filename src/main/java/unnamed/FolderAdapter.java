/*
 * Binds the picture picker's folder list to RecyclerView rows and reports the tapped folder to a
 * listener set after construction. Each holder remembers the folder it was last bound to, and its
 * click handler reads that folder and the adapter's listener only at tap time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * The folders of the picture picker: cover, name (the first folder, of all media, is "All
 * pictures") and count. A tap hands the folder to the item click listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    public final Context context;
    public final List<SelectFolderBean> folders;
    public ItemClickListener itemClickListener;

    public FolderAdapter(Context context, List<SelectFolderBean> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.social_item_select_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        SelectFolderBean folder = folders.get(position);
        holder.folder = folder;
        // Position 0 always shows the localized all-pictures label, whatever its name is; any
        // other folder without a name falls back to the same label.
        holder.nameView.setText(position == 0 || TextUtils.isEmpty(folder.folderName)
                ? MultiLangManager.getString("selectimgall", R.string.selectimgall) : folder.folderName);
        holder.countView.setText(String.valueOf(folder.imgCount));
        // coverUrl is preferred, and firstImagePath is used when it is empty.
        String cover = TextUtils.isEmpty(folder.coverUrl) ? folder.firstImagePath : folder.coverUrl;
        if (TextUtils.isEmpty(cover)) {
            // Clearing the image keeps a recycled row from showing the previous folder's cover.
            holder.coverView.setImageDrawable(null);
        } else {
            Glide.with(context).load(cover).into(holder.coverView);
        }
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView nameView;
        public final TextView countView;
        public SelectFolderBean folder;

        public FolderHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.social_folder_cover);
            nameView = itemView.findViewById(R.id.social_folder_name);
            countView = itemView.findViewById(R.id.social_folder_count);
            // The handler is attached once per holder. Because it reads folder and
            // itemClickListener when tapped, it follows rebinding and a listener set later, and it
            // does nothing before the first bind.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null && folder != null) {
                    itemClickListener.onItemClick(folder);
                }
            });
        }
    }
}
