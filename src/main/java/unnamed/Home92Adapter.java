/*
 * Adapts a list of Home2Bean items into a home feed of five row kinds, picking each row's kind
 * from the bean's sType. Holders are kept in per-kind lists: some are added when created, some
 * when they call back through a callback object, and banners while they are attached. This lets
 * follow, collect and load-state changes and page lifecycle reach rows already on screen. The two
 * horizontal album rows page their inner lists through loadHome2Page, starting at page 2. onResume
 * and onPause flip the shared resumed flag, which the banner host and both callback objects read,
 * and start or stop banner autoplay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.subscribe.SubscribeAlbumListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.home.view.InnerNestingRecyclerView;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.gartelin.pictorial.ninetwo.managers.WrapContentLinearLayoutManager;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class Home92Adapter extends HomeAdapter {

	/**
	 * The view type values equal the sType codes they come from (1, 2, 3, 4, 1001), so
	 * getContentItemViewType maps each code to the constant of the same value.
	 */
	public static final int VIEW_TYPE_ALBUM_ROW = 1;
	public static final int VIEW_TYPE_SINGLE_IMAGE = 2;
	public static final int VIEW_TYPE_SUBSCRIBE_ALBUM = 3;
	public static final int VIEW_TYPE_SINGLE_SUBSCRIBE = 4;
	public static final int VIEW_TYPE_BANNER = 1001;

	public int listType;
	/**
	 * Starts false, so the banner host's isPageResumed, isActive and canLoad all report false
	 * until onResume is first called.
	 */
	public boolean resumed;
	/**
	 * -1 means no source; trackEvent then sends an empty source id instead of "-1".
	 */
	public int sourceId = -1;

	/**
	 * Album row and subscribe album holders are added here when created. Single image and single
	 * subscribe holders add themselves through their callback's register or bindHolder. Banner
	 * holders are added on attach and removed on detach.
	 */
	public final ArrayList<AlbumRowViewHolder> albumRows = new ArrayList<>();
	public final ArrayList<Home2ViewHolder> singleImageHolders = new ArrayList<>();
	public final ArrayList<SubscribeAlbumViewHolder> subscribeAlbumHolders = new ArrayList<>();
	public final ArrayList<BannerViewHolder> bannerHolders = new ArrayList<>();
	public final ArrayList<SingleSubscribeAlbumViewHolder> singleSubscribeHolders = new ArrayList<>();

	/**
	 * This constructor leaves sourceId at -1 and listType at 0.
	 */
	public Home92Adapter(Context context, ArrayList<Home2Bean> items) {
		super(context, items);
	}

	public Home92Adapter(Context context, int sourceId, int listType, ArrayList<Home2Bean> items) {
		super(context, items);
		this.sourceId = sourceId;
		this.listType = listType;
	}

	@Override
	public void loadHome2Page(Context context, int sId, int pageIndex, DataCallback<List<Home2Bean>> callback) {
		Logger2.log("Home92Adapter", "loadDatas sId:" + sId + ",pageIndex:" + pageIndex);
		Home3Model.loadHomeItemData(context, sId, pageIndex, callback);
	}

	@Override
	public FooterHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
		// Returns null for any view type outside the five constants. getContentItemViewType never
		// produces such a value.
		FooterHolder fgt = null;
		switch (viewType) {
			case VIEW_TYPE_ALBUM_ROW:
				// Album rows and subscribe album rows inflate the same item_homev3 layout and look
				// up the same view ids in it.
				fgt = new AlbumRowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homev3, viewGroup, false));
				albumRows.add((AlbumRowViewHolder) fgt);
				break;
			case VIEW_TYPE_SINGLE_IMAGE:
				fgt = new Home2ViewHolder(context, sourceId, LayoutInflater.from(context).inflate(R.layout.item_homev3_single_image, viewGroup, false), singleImageCallback);
				break;
			case VIEW_TYPE_SUBSCRIBE_ALBUM:
				fgt = new SubscribeAlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homev3, viewGroup, false));
				subscribeAlbumHolders.add((SubscribeAlbumViewHolder) fgt);
				break;
			case VIEW_TYPE_SINGLE_SUBSCRIBE:
				fgt = new SingleSubscribeAlbumViewHolder(context,
						LayoutInflater.from(context).inflate(R.layout.item_home3_single_subscribe_view2, viewGroup, false),
						singleSubscribeCallback);
				break;
			case VIEW_TYPE_BANNER:
				fgt = new BannerViewHolder(context,
						LayoutInflater.from(context).inflate(R.layout.home2_page_item_banner_layout, viewGroup, false),
						new BannerViewHolder.BannerHost() {
							@Override
							public Home2Bean getBanner(int position) {
								return items.get(position);
							}

							@Override
							public boolean isPageResumed() {
								return resumed;
							}

							@Override
							public void bindHost(BannerViewHolder holder) {
							}
						});
				break;
			default:
				break;
		}
		return fgt;
	}

	@Override
	public int getContentItemViewType(int position) {
		// Single image is the fallback for unknown sType codes and, through the catch, for any
		// exception in the lookup, such as a position outside items or a null bean.
		int viewType = VIEW_TYPE_SINGLE_IMAGE;
		try {
			Home2Bean home2Bean = items.get(position);
			switch (home2Bean.sType) {
				case 1:
					viewType = VIEW_TYPE_ALBUM_ROW;
					break;
				case 1001:
					viewType = VIEW_TYPE_BANNER;
					break;
				case 2:
					viewType = VIEW_TYPE_SINGLE_IMAGE;
					break;
				case 3:
					viewType = VIEW_TYPE_SUBSCRIBE_ALBUM;
					break;
				case 4:
					viewType = VIEW_TYPE_SINGLE_SUBSCRIBE;
					break;
				default:
					viewType = VIEW_TYPE_SINGLE_IMAGE;
					break;
			}
		} catch (Exception e) {
			viewType = VIEW_TYPE_SINGLE_IMAGE;
		}
		return viewType;
	}

	/**
	 * Both exposure hooks are overridden with empty bodies, so this adapter does no exposure
	 * reporting of its own.
	 */
	@Override
	public void initReportExposure(Home2Bean item) {
	}

	@Override
	public void resetExposureAt(int position) {
	}

	@Override
	public void onViewAttachedToWindow(@NonNull FooterHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Banners auto-play only while attached. Registering them here is what lets onPause and
		// onResume reach the banners currently on screen.
		if (holder instanceof BannerViewHolder) {
			BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
			bannerViewHolder.onAttached();
			bannerViewHolder.startAutoPlay();
			bannerHolders.add(bannerViewHolder);
		}
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull FooterHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof BannerViewHolder) {
			BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
			// Detach stops autoplay with argument 3, while onPause passes 2.
			bannerViewHolder.stopAutoPlay(3);
			bannerHolders.remove(bannerViewHolder);
		}
	}

	/**
	 * Only rows with sType 1 or 2 are scanned. A match uses String.contains, so any groupId found
	 * as a substring of groupIds counts; for example "12,34" matches groupId "34". Each matching
	 * image is marked with isCollect2 "1", and its row is redrawn. A row with two matches is
	 * notified twice.
	 */
	public void markCollected(String groupIds) {
		if (TextUtils.isEmpty(groupIds)) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			Home2Bean home2Bean = items.get(i);
			if (home2Bean.sType != 1 && home2Bean.sType != 2) {
				continue;
			}

			List<Home2Bean.ItemInfo> itemInfos = home2Bean.list;
			if (itemInfos == null || itemInfos.size() == 0) {
				continue;
			}
			for (int j = 0; j < home2Bean.list.size(); j++) {
				Home2Bean.ItemInfo itemInfo = home2Bean.list.get(j);
				if (itemInfo.imageInfo == null) {
					continue;
				}

				if (groupIds.contains(itemInfo.imageInfo.groupId)) {
					itemInfo.imageInfo.isCollect2 = "1";
					notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	public void updateAlbumFollow(int albumId, boolean followed) {
		if (items == null || items.size() == 0) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Home2Bean data = items.get(i);
			if (data.sType == 1001) {
				continue;
			}
			List<Home2Bean.ItemInfo> list = data.list;
			if (list == null || list.size() == 0) {
				continue;
			}

			if (data.albumId == albumId) {
				data.followed = followed ? 1 : 2;
			}

			for (int j = 0; j < list.size(); j++) {
				Home2Bean.ItemInfo itemInfo = list.get(j);
				if (itemInfo != null && albumId == itemInfo.albumId) {
					itemInfo.followed = followed ? 1 : 2;
					Logger2.log("92Adapter", "notifyDatasSubscribeStatus albumId:" + albumId);
				}
			}


			// The three refresh loops sit inside the per-row loop. They run once for every
			// non-banner row that has items, whether or not that row matched albumId, and they
			// refresh every registered holder.
			for (Home2ViewHolder singleImageViewHolder : singleImageHolders) {
				if (singleImageViewHolder != null) {
					Logger2.log("92Adapter", "singleImagesVHS_V2 notifyData:" + albumId);
					singleImageViewHolder.refreshSubscribeState();
				}
			}

			for (SubscribeAlbumViewHolder subscribeAlbumViewHolder : subscribeAlbumHolders) {
				if (subscribeAlbumViewHolder != null) {
					Logger2.log("92Adapter", "SubscribeAlbumVH notifyData:" + albumId);
					subscribeAlbumViewHolder.notifyAlbumChanged();
				}
			}

			for (SingleSubscribeAlbumViewHolder singleSubscribeAlbumViewHolder : singleSubscribeHolders) {
				if (singleSubscribeAlbumViewHolder != null) {
					Logger2.log("92Adapter", "SingleSubscribeAlbumVH notifyData:" + albumId);
					singleSubscribeAlbumViewHolder.refreshFollowState();
				}
			}
		}

	}

	@Override
	public void updateCollectState(String groupId, String isCollect, int num) {

		if (TextUtils.isEmpty(groupId)) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			Home2Bean data = items.get(i);
			if (data.sType != 1 && data.sType != 2) {
				continue;
			}

			List<Home2Bean.ItemInfo> list = data.list;
			if (list == null || list.size() == 0) {
				continue;
			}
			for (int j = 0; j < data.list.size(); j++) {
				Home2Bean.ItemInfo itemInfo = data.list.get(j);
				if (itemInfo.imageInfo == null) {
					continue;
				}

				if (groupId.equals(itemInfo.imageInfo.groupId)) {
					itemInfo.imageInfo.isCollect2 = isCollect;
					itemInfo.imageInfo.collect2Num = num;
				}
			}
		}

	}

	/**
	 * Clears resumed first, so banner hosts and callbacks see the page as inactive before each
	 * banner is paused.
	 */
	public void onPause() {
		resumed = false;
		for (int i = 0; i < bannerHolders.size(); i++) {
			if (bannerHolders.get(i) != null) {
				bannerHolders.get(i).onPause();
				bannerHolders.get(i).stopAutoPlay(2);
			}
		}
	}


	/**
	 * Sets resumed before restarting banners so their host reports the page as resumed while they
	 * resume.
	 */
	public void onResume() {
		resumed = true;
		for (int i = 0; i < bannerHolders.size(); i++) {
			if (bannerHolders.get(i) != null) {
				bannerHolders.get(i).onResume();
				bannerHolders.get(i).startAutoPlay();
			}
		}
	}

	@Override
	public void trackEvent(String key, String value) {
		// The page name is taken from key and the click name from value; sourceId -1 is sent as an
		// empty string.
		AppEventReporter.getInstance().reportPageClick(
				new EventBuilder()
						.setPageName(key)
						.setClickName(value)
						.setSourceId(sourceId == -1 ? "" : String.valueOf(sourceId))
						.build()
		);
	}

	@Override
	public void resetLoadState() {
		// Setting page back to 2 makes the next loadMore of each registered row fetch page 2
		// again, matching a freshly created holder. Banners reset through their own resetState
		// instead.
		for (int i = 0; i < albumRows.size(); i++) {
			AlbumRowViewHolder holder = albumRows.get(i);
			if (holder != null) {
				holder.page = 2;
			}
		}

		for (int i = 0; i < singleImageHolders.size(); i++) {
			Home2ViewHolder holder = singleImageHolders.get(i);
			if (holder != null) {
				holder.page = 2;
			}
		}

		for (int i = 0; i < subscribeAlbumHolders.size(); i++) {
			SubscribeAlbumViewHolder holder = subscribeAlbumHolders.get(i);
			if (holder != null) {
				holder.page = 2;
			}
		}

		for (int i = 0; i < bannerHolders.size(); i++) {
			BannerViewHolder holder = bannerHolders.get(i);
			if (holder != null) {
				holder.resetState();
			}
		}

		for (SingleSubscribeAlbumViewHolder holder : singleSubscribeHolders) {
			if (holder != null) {
				holder.page = 2;
			}
		}
	}

	/**
	 * Single image holders get their bean, the active state and event reporting through this
	 * object, and call register so updateAlbumFollow and resetLoadState can reach them.
	 */
	public Home2ViewHolder.Home2Callback singleImageCallback = new Home2ViewHolder.Home2Callback() {
		@NonNull
		@Override
		public Home2Bean getBean(int position) {
			return items.get(position);
		}

		@Override
		public boolean isActive() {
			return resumed;
		}

		@Override
		public void report(String key, String value) {
			trackEvent(key, value);
		}

		@Override
		public void register(Home2ViewHolder holder) {
			singleImageHolders.add(holder);
		}
	};

	/**
	 * Same role as singleImageCallback for single subscribe holders; bindHolder adds the holder to
	 * singleSubscribeHolders.
	 */
	public SingleSubscribeAlbumViewHolder.ViewHolderCallbacks singleSubscribeCallback = new SingleSubscribeAlbumViewHolder.ViewHolderCallbacks() {
		@NonNull
		@Override
		public Home2Bean getItem(int position) {
			return items.get(position);
		}

		@Override
		public boolean canLoad() {
			return resumed;
		}

		@Override
		public void trackAction(String key, String value) {
			trackEvent(key, value);
		}

		@Override
		public void bindHolder(SingleSubscribeAlbumViewHolder holder) {
			singleSubscribeHolders.add(holder);
		}
	};

	/**
	 * A titled horizontal row of one album's images that loads further pages as the user scrolls
	 * toward its end.
	 */
	public class AlbumRowViewHolder extends FooterHolder {
		public TextView titleView;
		public TextView viewAllView;
		public final InnerNestingRecyclerView recyclerView;
		public final WrapContentLinearLayoutManager layoutManager;
		public Home2Bean albumBean;
		public Home2ImageAdapter albumAdapter;
		private RecyclerView.OnScrollListener scrollListener;
		/**
		 * hasMore blocks new loads once cleared, loading is true between a request's onBegin and
		 * its result, and canLoadMore limits the loading indicator to once per 500 ms. page is the
		 * next page to request and starts at 2, which suggests the bound bean already holds page
		 * 1.
		 */
		public boolean hasMore = true;
		public boolean loading;
		public boolean canLoadMore = true;
		public int page = 2;

		public AlbumRowViewHolder(View v) {
			super(v);
			titleView = v.findViewById(R.id.tv_title);
			viewAllView = v.findViewById(R.id.tv_view_all);
			recyclerView = v.findViewById(R.id.recycler_home2_item);

			layoutManager = new WrapContentLinearLayoutManager(context);
			layoutManager.setOrientation(RecyclerView.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);

			viewAllView.setOnClickListener(this::onViewAllClick);
			titleView.setOnClickListener(this::onTitleClick);
		}

		private void onViewAllClick(View v) {
			AlbumNavigator.openAlbum(context, albumBean.albumId);
			trackEvent(AppEventReporter.getInstance().homePage, "All");
		}

		private void onTitleClick(View v) {
			AlbumNavigator.openAlbum(context, albumBean.albumId);
			trackEvent(AppEventReporter.getInstance().homePage, "CollectionsTitle");
		}

		@Override
		public void bind(int pos) {
			// Each bind builds a new inner adapter over the bean's own list, so pages appended by
			// loadMore go into albumBean.list itself.
			albumBean = items.get(pos);

			titleView.setText(albumBean.sName);
			setTitleWidth(titleView, true);
			if (albumBean == null || albumBean.list == null || albumBean.list.size() <= 0) {
				albumAdapter = null;
				recyclerView.setAdapter(null);
				return;
			}

			albumAdapter = new Home2ImageAdapter(context, albumBean.list, albumBean.sId, sourceId);
			recyclerView.setAdapter(albumAdapter);
			hasMore = albumBean.hasMore;
			recyclerView.setHasMore(hasMore);

			updateDataSize();
			// The previous listener is removed first, so a recycled holder never keeps a listener
			// tied to an earlier bean.
			if (scrollListener != null) {
				recyclerView.removeOnScrollListener(scrollListener);
			}
			recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);

					// Preload the next page once the last visible item is within three of the end
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && albumBean.list.size() > 0) {
						// For example, with 20 items and lastVisibleItem 17, 20 is not greater
						// than 20 and nothing loads. At 18, 21 > 20 triggers a load. hasMore is
						// cleared at once so further scroll events cannot start a second request;
						// the response sets it again.
						if ((lastVisibleItem + 3) > albumBean.list.size() && hasMore && !loading) {
							hasMore = false;
							// The loading indicator is shown at most once per 500 ms. loadMore
							// below still runs whether or not the indicator was shown.
							if (canLoadMore) {
								canLoadMore = false;
								albumAdapter.showLoading();
								HandlerHolder.mainHandler.postDelayed(() -> resumeLoading(), 500);
							}
							loadMore(getOuterAdapter().context, albumBean.sId);
						}
					}
				}

				private void resumeLoading() {
					canLoadMore = true;
				}

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});
		}

		public final void loadMore(Context context, int sId) {
			// Runs on the outer adapter's loadHome2Page with the current page. After a failure or
			// network error, hasMore stays false from the scroll trigger, so scrolling loads
			// nothing more until the next bind restores hasMore from the bean.
			loadHome2Page(context, sId, page, new DataCallback<List<Home2Bean>>() {
				@Override
				public void onBegin() {
					loading = true;
				}

				@Override
				public void onDataEmpty() {
					loading = false;
					getOuterAdapter().notifyHolderDelayed(albumAdapter);
					hasMore = false;
					recyclerView.setHasMore(hasMore);
				}

				@Override
				public void onDataSucess(List<Home2Bean> homeBeans) {
					loading = false;
					if (homeBeans != null && homeBeans.size() > 0) {
						Home2Bean dataBean = homeBeans.get(0);
						// Only the first returned bean is used. If the holder was rebound to an
						// empty bean (albumAdapter null), the data is dropped and paging stops.
						if (dataBean != null && dataBean.list.size() > 0 && albumAdapter != null) {
							hasMore = dataBean.hasMore;

							// For example, 20 existing items plus 10 new ones notify an insert of
							// 10 starting at index 20, and page moves from 2 to 3. page advances
							// only when items were actually added.
							int oldItemCount = albumBean.list.size();
							albumBean.list.addAll(dataBean.list);

							page++;
							albumAdapter.notifyItemRangeInserted(oldItemCount, dataBean.list.size());
						} else hasMore = false;
					} else {
						hasMore = false;
					}
					recyclerView.setHasMore(hasMore);
					updateDataSize();
					// Once paging has ended, the outer adapter is asked to refresh the inner
					// adapter, as in the empty, failed and network error paths.
					if (!hasMore) {
						getOuterAdapter().notifyHolderDelayed(albumAdapter);
					}
				}

				@Override
				public void onDataFailed(String tag) {
					loading = false;
					getOuterAdapter().notifyHolderDelayed(albumAdapter);

				}

				@Override
				public void onNetError() {
					loading = false;
					getOuterAdapter().notifyHolderDelayed(albumAdapter);
				}
			});
		}

		/**
		 * Passes the current item count to the nested recycler view. Called after each bind and
		 * after each load result.
		 */
		public final void updateDataSize() {
			if (albumBean.list == null) {
				return;
			}
			recyclerView.setDataSize(albumBean.list.size());
		}

		/**
		 * Gives the anonymous callbacks a named handle on the enclosing adapter, used for its
		 * context and notifyHolderDelayed.
		 */
		final Home92Adapter getOuterAdapter() {
			return Home92Adapter.this;
		}

	}

	/**
	 * A horizontal row of subscribable albums. Its paging rules match AlbumRowViewHolder's, but
	 * its title and "view all" clicks open a list screen seeded with the items loaded so far.
	 */
	public class SubscribeAlbumViewHolder extends FooterHolder {
		public TextView titleView;
		public TextView viewAllView;
		public final InnerNestingRecyclerView recyclerView;
		public final WrapContentLinearLayoutManager layoutManager;
		public Home2Bean albumBean;
		public SubscribeAlbumAdapter albumAdapter;
		private RecyclerView.OnScrollListener scrollListener;
		public boolean hasMore = true;
		public boolean loading;
		public boolean canLoadMore = true;
		public int page = 2;

		public SubscribeAlbumViewHolder(View v) {
			super(v);
			titleView = v.findViewById(R.id.tv_title);
			viewAllView = v.findViewById(R.id.tv_view_all);
			recyclerView = v.findViewById(R.id.recycler_home2_item);

			layoutManager = new WrapContentLinearLayoutManager(context);
			layoutManager.setOrientation(RecyclerView.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			// Every item gets left spacing, and only the last also gets right spacing. For
			// example, with 5 items, position 4 gets both sides and positions 0 to 3 get only the
			// left.
			int spacing = DimenUtil.getDimensionPixelSize(context, R.dimen.dp_12);
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					int position = parent.getChildAdapterPosition(view);
					if (albumBean != null && albumBean.list != null && albumBean.list.size() > 0 && position == albumBean.list.size() - 1) {
						outRect.set(spacing, 0, spacing, 0);
					} else {
						outRect.set(spacing, 0, 0, 0);
					}

				}
			});

			viewAllView.setOnClickListener(this::onViewAllClick);
			titleView.setOnClickListener(this::onTitleClick);
		}

		private void onViewAllClick(View v) {
			openAlbumList();
			trackEvent(AppEventReporter.getInstance().homePage, "All");
		}

		private void onTitleClick(View v) {
			openAlbumList();
			trackEvent(AppEventReporter.getInstance().homePage, "CollectionsTitle");
		}

		/**
		 * Copies the loaded items into a new list and passes the current page, so the list screen
		 * receives what this row already holds along with its next page number. A bean with a null
		 * or empty list opens the screen with an empty list.
		 */
		public final void openAlbumList() {
			if (albumBean == null) {
				return;
			}
			ArrayList<Home2Bean.ItemInfo> itemInfos = new ArrayList<>();
			if (albumBean != null && albumBean.list != null && albumBean.list.size() > 0) {
				itemInfos.addAll(albumBean.list);
			}
			SubscribeAlbumListActivity.start(context, itemInfos, albumBean.sId, page);
		}

		@Override
		public void bind(int pos) {
			albumBean = items.get(pos);

			titleView.setText(albumBean.sName);
			setTitleWidth(titleView, true);
			if (albumBean == null || albumBean.list == null || albumBean.list.size() <= 0) {
				albumAdapter = null;
				recyclerView.setAdapter(null);
				return;
			}

			// Like the album row, a new adapter wraps the bean's own list on each bind, so
			// appended pages change albumBean.list directly.
			albumAdapter = new SubscribeAlbumAdapter(context, albumBean.list, albumBean.sId, sourceId);
			recyclerView.setAdapter(albumAdapter);
			hasMore = albumBean.hasMore;
			recyclerView.setHasMore(hasMore);

			updateDataSize();
			if (scrollListener != null) {
				recyclerView.removeOnScrollListener(scrollListener);
			}
			recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);

					// Preload the next page once the last visible item is within three of the end
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && albumBean.list.size() > 0) {
						// Same trigger as the album row: with 20 items, a last visible position of
						// 18 or more starts a load, and hasMore is cleared first to block repeat
						// requests.
						if ((lastVisibleItem + 3) > albumBean.list.size() && hasMore && !loading) {
							hasMore = false;
							if (canLoadMore) {
								canLoadMore = false;
								albumAdapter.showLoading();
								HandlerHolder.mainHandler.postDelayed(() -> resumeLoading(), 500);
							}
							loadMore(getOuterAdapter().context, albumBean.sId);
						}
					}
				}

				private void resumeLoading() {
					canLoadMore = true;
				}

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});
		}

		public final void loadMore(Context context, int sId) {
			loadHome2Page(context, sId, page, new DataCallback<List<Home2Bean>>() {
				@Override
				public void onBegin() {
					loading = true;
				}

				@Override
				public void onDataEmpty() {
					loading = false;
					getOuterAdapter().notifyHolderDelayed(albumAdapter);
					hasMore = false;
					recyclerView.setHasMore(hasMore);
				}

				@Override
				public void onDataSucess(List<Home2Bean> homeBeans) {
					loading = false;
					if (homeBeans != null && homeBeans.size() > 0) {
						Home2Bean dataBean = homeBeans.get(0);
						if (dataBean != null && dataBean.list.size() > 0 && albumAdapter != null) {
							hasMore = dataBean.hasMore;

							// For example, 15 existing items plus 5 new ones notify an insert of 5
							// at index 15, and page moves up by one.
							int oldItemCount = albumBean.list.size();
							albumBean.list.addAll(dataBean.list);

							page++;
							albumAdapter.notifyItemRangeInserted(oldItemCount, dataBean.list.size());
							Logger2.log("InnerNestingRecyclerView", "itemCount:" + albumBean.list.size());
						} else hasMore = false;
					} else {
						hasMore = false;
					}
					recyclerView.setHasMore(hasMore);
					updateDataSize();
					if (!hasMore) {
						getOuterAdapter().notifyHolderDelayed(albumAdapter);
					}
				}

				@Override
				public void onDataFailed(String tag) {
					loading = false;
					getOuterAdapter().notifyHolderDelayed(albumAdapter);

				}

				@Override
				public void onNetError() {
					loading = false;
					getOuterAdapter().notifyHolderDelayed(albumAdapter);
				}
			});
		}

		/**
		 * Called by updateAlbumFollow for every registered holder, so the whole inner list redraws
		 * with the new followed values. Does nothing while the row is bound to an empty bean.
		 */
		public void notifyAlbumChanged() {
			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Reports the item count to the nested recycler view after each bind and load result, as
		 * in the album row.
		 */
		public final void updateDataSize() {
			if (albumBean.list == null) {
				return;
			}
			recyclerView.setDataSize(albumBean.list.size());
		}

		final Home92Adapter getOuterAdapter() {
			return Home92Adapter.this;
		}

	}
}
