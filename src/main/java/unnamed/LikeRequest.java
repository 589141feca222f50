package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.http.models.ModelLike;

/**
 * One like or unlike of a comment (type "1") or a reply (type "2") sent from a comment row. The
 * row learns the new state only once the server accepted it; the click is reported under the
 * page it came from.
 */
public class LikeRequest {
    public final LikeStateListener listener;
    public final String pageSource;

    public LikeRequest(LikeStateListener listener, String pageSource) {
        this.listener = listener;
        this.pageSource = pageSource;
    }

    public void send(Context context, String targetId, String type, String commentId, String authorId, final boolean like) {
        AppEventReporter.getInstance().reportPageClick(new EventBuilder().setPageName(pageSource)
                .setClickName(like ? "like" : "unlike").setContentId(commentId).build());
        new ModelLike().like(context, targetId, type, commentId, authorId, like, new DataCallback<Object>() {
            @Override
            public void onDataSucess(Object data) {
                if (listener != null) {
                    listener.onLikeChanged(like);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }
}
