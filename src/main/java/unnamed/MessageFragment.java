package unnamed;

import android.view.View;

import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.events.EventRefreshMsgView;
import com.gartelin.pictorial.ninetwo.haokanugc.message.MessageInnerView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import com.hk.ugc.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab of the main page: the user's messages (MessageInnerView) at the root of a view
 * stack, so the views they open (conversations) stack on top and back returns to the list.
 * Tapping the tab while new messages wait (EventRefreshMsgView) shows the list again.
 */
public class MessageFragment extends BaseFragment {

    public BaseViewContainer viewContainer;
    public MessageInnerView messageView;

    @Override
    public int getLayoutId() {
        return R.layout.feed_fragment_message;
    }

    @Override
    public void initViews(View rootView) {
        viewContainer = rootView.findViewById(R.id.feed_message_container);
        messageView = rootView.findViewById(R.id.feed_message_view);
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessages(EventRefreshMsgView event) {
        if (messageView != null) {
            messageView.onShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewContainer != null) {
            viewContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewContainer != null) {
            viewContainer.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        if (viewContainer != null) {
            viewContainer.onDestroy();
        }
        super.onDestroyView();
    }
}
