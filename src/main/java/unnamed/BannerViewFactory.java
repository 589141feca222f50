package unnamed;

import android.content.Context;
import android.view.View;

/** Builds the view of one banner page from its data item. */
public interface BannerViewFactory<T> {
    View createView(Context context, int position, T bean);
}
