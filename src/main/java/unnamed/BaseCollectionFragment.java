/*
 * Base fragment that shows a paged grid of albums in a RecyclerView and keeps the grid in step
 * with album, image, login and subscription events from EventBus. initViews builds the grid,
 * decides isOwner and adds item spacing. initData then creates the adapter over albumList and adds
 * the prefetch scroll listener, and onResume starts the first load. Subclasses supply the item
 * listener, source name, column count and collection type, and do the actual fetch after
 * loadDataFromNet marks isLoading, handing results to onDataLoaded. Most owner-only events reset
 * the adapter and reload page 1, while rename, visibility, exit and unsubscribe events edit
 * albumList in place.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupIsVisible;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventExitGroup;
import com.gartelin.pictorial.ninetwo.events.EventJoinAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.events.EventWallpaperSetAsSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;
import com.gartelin.pictorial.ninetwo.http.models.GetCollectionListApi;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCollectionFragment extends BaseFragment {

	public GetCollectionListApi mGetCollectionListApi;
	public RecyclerView recyclerView;
	public TextView contentView;
	public GridLayoutManager gridLayoutManager;
	public AccountPageCallback accountPageCallback;
	public PersonalAlbumAdapter collectionAdapter;
	/**
	 * Guards loadNextPage: while true, every load request is dropped, including event-driven
	 * refreshes and scroll prefetch.
	 */
	public boolean isLoading;//是否正在加载
	/**
	 * Read only by the prefetch check; the code here only ever sets it to true, on refreshes.
	 */
	public boolean hasMore = true;//是否还有更多数据
	public int pageCount;
	/**
	 * Set to 1 by every refresh path; nothing in this class advances it, so paging past the first
	 * page belongs to subclasses.
	 */
	public int page;
	/**
	 * Computed in initViews and false unless targetUserId was set; most event handlers return
	 * early when it is false, so another user's page ignores those events.
	 */
	public boolean isOwner;//是主页还是他人主页
	public boolean isScrolling;//是否正在滚动
	/**
	 * Lets onResume start the initial load once; later resumes don't reload.
	 */
	public boolean firstResume = true;
	public String logTag = "BaseCollectionFragment";
	public boolean selectMode;//选择模式
	/**
	 * Backing list for the adapter; event handlers change it and then notify collectionAdapter by
	 * position or with a full redraw.
	 */
	public List<PersonalCenterAlbumInfoBean> albumList = new ArrayList<>();
	public String targetUserId;
	public String defaultUserId;
	public boolean editable;



	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_collection_layout;
	}

	public RecyclerView getRecyclerView(){
		return recyclerView;
	}

	public TextView getContentView(){
		return contentView;
	}


	/**
	 * 初始化滚动监听
	 */
	@Override
	public void initListeners(){
		// Without a RecyclerView there is nothing to listen to; otherwise the scroll-to-top button
		// is re-evaluated on every scroll delta.
		if (recyclerView == null)
			return;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				refreshTopButtonState(BaseCollectionFragment.this);
			}
		});
	}

	public void resetAdapter() {
		collectionAdapter.resetState();
	}

	/**
	 * 创建适配器使用的数据源
	 */
	public abstract ItemClickListener createDataSource();


	/**
	 * 数据来源名字
	 */
	public abstract String getSourceName();


	/**
	 * 列表的列数
	 */
	public abstract int getSpanCount();

	/**
	 * 当前的列表类型
	 */
	public abstract CollectionType getCollectionType();

	public boolean shouldShowEmptyView() {
		return false;
	}

	/**
	 * 初始化适配器
	 */
	@Override
	public void initData() {
		// Resets both load flags and empties albumList so the new adapter starts from nothing;
		// recyclerView must already be set by initViews, since it is used without a null check
		// below.
		isLoading = false;
		hasMore = true;
		albumList.clear();
		collectionAdapter = new PersonalAlbumAdapter(attachedContext, albumList,isOwner, createDataSource(), getCollectionType());
		// Retry requests from the adapter are forwarded to promptHelper only when one exists.
		collectionAdapter.setListener(()->notifyRetryIfNeeded());
		recyclerView.setAdapter(collectionAdapter);
		collectionAdapter.onFilterChanged(recyclerView, getSourceName());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				try {
					// The listener can fire after the fragment loses its context or its activity
					// is destroyed; these checks stop it from touching state then.
					if (getActivityContext(BaseCollectionFragment.this) == null){
						return;
					}
					if (BaseCollectionFragment.this.getActivity() == null){
						return;
					}
					if (BaseCollectionFragment.this.getActivity().isDestroyed()){
						return;
					}
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
						isScrolling = true;
					} else if (newState == RecyclerView.SCROLL_STATE_IDLE){
						isScrolling = false;
					}
					// Prefetch is checked only when scrolling stops or a drag begins, not while
					// settling. It fires when the last visible position is within 10 of the end:
					// with 30 albums and last visible index 20, 20 + 10 >= 30 loads; at index 19
					// it doesn't.
					if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING){
						if (hasMore && !isLoading){
							if (getGridLayoutManager(BaseCollectionFragment.this).findLastVisibleItemPosition() + 10 >= albumList.size()){
								loadNextPage(false);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// Subclasses get this hook only after the adapter is attached and the prefetch listener is
		// in place.
		onAdapterReady();

	}

	public abstract void onAdapterReady();


	/**
	 * The whole call is dropped while a load is running, so a refresh requested mid-load is lost,
	 * not queued. clearPrev only resets page; it doesn't clear albumList.
	 */
	public void loadNextPage(boolean clearPrev) {
		if (isLoading) {
			return;
		}
		if (clearPrev) {
			page = 1;
		}
		loadDataFromNet();
	}

	public void loadDataFromNet() {
		// In this class only initData sets isLoading back to false. Whoever finishes a load
		// must clear it, or every later load and prefetch is skipped.
		isLoading = true;
		Logger3.d(logTag, "getDataFromNet:" + getCollectionType());
	}



	/**
	 * start is the list position where the new items begin. For start 0 the items are appended and
	 * everything is redrawn; albumList isn't cleared here, so callers reset it first. Other starts
	 * append and notify just the inserted range, e.g. start 20 with 10 items notifies positions 20
	 * to 29. A null or empty page appends nothing.
	 */
	public void onDataLoaded(int start, List<PersonalCenterAlbumInfoBean> datas){
		Logger3.d(logTag, "notifyAdapterData start:" + start + ",page:" + getCollectionType());
		if (start == 0) {
			if (datas != null && datas.size() > 0) {
				albumList.addAll(datas);
			}
			if (collectionAdapter == null)
				return;
			collectionAdapter.notifyDataSetChanged();
		}else{
			if (datas != null && datas.size() > 0) {
				albumList.addAll(datas);
				collectionAdapter.notifyItemRangeInserted(start, datas.size());
			}
		}
	}


	//创建空数据视图
	public View createEmptyView(int layoutId){
		// The content container is passed only for layout params; the view isn't attached here,
		// the caller installs it.
		View view = LayoutInflater.from(attachedContext).inflate(layoutId, getContentContainer(), false);
		ImageView imgEmptyView = view.findViewById(R.id.img_empty);
		imgEmptyView.setImageResource(R.drawable.empty_posts_account);
		return view;
	}

	private void notifyRetryIfNeeded() {
		if (promptHelper != null) {
			promptHelper.notifyRetry();
		}
	}


	public GetCollectionListApi getCollectionListApi() {
		if(mGetCollectionListApi==null){
			mGetCollectionListApi =new GetCollectionListApi(attachedContext);
		}
		return mGetCollectionListApi;
	}

	public final void updateScrollTopButton() {
		if (accountPageCallback == null) {
			return;
		}
		// Returns 0 when the top item is fully visible and -1 when no item is, as with an empty
		// list; both hide the button, and any other position shows it.
		int firstVisibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
		if (firstVisibility == 0 || firstVisibility == -1) {
			accountPageCallback.hideScrollTop();
		} else {
			accountPageCallback.showScrollTop();
		}
	}

	public void setScrollTopButton(AccountPageCallback callback) {
		accountPageCallback = callback;
	}

	@Override
	public void onReselect() {
		super.onReselect();
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}


	public void showEmptyView(){
		View view;
		// Both branches inflate the same layout. Only the owner gets the publish button made
		// visible and clickable; for others its text is set but its visibility stays as the layout
		// defines it.
		if(isOwner){
			view = createEmptyView(R.layout.cv_personcenter_releaseprompt);
			((TextView)view.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("emptyPosts", R.string.emptyPosts));
			((TextView)view.findViewById(R.id.tv_release)).setText(MultiLangManager.getString("publishPost", R.string.publishPost));

			view.findViewById(R.id.tv_release).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_release).setOnClickListener((v)->handleReleaseClick(v));
		}else{
			view = createEmptyView(R.layout.cv_personcenter_releaseprompt);
			((TextView)view.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("noDynamic", R.string.noDynamic));
			((TextView)view.findViewById(R.id.tv_release)).setText(MultiLangManager.getString("publishPost", R.string.publishPost));
		}
		// Installs the view in promptHelper under prompt type 4; promptHelper is used without a
		// null check, and the call in initViews checks it first.
		promptHelper.replacePromptView(4, view);
	}

	public static void handleReleaseClick(View view) {
		CommonUtil.isDoubleClick(view);
	}

	//修改相册名字成功
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeAlbumNameSuccess(EventChangeGroupName event){
		if (!isOwner) {
			return;
		}

		if (event != null){
			PersonalCenterAlbumInfoBean bean = null;
			int size = albumList.size();
			for (int i = 0; i < size; i++) {
				PersonalCenterAlbumInfoBean info = albumList.get(i);
				// albumId arrives as a string and is parsed for every item, so a non-numeric value
				// throws NumberFormatException out of the handler. The loop doesn't stop at a
				// match: every matching item is updated and bean ends as the last match.
				if (!TextUtils.isEmpty(event.albumId)) {
					if (info.getAlbumId() == Integer.parseInt(event.albumId)){
						info.setAlbumName(event.name);
						info.setAlbumAuthority(event.permissions);
						bean = info;
					}
				}
			}
			if (bean != null){
				int index = albumList.indexOf(bean);
				if(index >= 0 && index < albumList.size())
					collectionAdapter.notifyItemChanged(index);
			}
		}
	}
	//相册可见性变化
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeGroupIsVisible(EventChangeGroupIsVisible event){
		// Unlike the rename handler this one has no owner check, so visibility changes update any
		// page that lists the album.
		if (event != null){
			PersonalCenterAlbumInfoBean bean = null;
			int size = albumList.size();
			for (int i = 0; i < size; i++) {
				PersonalCenterAlbumInfoBean info = albumList.get(i);
				if (!TextUtils.isEmpty(event.albumId)) {
					if (info.getAlbumId() == Integer.parseInt(event.albumId)){
						info.setIsLsVisable(event.lsVisible);
						bean = info;
					}
				}
			}
			if (bean != null){
				int index = albumList.indexOf(bean);
				if(index >= 0 && index < albumList.size())
					collectionAdapter.notifyItemChanged(index);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void createCollectionSuccess(EventCreateCollectionSuccess event){
		if (!isOwner) {
			return;
		}

		// Only the list types that can hold albums the user created or uploaded reload on
		// creation; the others keep their items.
		if (getCollectionType() == CollectionType.ALL || getCollectionType() == CollectionType.MY_CREATE ||
			 getCollectionType() == CollectionType.MY_UPLOAD){
			// Refresh pattern used by most handlers: reopen paging, go back to page 1, reset the
			// adapter's state and reload. If a load is already running, loadNextPage drops the
			// request.
			hasMore = true;
			page = 1;
			resetAdapter();
			loadNextPage(true);
		}
	}

	public void refreshIfNotLoading() {
		if (!isLoading) {
			loadNextPage(true);
		}
	}

	public void setSelectMode(boolean selectMode){
		this.selectMode = selectMode;
	}

	//退出相册
	@Subscribe
	public void exitAlbumSuccess(EventExitGroup event){
		// Declared with plain @Subscribe, this runs on the thread that posted the event, unlike
		// the MAIN-thread handlers. The matching album is removed and the whole list redrawn; if
		// that empties it, the no-content prompt shows.
		if (event != null) {
			if (!isOwner) {
				return;
			}

			PersonalCenterAlbumInfoBean bean = null;
			int size = albumList.size();
			for (int i = 0; i < size; i++) {
				PersonalCenterAlbumInfoBean info = albumList.get(i);
				if (!TextUtils.isEmpty(event.albumId)) {
					if (info.getAlbumId() == Integer.parseInt(event.albumId))
						bean = info;
				}
			}
			if (bean != null) {
				int index = albumList.indexOf(bean);
				if (index >= 0 && index < albumList.size()) {
					albumList.remove(bean);
					collectionAdapter.notifyDataSetChanged();
				}
				if (albumList.size() == 0) {
					showNoContent();
				}
			}

		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Also delivered on the posting thread. Removing an image reloads every list type except the
	 * two subscription types.
	 */
	@Subscribe
	public void imgRemoveAlbumSuccess(EventRemoveGroupImg event){
		if (event != null) {
			if (!isOwner) {
				return;
			}

			if (getCollectionType() == CollectionType.ALL || getCollectionType() == CollectionType.MY_JOINED
					|| getCollectionType() == CollectionType.MY_CREATE
					|| getCollectionType() == CollectionType.MY_UPLOAD) {
				hasMore = true;
				page = 1;
				resetAdapter();
				loadNextPage(true);
			}
		}
	}

	/**
	 * Delivered on the posting thread as well; joining reloads ALL, MY_JOINED and MY_UPLOAD, but
	 * not MY_CREATE or the subscription lists.
	 */
	@Subscribe
	public void joinAlbumSuccess(EventJoinAlbumSuccess event){
		if (event != null) {
			if (!isOwner) {
				return;
			}

			if (getCollectionType() == CollectionType.ALL || getCollectionType() == CollectionType.MY_JOINED
					|| getCollectionType() == CollectionType.MY_UPLOAD) {
				hasMore = true;
				page = 1;
				resetAdapter();
				loadNextPage(true);
			}
		}
	}

	@Override
	public void reportPageView() {

	}

	@Override
	public void initViews(View view) {
		// Registration lasts until onDestroy unregisters it.
		registerEventBus();
		setLazyLoadEnabled(true);
		// Owner means the host is PictorialSlideActivity or the target is the logged-in user; with
		// an empty targetUserId, isOwner keeps its prior value, false by default.
		if (!TextUtils.isEmpty(targetUserId)) {
			isOwner = getHostActivity() instanceof PictorialSlideActivity
					|| targetUserId.equals(UserInfo.getInstance().uid);
		}
		if (TextUtils.isEmpty(defaultUserId)) {
			// Falls back to the reporter's myPage value when no default user was given.
			defaultUserId = AppEventReporter.getInstance().myPage;
		}
		recyclerView = view.findViewById(R.id.recycler_view);
		contentView = view.findViewById(R.id.tv_content);
		gridLayoutManager = new GridLayoutManager(attachedContext, getSpanCount());
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// These two types get an even-gutter decoration computed from the column; all other types
		// get fixed offsets chosen by span index.
		if (getCollectionType() == CollectionType.MY_SUBSCRIBE_V2 || getCollectionType() == CollectionType.MY_UPLOAD){
			int spaceOffset = DimenUtil.getDimen(attachedContext, R.dimen.dp_12);
			DimenUtil.getDimen(attachedContext, R.dimen.dp_11);
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
						@NonNull RecyclerView.State state) {
					// The column comes from adapter position modulo span count, which holds only
					// while every item takes a single span.
					int itemPosition = parent.getChildAdapterPosition(view);
					int spanCount = getGridLayoutManager(BaseCollectionFragment.this).getSpanCount();
					int column = itemPosition % spanCount;
					Logger2.d("SubScribeAlbum", "column:" + column + ",childAdapterPosition:" + itemPosition + ",spanCount:" + spanCount);
					// 计算间距
					outRect.left = spaceOffset - (column * spaceOffset / spanCount);
					outRect.right = ((column + 1) * spaceOffset) / spanCount;
					if (itemPosition < spanCount){
						outRect.top = spaceOffset;
					}
					outRect.bottom = spaceOffset;
				}
			});
		}else{
			int spaceOffset = DimenUtil.getDimen(attachedContext, R.dimen.dp_15);
			int defaultOffset = DimenUtil.getDimen(attachedContext, R.dimen.dp_10);
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
						@NonNull RecyclerView.State state) {
					// Uses the span index from the layout params rather than the adapter position.
					// Span indices 0 and 2 get spaceOffset on their outer side only, mirrored in
					// right-to-left layouts; any other index gets defaultOffset on both sides.
					// Owner pages put spaceOffset below each item, other pages put it above.
					int itemPosition = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
					boolean isRtl = MultiLangManager.isRtlLayout();
					if (isOwner) {
						if (itemPosition == 0) {
							if (isRtl) {
								outRect.set(0, 0, spaceOffset, spaceOffset);
							} else {
								outRect.set(spaceOffset, 0, 0, spaceOffset);
							}
						} else if (itemPosition == 2) {
							if (isRtl) {
								outRect.set(spaceOffset, 0, 0, spaceOffset);
							} else {
								outRect.set(0, 0, spaceOffset, spaceOffset);
							}
						} else {
							outRect.set(defaultOffset, 0, defaultOffset, spaceOffset);
						}
					} else {
						if (itemPosition == 0) {
							if (isRtl) {
								outRect.set(0, spaceOffset, spaceOffset, 0);
							} else {
								outRect.set(spaceOffset, spaceOffset, 0, 0);
							}
						} else if (itemPosition == 2) {
							if (isRtl) {
								outRect.set(spaceOffset, spaceOffset, 0, 0);
							} else {
								outRect.set(0, spaceOffset, spaceOffset, 0);
							}
						} else {
							outRect.set(defaultOffset, spaceOffset, defaultOffset, 0);
						}
					}
				}
			});
		}
		if (promptHelper != null && shouldShowEmptyView()) {
			// Runs once after the first layout: shows the empty view and sizes promptHelper's view
			// to the screen height below the root's top, minus dp_48. For example a 2000 px screen
			// with the root at y 300 leaves 1700 px less that dimension. The listener removes
			// itself so later layouts don't repeat this.
			getContentContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					showEmptyView();
					int[] location = new int[2];
					getRootView().getLocationOnScreen(location);
					getStateView(BaseCollectionFragment.this)
							.setHeight(AppState.screenHeight - location[1] - DimenUtil.getDimen(getAppContext(BaseCollectionFragment.this), R.dimen.dp_48));
					getContentContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}

	public static GridLayoutManager getGridLayoutManager(BaseCollectionFragment baseCollectionFragment) {
		return baseCollectionFragment.gridLayoutManager;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerEventBus in initViews.
		unregisterEventBus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onImageDelete(EventDeleteImg event) {
		if (!isOwner) {
			return;
		}

		hasMore = true;
		page = 1;
		resetAdapter();
		loadNextPage(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(EventLoginSuccess event) {
		// defaultEnabled comes from BaseFragment; when it is set, login doesn't trigger a reload
		// here.
		if (defaultEnabled) {
			return;
		}
		Logger3.d("AllCollectionFragment", "EventLoginSuccess");
		if (!isOwner)
			return;


		hasMore = true;
		page = 1;
		// The list is pointed at the newly logged-in user before reloading; unlike other refreshes
		// the adapter isn't reset first.
		targetUserId = UserInfo.getInstance().uid;
		loadNextPage(true);
	}

	@SuppressLint("NotifyDataSetChanged")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogout(EventLogoutSuccess event) {
		if (!isOwner) {
			return;
		}
		page = 1;
		targetUserId = "";
		albumList.clear();
		// albumList was just cleared, so onDataLoaded gets an empty list, appends nothing and only
		// redraws the whole adapter.
		onDataLoaded(0, albumList);
		resetAdapter();
		showNoContent();
	}

	@SuppressLint("NotifyDataSetChanged")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNewCollectChange(EventNewCollectChange event) {
		if (!isOwner) {
			return;
		}

		if (getCollectionType() == CollectionType.ALL || getCollectionType() == CollectionType.MY_CREATE
				|| getCollectionType() == CollectionType.MY_UPLOAD) {
			hasMore = true;
			page = 1;
			resetAdapter();
			loadNextPage(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReleaseImageSuccess(EventUploadImgSuccess event) {
		if (!isOwner) {
			return;
		}

		hasMore = true;
		page = 1;
		resetAdapter();
		loadNextPage(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger3.d(logTag, "onPause:" + getCollectionType());
	}


	public enum CollectionType {
		ALL,
		MY_CREATE,
		MY_JOINED,
		MY_SUBSCRIBE,
		MY_SUBSCRIBE_V2,
		MY_UPLOAD,
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSavePostSuccess(EventSaveSuccess event) {
		if (!isOwner) {
			return;
		}

		hasMore = true;
		page = 1;
		resetAdapter();
		loadNextPage(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger3.d(logTag, "onResume:" + getCollectionType());
		// Only the first resume loads page 1; firstResume is cleared after every resume either
		// way.
		if (firstResume) {
			loadNextPage(true);
		}
		firstResume = false;
	}

	public void restoreState(Bundle savedInstanceState) {
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// restoreState does nothing here; subclasses override it, and it is called only with a
		// non-null bundle.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void subscribeCollectionSuccess(EventSubscribeCollectionSuccess event){
		if (event == null)
			return;

		// Only the subscription-related types react. The search stops at the first album whose id
		// matches.
		if (getCollectionType() == CollectionType.ALL || getCollectionType() == CollectionType.MY_SUBSCRIBE
			|| getCollectionType() == CollectionType.MY_SUBSCRIBE_V2){
			PersonalCenterAlbumInfoBean bean = null;
			int size = albumList.size();
			for (int i = 0; i < size; i++) {
				PersonalCenterAlbumInfoBean info = albumList.get(i);
				if (info.getAlbumId() == event.getAlbumId()){
					bean = info;
					break;
				}
			}
			// Non-owners find the album but change nothing. For an owner, an unsubscribe removes
			// the album locally and shows the no-content prompt if the list empties; a subscribe
			// reloads from page 1.
			if (isOwner){
				if (!event.isAdd()){
					if (bean != null){
						int index = albumList.indexOf(bean);
						if(index >= 0 && index < albumList.size()) {
							albumList.remove(bean);
							collectionAdapter.notifyDataSetChanged();
						}
						if (albumList.size() == 0)
							showNoContent();
					}
				}else{
					hasMore = true;
					page = 1;
					resetAdapter();
					loadNextPage(true);
				}

			}
		}
	}

	//设置为壁纸成功回调
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void wallpaperSetAsSuccess(EventWallpaperSetAsSuccess event){
		if (event != null){
			if (!isOwner)
				return;

			if (getCollectionType() == CollectionType.ALL || getCollectionType() == CollectionType.MY_JOINED
					|| getCollectionType() == CollectionType.MY_CREATE
					|| getCollectionType() == CollectionType.MY_UPLOAD) {
				hasMore = true;
				page = 1;
				resetAdapter();
				loadNextPage(true);
			}
		}
	}

	@Override
	public PromptHelper.PromptCallback createPromptCallback() {
		// promptHelper drives the adapter's states through this callback; each adapter action is
		// skipped while the adapter doesn't exist yet.
		return new PromptHelper.PromptCallback() {
			@Override
			public void onPromptReset() {
				if (getCollectionAdapter(BaseCollectionFragment.this) != null) {
					getCollectionAdapter(BaseCollectionFragment.this).resetState();
				}
			}

			@Override
			public boolean canShowPrompt() {
				// A prompt may show only over a non-empty album list.
				return getCollectionAdapter(BaseCollectionFragment.this) != null
						&& albumList != null && albumList.size() > 0;
			}

			@Override
			public void onErrorAction() {
				if (getCollectionAdapter(BaseCollectionFragment.this) != null) {
					getCollectionAdapter(BaseCollectionFragment.this).showError();
				}
			}

			@Override
			public void onLoadingAction() {
				if (getCollectionAdapter(BaseCollectionFragment.this) != null) {
					getCollectionAdapter(BaseCollectionFragment.this).showLoading();
				}
			}

			@Override
			public void onRetry(int type) {
				// Retry shows loading first, then reloads from page 1; the reload is dropped if a
				// load is still marked as running.
				showLoadingWithCallback();
				loadNextPage(true);
			}

			@Override
			public void onNoContentAction() {
				if (getCollectionAdapter(BaseCollectionFragment.this) != null) {
					getCollectionAdapter(BaseCollectionFragment.this).showNoMore();
				}
			}
		};
	}


	/**
	 * Static accessors like this one are how the anonymous listeners above reach instance fields.
	 */
	public static PersonalAlbumAdapter getCollectionAdapter(BaseCollectionFragment baseCollectionFragment) {
		return baseCollectionFragment.collectionAdapter;
	}

	public static PromptHelper getStateView(BaseCollectionFragment baseCollectionFragment) {
		return baseCollectionFragment.promptHelper;
	}

	public static void refreshTopButtonState(BaseCollectionFragment baseCollectionFragment) {
		baseCollectionFragment.updateScrollTopButton();
	}

	public static Context getActivityContext(BaseCollectionFragment baseCollectionFragment) {
		// Both context accessors return attachedContext.
		return baseCollectionFragment.attachedContext;
	}

	public static Context getAppContext(BaseCollectionFragment baseCollectionFragment) {
		return baseCollectionFragment.attachedContext;
	}
	@Override
	public void showViews() {
		super.showViews();
		Logger3.d(logTag, "appearViews:" + getCollectionType());
	}

	@Override
	public void hideViews() {
		super.hideViews();
		Logger3.d(logTag, "disappearViews:+" + getCollectionType());
	}
	public void onViewAppearResume() {
		Logger3.d(logTag, "appearViewResume -------:" + getCollectionType());
	}

	public void onViewDisappearPause() {
		Logger3.d(logTag, "disappearViewPause -------:" + getCollectionType());
	}

}
