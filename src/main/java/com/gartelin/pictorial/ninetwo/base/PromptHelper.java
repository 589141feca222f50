/*
 * Manages four prompt views (loading, network error, data error and no content) that it inflates
 * once and adds, hidden, to a page's container. promptState records the one requested, 0 none, 1
 * loading, 2 network error, 3 data error and 4 no content, and the same numbers select views in
 * getPromptView and replacePromptView and are passed to onRetry. Each show method sets the state,
 * then either shows its own view and hides the rest, or, when the callback's isCustomPrompt is
 * true, hides them all and has the callback draw its own. Taps on the error and no-content views
 * send the current state back through the callback.
 */
package com.gartelin.pictorial.ninetwo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.pictorial.R;

import unnamed.CommonUtil;
import unnamed.MultiLangManager;

public class PromptHelper implements View.OnClickListener {
	
	/**
	 * Fixed at construction; replacePromptView swaps views inside it.
	 */
	public final ViewGroup container;
	public View loadingView, netErrorView, dataErrorView, noContentView;
	public PromptCallback callback;
	/**
	 * Set by each show call even when the callback draws a custom prompt, so isError, isLoading
	 * and isShowing reflect the request rather than which built-in view is visible.
	 */
	public int promptState = 0;
	
	public PromptHelper(Context context, ViewGroup container, PromptCallback promptCallback) {
		// Inflated with the container as parent for layout params but not attached; they are added
		// below in a fixed order.
		loadingView = LayoutInflater.from(context).inflate(R.layout.layout_prompt_loading, container, false);
		netErrorView = LayoutInflater.from(context).inflate(R.layout.layout_prompt_neterror, container, false);
		dataErrorView = LayoutInflater.from(context).inflate(R.layout.layout_prompt_dataerror, container, false);
		noContentView = LayoutInflater.from(context).inflate(R.layout.layout_prompt_nocontent, container, false);
		// All start hidden, so nothing shows until a show method is called.
		loadingView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.GONE);
		dataErrorView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);

		this.container = container;
		container.addView(loadingView);
		container.addView(netErrorView);
		container.addView(dataErrorView);
		container.addView(noContentView);

		// Only the two refresh icons and the empty title take taps; the loading view has no
		// listener.
		netErrorView.findViewById(R.id.iv_refresh).setOnClickListener(this);
		dataErrorView.findViewById(R.id.iv_refresh).setOnClickListener(this);
		noContentView.findViewById(R.id.empty_title).setOnClickListener(this);

		// May be null; every use in this class checks it first.
		callback = promptCallback;

		((TextView)netErrorView.findViewById(R.id.netErrorTips)).setText(MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
		((TextView)noContentView.findViewById(R.id.empty_title)).setText(MultiLangManager.getString("noContentNow", R.string.noContentNow));
		((TextView)dataErrorView.findViewById(R.id.tv_error_tips)).setText(MultiLangManager.getString("dataError", R.string.dataError));
	}

	/**
	 * Returns to state 0, hides everything and tells the callback through onPromptChanged.
	 */
	public void reset() {
		promptState = 0;
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
		if (noContentView != null) {
			noContentView.setVisibility(View.GONE);
		}
		if (dataErrorView != null) {
			dataErrorView.setVisibility(View.GONE);
		}
		if (callback != null) {
			callback.onPromptChanged();
		}
	}

	public View getDataErrorView() {
		return dataErrorView;
	}

	/**
	 * Tags match promptState values; any other tag returns null.
	 */
	public View getPromptView(int tag) {
		switch (tag) {
			case 1:
				return loadingView;
			case 2:
				return netErrorView;
			case 3:
				return dataErrorView;
			case 4:
				return noContentView;
			default:
				return null;
		}
	}

	public View getLoadingView() {
		return loadingView;
	}

	public View getNetErrorView() {
		return netErrorView;
	}

	public View getNoContentView() {
		return noContentView;
	}

	public boolean isError() {
		// Network error (2) and data error (3) both count as errors.
		return promptState == 2 || promptState == 3;
	}

	public boolean isLoading() {
		return promptState == 1;
	}

	public void retry() {
		// Nothing to retry while no prompt or only loading is set; e.g. state 2 calls onRetry(2).
		if (callback == null || promptState == 0 || promptState == 1) {
			return;
		}

		callback.onRetry(promptState);
	}

	/**
	 * Each case removes the current view, adds the new one at the end only when it has no parent,
	 * and starts it hidden; promptState is unchanged, the new view gets no tap listener from this
	 * class, and a tag outside 1 to 4 does nothing.
	 */
	public void replacePromptView(int tag, View state) {
		switch (tag) {
			case 1:
				container.removeView(loadingView);
				if (state.getParent() == null) {
					container.addView(state);
				}
				loadingView = state;
				loadingView.setVisibility(View.GONE);
				break;
			case 2:
				container.removeView(netErrorView);
				if (state.getParent() == null) {
					container.addView(state);
				}
				netErrorView = state;
				netErrorView.setVisibility(View.GONE);
				break;
			case 3:
				container.removeView(dataErrorView);
				if (state.getParent() == null) {
					container.addView(state);
				}
				dataErrorView = state;
				dataErrorView.setVisibility(View.GONE);
				break;
			case 4:
				container.removeView(noContentView);
				if (state.getParent() == null) {
					container.addView(state);
				}
				noContentView = state;
				noContentView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * A view with no layout params gets MATCH_PARENT width and the given height; views with params
	 * keep their width.
	 */
	public void setHeight(int height) {

		if (loadingView != null) {
			ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			layoutParams.height = height;
			loadingView.setLayoutParams(layoutParams);
		}
		if (dataErrorView != null) {
			ViewGroup.LayoutParams layoutParams = dataErrorView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			layoutParams.height = height;
			dataErrorView.setLayoutParams(layoutParams);
		}
		if (noContentView != null) {
			ViewGroup.LayoutParams layoutParams = noContentView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			layoutParams.height = height;
			noContentView.setLayoutParams(layoutParams);
		}
		if (netErrorView != null) {
			ViewGroup.LayoutParams layoutParams = netErrorView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			layoutParams.height = height;
			netErrorView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * A view with no layout params gets MATCH_PARENT height and the given width; views with params
	 * keep their height.
	 */
	public void setWidth(int width) {
		if (loadingView != null) {
			ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			layoutParams.width = width;
			loadingView.setLayoutParams(layoutParams);
		}
		if (dataErrorView != null) {
			ViewGroup.LayoutParams layoutParams = dataErrorView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			layoutParams.width = width;
			dataErrorView.setLayoutParams(layoutParams);
		}
		if (noContentView != null) {
			ViewGroup.LayoutParams layoutParams = noContentView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			layoutParams.width = width;
			noContentView.setLayoutParams(layoutParams);
		}
		if (netErrorView != null) {
			ViewGroup.LayoutParams layoutParams = netErrorView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			layoutParams.width = width;
			netErrorView.setLayoutParams(layoutParams);
		}
	}

	public void setCallback(PromptCallback promptCallback) {
		callback = promptCallback;
	}

	/**
	 * Unlike the other show methods, this ignores isCustomPrompt and calls no callback.
	 */
	public void showLoading() {
		promptState = 1;
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
		if (noContentView != null) {
			noContentView.setVisibility(View.GONE);
		}
		if (dataErrorView != null) {
			dataErrorView.setVisibility(View.GONE);
		}
	}

	public void showDataError() {
		promptState = 3;
		// With no callback, or one whose isCustomPrompt is false, the built-in view is shown and
		// onPromptChanged fires; otherwise the callback draws its own prompt, every built-in view
		// is hidden and onPromptChanged is not called.
		if (callback == null || !callback.isCustomPrompt()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (netErrorView != null) {
				netErrorView.setVisibility(View.GONE);
			}
			if (noContentView != null) {
				noContentView.setVisibility(View.GONE);
			}
			if (dataErrorView != null) {
				dataErrorView.setVisibility(View.VISIBLE);
			}
			if (callback != null) {
				callback.onPromptChanged();
			}
			return;
		}

		// The callback runs before the built-in views are hidden, so it sees them as they were.
		callback.showCustomError();
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
		if (noContentView != null) {
			noContentView.setVisibility(View.GONE);
		}
		if (dataErrorView != null) {
			dataErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (CommonUtil.isDoubleClick(v)) {
			return;
		}
		// Same state check as retry, after the double-tap filter; e.g. a tap on the no-content
		// title in state 4 calls onRetry(4).
		if (callback == null || promptState == 0 || promptState == 1) {
			return;
		}

		callback.onRetry(promptState);
	}

	/**
	 * Like showLoading, but honours isCustomPrompt and notifies the callback.
	 */
	public void showLoadingWithCallback() {
		promptState = 1;
		if (callback == null || !callback.isCustomPrompt()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			if (netErrorView != null) {
				netErrorView.setVisibility(View.GONE);
			}
			if (noContentView != null) {
				noContentView.setVisibility(View.GONE);
			}
			if (dataErrorView != null) {
				dataErrorView.setVisibility(View.GONE);
			}

			if (callback != null) {
				callback.onPromptChanged();
			}
			return;
		}

		callback.showCustomLoading();
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
		if (noContentView != null) {
			noContentView.setVisibility(View.GONE);
		}
		if (dataErrorView != null) {
			dataErrorView.setVisibility(View.GONE);
		}
	}

	public void showNetError() {
		promptState = 2;
		if (callback == null || !callback.isCustomPrompt()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (netErrorView != null) {
				netErrorView.setVisibility(View.VISIBLE);
			}
			if (noContentView != null) {
				noContentView.setVisibility(View.GONE);
			}
			if (dataErrorView != null) {
				dataErrorView.setVisibility(View.GONE);
			}
			if (callback != null) {
				callback.onPromptChanged();
			}
			return;
		}

		// Shares showCustomError with showDataError; only promptState tells them apart, 2 here and
		// 3 there.
		callback.showCustomError();
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
		if (noContentView != null) {
			noContentView.setVisibility(View.GONE);
		}
		if (dataErrorView != null) {
			dataErrorView.setVisibility(View.GONE);
		}
	}

	public void showNoContent() {
		promptState = 4;
		if (callback == null || !callback.isCustomPrompt()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (netErrorView != null) {
				netErrorView.setVisibility(View.GONE);
			}
			if (noContentView != null) {
				noContentView.setVisibility(View.VISIBLE);
			}
			if (dataErrorView != null) {
				dataErrorView.setVisibility(View.GONE);
			}
			if (callback != null) {
				callback.onPromptChanged();
			}
			return;
		}

		callback.showCustomNoContent();
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
		if (noContentView != null) {
			noContentView.setVisibility(View.GONE);
		}
		if (dataErrorView != null) {
			dataErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * This method and those below up to setViewsHeight are other names that only forward to the
	 * methods above.
	 */
	public void hideAll() {
		reset();
	}

	public void showNoData() {
		showNoContent();
	}

	public void showServerError() {
		showDataError();
	}

	public void showLoadingAndNotify() {
		showLoadingWithCallback();
	}

	/** Hides the loading prompt; another prompt on screen stays. */
	public void dismissLoading() {
		// Goes through reset, so the callback's onPromptChanged fires too.
		if (promptState == 1) {
			reset();
		}
	}

	/**
	 * True for any state but 0, including a prompt the callback draws itself.
	 */
	public boolean isShowing() {
		return promptState != 0;
	}

	public boolean isLoadingShowing() {
		return isLoading();
	}

	public boolean isErrorShowing() {
		return isError();
	}

	public void notifyRetry() {
		retry();
	}

	public void replaceStateView(int tag, View view) {
		replacePromptView(tag, view);
	}

	public void setViewsHeight(int height) {
		setHeight(height);
	}

	/**
	 * isCustomPrompt is asked again on every show call except showLoading, so its answer may
	 * change between calls. The page's own names for the same calls (canShowPrompt, onPromptReset,
	 * onErrorAction, onLoadingAction, onNoContentAction) are where the defaults lead.
	 */
	public interface PromptCallback {

		/**
		 * Each of these defaults forwards to the hook named after it, which has an empty body or
		 * returns false, so a callback may implement either name.
		 */
		default void onPromptChanged() {
			onPromptReset();
		}

		default void onPromptReset() {
		}

		// true: the callback shows its own prompt instead of the built-in views
		default boolean isCustomPrompt() {
			return canShowPrompt();
		}

		/**
		 * False by default, so the built-in views are used unless a callback opts in.
		 */
		default boolean canShowPrompt() {
			return false;
		}

		default void showCustomError() {
			onErrorAction();
		}

		default void onErrorAction() {
		}

		default void showCustomLoading() {
			onLoadingAction();
		}

		default void onLoadingAction() {
		}

		/**
		 * The only method without a default; it receives 2, 3 or 4, the state set when retry was
		 * asked, since states 0 and 1 never reach it.
		 */
		void onRetry(int state);

		default void showCustomNoContent() {
			onNoContentAction();
		}

		default void onNoContentAction() {
		}
	}

}
