package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A banner's page factory under the name the guide pages use; see BannerViewFactory.
 */
public interface BannerCreator<T> extends BannerViewFactory<T> {

    View createBannerView(Context context, int position, T data);

    @Override
    default View createView(Context context, int position, T bean) {
        return createBannerView(context, position, bean);
    }
}
