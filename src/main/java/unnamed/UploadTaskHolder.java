package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadTaskImageBean;
import com.hk.ugc.R;

/**
 * Row of the big image flow for a post that is still being uploaded: its picture, the upload's
 * progress and its state, refreshed as the upload task reports.
 */
public class UploadTaskHolder extends LoadMoreAdapter.FooterHolder {

    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView stateView;
    public UploadTaskImageBean taskBean;

    public UploadTaskHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_upload_task, parent, false));
        imageView = itemView.findViewById(R.id.feed_upload_image);
        progressBar = itemView.findViewById(R.id.feed_upload_progress);
        stateView = itemView.findViewById(R.id.feed_upload_state);
    }

    public void bind(UploadTaskImageBean bean) {
        taskBean = bean;
        Glide.with(itemView.getContext()).load(bean.url).into(imageView);
        refreshState();
    }

    /** Shows the task's progress (0..1) as a percentage. */
    public void updateProgress() {
        int percent = Math.round(taskBean.getTask().getProgress() * 100);
        progressBar.setProgress(percent);
        if (taskBean.getTask().getStatus() == UploadStatus.STATUS_UPLOADING) {
            stateView.setText(itemView.getContext().getString(R.string.feed_upload_uploading, percent));
        }
    }

    public void refreshState() {
        UploadStatus status = taskBean.getTask().getStatus();
        if (status == UploadStatus.STATUS_UPLOADING) {
            updateProgress();
        } else if (status == UploadStatus.STATUS_UPLOAD_ERROR) {
            stateView.setText(R.string.feed_upload_failed);
        } else if (status == UploadStatus.STATUS_UPLOAD_SUCCESS) {
            progressBar.setProgress(100);
            stateView.setText(R.string.feed_upload_done);
        } else {
            progressBar.setProgress(0);
            stateView.setText(R.string.feed_upload_waiting);
        }
    }
}
