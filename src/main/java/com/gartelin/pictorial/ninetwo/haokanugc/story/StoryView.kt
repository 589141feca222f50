/*
 * A paged vertical story viewer built on a RecyclerView whose adapter is given the mData list
 * itself. initFromBundle sets things up in a fixed order (event bus, block list, prompt,
 * recycler), then either shows the stories passed in or asks loadData for the first page. Every
 * page change goes through selectPage, which records mCurrentPosition, tells the adapter, runs
 * onPageChanged and reports an image show. Load results come back through onRecommendStorySuccess,
 * loadFirstPage and showNoMoreTip. Event bus handlers edit matching DetailPageBean objects in
 * place through small updater function objects and redraw only the rows they changed.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gartelin.pictorial.home.PicRecycleView
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.base.PromptHelper
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView
import com.hk.ugc.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppEventReporter
import unnamed.BlockListManager
import unnamed.EventBuilder
import com.gartelin.pictorial.ninetwo.events.EventCollectChange
import com.gartelin.pictorial.ninetwo.events.EventDeleteComment
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment
import com.gartelin.pictorial.ninetwo.events.EventReportStory
import com.gartelin.pictorial.ninetwo.events.EventUpdateCommentCount
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import unnamed.lastClickTime
import unnamed.ParseUtils

/**
 * Story flow: full-screen story pages of DetailPageBean items, one under the other, shown by a
 * StoryFlowAdapter. The page snaps to one story at a time; pulling down at the top loads newer
 * stories ("up"), reaching the last three loads older ones ("down"). Subclasses decide where the
 * stories come from (loadData). Comment, follow and collect changes made elsewhere are applied to
 * the shown stories; a reported story is dropped.
 */
open class StoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseCustomView(context, attrs) {

    /** The views of the story flow. */
    class Binding(
        @JvmField val refreshLayout: SwipeRefreshLayout,
        @JvmField val recyclerView: PicRecycleView,
        @JvmField val promptContainer: FrameLayout
    )

    @JvmField
    var TAG = "StoryView"
    @JvmField
    var sActivity: Base92Activity? = null
    /**
     * initRecyclerView hands this list to the adapter. Every later change mutates it in place and
     * is followed by a matching notify call.
     */
    @JvmField
    var mData: ArrayList<DetailPageBean>? = ArrayList()
    @JvmField
    var mAdapter: StoryFlowAdapter? = null
    @JvmField
    var mIsLoadingData = false
    /**
     * Gates the load-more trigger in the scroll listener; the base loadData and showNoMoreTip
     * clear it.
     */
    @JvmField
    var mHasMoreData = true
    /**
     * Index of the selected page. It is -1 after the selected story is removed, so the next
     * settled snap to any position counts as a page change.
     */
    @JvmField
    var mCurrentPosition = 0
    @JvmField
    var mFlowWorkType = 0
    @JvmField
    var recyclerViewInitComplete = false
    /**
     * Stays true until the first onResume finishes, so the default shouldReportPageView reports a
     * page view only once.
     */
    private var firstOnResume = true

    @JvmField
    val binding: Binding
    /**
     * Default vertical orientation; the snap helper uses it to find the snapped page.
     */
    @JvmField
    val layoutManager = LinearLayoutManager(context)
    /**
     * Makes scrolls settle on exactly one page.
     */
    private val snapHelper = PagerSnapHelper()

    init {
        LayoutInflater.from(context).inflate(R.layout.feed_view_story, this, true)
        // The !! calls fail at construction if the layout lacks any of the three ids.
        binding = Binding(
            findViewById<SwipeRefreshLayout>(R.id.feed_story_refresh)!!,
            findViewById<PicRecycleView>(R.id.feed_story_recycler)!!,
            findViewById<FrameLayout>(R.id.feed_story_prompt)!!
        )
    }

    /**
     * Starts the flow: "key_flow_type" is the kind of work shown, "key_story_data" the stories
     * the opener already has and "current_data" the one to show first. Without stories the first
     * page is loaded.
     */
    open fun initFromBundle(activity: Base92Activity, bundle: Bundle) {
        // Must be set before initRecyclerView, which returns without setup when there is no
        // activity.
        sActivity = activity
        mFlowWorkType = bundle.getInt("key_flow_type")
        // Registration lets the @Subscribe handlers below receive events; onDestroy undoes it.
        registerEventBus()
        // Pages react to a blocked author through BlockListManager (its @SubscribeMainThread methods).
        BlockListManager.getInstance().register(this)
        initPromptHelper(activity, binding.promptContainer, object : PromptHelper.PromptCallback {
            override fun onPromptChanged() {}
            override fun isCustomPrompt(): Boolean = false
            override fun showCustomError() {}
            override fun showCustomLoading() {}
            // Clears the loading flag so the retried first-page request is not treated as already
            // running.
            override fun onRetry(state: Int) {
                mIsLoadingData = false
                loadData(true, "up", true, 1)
            }
            override fun showCustomNoContent() {}
        })
        // Runs before any data is shown, so mAdapter exists when onRecommendStorySuccess sends its
        // notify calls.
        initRecyclerView()
        val given: ArrayList<DetailPageBean>? = bundle.getParcelableArrayList("key_story_data")
        val current: DetailPageBean? = bundle.getParcelable("current_data")
        if (!given.isNullOrEmpty()) {
            // resetPosition is false here so the list does not jump to 0. indexOfFirst gives -1
            // when current is null or not in the list, and maxOf turns that into 0. For example,
            // ids [a, b, c] with current b scroll to 1.
            onRecommendStorySuccess(true, given, 0, false)
            scrollToItem(maxOf(0, given.indexOfFirst { TextUtils.equals(it.groupId, current?.groupId) }))
        } else {
            loadData(true, "up", true, 1)
        }
    }

    open fun initRecyclerView() {
        val activity = sActivity ?: return
        binding.recyclerView.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(binding.recyclerView)
        // A null mData is replaced with a new list, so the adapter and this view always share one
        // list.
        val data = mData ?: ArrayList<DetailPageBean>().also { mData = it }
        mAdapter = StoryFlowAdapter(activity, data, getPageName(), 0)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Selection and paging are decided only after a scroll has settled, not during a
                // drag or fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                // There is no snapped view when the list is empty.
                val snapped = snapHelper.findSnapView(layoutManager) ?: return
                val position = layoutManager.getPosition(snapped)
                // Re-selecting only on a real change keeps reportImageShow to one report per page.
                if (position != mCurrentPosition) {
                    selectPage(position)
                }
                val size = mData?.size ?: 0
                // Loads older stories once the page is within the last three. For example, with 10
                // stories positions 7 to 9 trigger (7 >= 10 - 3). This check runs on every settled
                // scroll in that range, not just once.
                if (mHasMoreData && position >= size - 3) {
                    loadData(false, "down", false, 2)
                }
            }
        })
        // A pull-down passes isAutoRefresh false, unlike the first-page and retry loads.
        binding.refreshLayout.setOnRefreshListener { loadData(true, "up", false, 1) }
        recyclerViewInitComplete = true
    }

    /** Fetches stories; isRefresh asks for the newest ("up"), otherwise the next older ones. */
    open fun loadData(isRefresh: Boolean, type: String, isAutoRefresh: Boolean, fromType: Int) {
        // The base flow shows only the stories it was opened with; there is nothing to fetch.
        mHasMoreData = false
        finishRefreshing(true)
    }

    /**
     * Shows fetched stories: a refresh replaces the list (and goes back to the first story unless
     * resetPosition is false), otherwise they are appended.
     */
    @JvmOverloads
    open fun onRecommendStorySuccess(isRefresh: Boolean, list: List<DetailPageBean>, fromType: Int, resetPosition: Boolean = true) {
        val data = mData ?: return
        if (isRefresh) {
            data.clear()
            // data was just cleared, so filterNewItems drops only repeats within list itself.
            data.addAll(filterNewItems(list))
            mAdapter?.notifyDataSetChanged()
            if (resetPosition && data.isNotEmpty()) {
                // Also selects page 0, which reports an image show of type "slide".
                scrollToItem(0)
            }
        } else {
            // added can be shorter than list. For example, shown [a, b] and list [b, c, c] give
            // added [c], inserted at start 2 with count 1.
            val added = filterNewItems(list)
            val start = data.size
            data.addAll(added)
            mAdapter?.notifyItemRangeInserted(start, added.size)
        }
        // Applies to both a refresh and an append that leaves nothing to show.
        if (data.isEmpty()) {
            showPromptEmpty()
        }
        finishRefreshing(true)
    }

    /** The stories of list that are not shown yet (compared by groupId). */
    fun filterNewItems(list: List<DetailPageBean>): List<DetailPageBean> {
        // HashSet.add returns false for ids already present, so the filter drops stories already
        // shown as well as later repeats inside list.
        val shown = mData?.map { it.groupId }?.toHashSet() ?: HashSet()
        return list.filter { shown.add(it.groupId) }
    }

    fun scrollToItem(position: Int) {
        val size = mData?.size ?: 0
        // Positions outside the list, including any position when it is empty, are ignored.
        if (position < 0 || position >= size) {
            return
        }
        layoutManager.scrollToPositionWithOffset(position, 0)
        selectPage(position)
    }

    /**
     * The position is stored first so the adapter and onPageChanged see the new value. The report
     * says "slide" even when scrollToItem chose the page.
     */
    private fun selectPage(position: Int) {
        mCurrentPosition = position
        mAdapter?.onPageSelected(position)
        onPageChanged(position)
        reportImageShow(position, "slide")
    }

    /** A story page was selected; the base flow prefetches the pictures of the next stories. */
    open fun onPageChanged(position: Int) {
        mAdapter?.preloadImages()
    }

    open fun reportImageShow(position: Int, type: String) {
        // A position past the end of the list produces no report.
        val item = mData?.getOrNull(position) ?: return
        AppEventReporter.getInstance().reportImageShow(
            getPageName(), type, position,
            EventBuilder().setPageName(getPageName()).setGroupId(item.groupId).build()
        )
    }

    fun finishRefreshing(done: Boolean) {
        // false leaves the refresh indicator as it is.
        if (done) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /** Ends a first-page load that failed: with nothing shown the error prompt offers a retry. */
    fun loadFirstPage(success: Boolean) {
        finishRefreshing(true)
        // When stories are still shown, a failure only stops the spinner and keeps them visible.
        if (!success && mData.isNullOrEmpty()) {
            showPromptFailed()
        }
    }

    /** No more stories: the list footer says so, or the empty prompt when nothing is shown. */
    fun showNoMoreTip() {
        mHasMoreData = false
        if (mData.isNullOrEmpty()) {
            showPromptEmpty()
        } else {
            mAdapter?.showNoMore()
        }
    }

    open fun shouldReportPageView(): Boolean = isFirstOnResume()

    fun isFirstOnResume(): Boolean = firstOnResume

    open fun getPageName(): String = AppEventReporter.getInstance().slideImagePage

    /** Back without a host activity: the container decides. */
    fun callSuperMethod(): Boolean = super.onBackPressed()

    override fun onResume() {
        super.onResume()
        // The flag is read before it is cleared below; otherwise the first resume would not count
        // as the first.
        if (shouldReportPageView()) {
            AppEventReporter.getInstance().reportPageView(EventBuilder().setPageName(getPageName()).build())
        }
        firstOnResume = false
        mAdapter?.onResume()
    }

    override fun onDestroy() {
        // Both registrations are undone before the activity reference is dropped. After that,
        // BackOrExitClickListener falls back to callSuperMethod.
        unregisterEventBus()
        BlockListManager.getInstance().unregister(this)
        mAdapter?.onDestroy()
        sActivity = null
        super.onDestroy()
    }

    /** Applies a change to the shown stories it concerns and redraws them. */
    private fun applyToStories(update: (DetailPageBean) -> Boolean) {
        // The updater both edits a story and reports whether it matched; only matching rows are
        // redrawn.
        val data = mData ?: return
        for (i in data.indices) {
            if (update(data[i])) {
                mAdapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * Handlers run on the main thread, so list edits and adapter notifications happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReleaseComment(event: EventReleaseComment) = applyToStories(CommentAddUpdater(event))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteComment(event: EventDeleteComment) = applyToStories(CommentRemoveUpdater(event))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChange(event: EventFollowUserChange) = applyToStories(FollowChangeUpdater(event))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectChange(event: EventCollectChange) = applyToStories(CollectChangeUpdater(event))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewCollectChange(event: EventNewCollectChange) = applyToStories(Collect2ChangeUpdater(event))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCommentCount(event: EventUpdateCommentCount) = applyToStories(CommentCountUpdater(event))

    /** A reported story leaves the flow. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportStory(event: EventReportStory) {
        val data = mData ?: return
        val index = data.indexOfFirst { TextUtils.equals(it.groupId, event.mGroupId) }
        if (index < 0) {
            return
        }
        data.removeAt(index)
        // Keeps the selection on the same story. For example, with current 3, removing 1 gives 2,
        // removing 3 gives -1, and removing 5 leaves it at 3.
        if (index < mCurrentPosition) {
            mCurrentPosition--
        } else if (index == mCurrentPosition) {
            mCurrentPosition = -1
        }
        mAdapter?.notifyItemRemoved(index)
        if (data.isEmpty()) {
            showPromptEmpty()
        }
    }

    /**
     * A click counts only if more than throttleMillis has passed since the target's last counted
     * click, or always when the target is Checkable. For example, with a throttle of 500 and a
     * last click at 1000, a click at 1400 is ignored and one at 1600 refreshes the flow with
     * fromType 4.
     */
    class ScrollUpFourClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > throttleMillis || target is Checkable) {
                target.lastClickTime = now
                storyView.loadData(true, "up", true, 4)
            }
        }
    }

    /**
     * Same throttle as ScrollUpFourClickListener; a counted click refreshes with fromType 5.
     */
    class ScrollUpFiveClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > throttleMillis || target is Checkable) {
                target.lastClickTime = now
                storyView.loadData(true, "up", true, 5)
            }
        }
    }

    /**
     * Same throttle as ScrollUpFourClickListener; a counted click refreshes with fromType 6.
     */
    class ScrollUpSixClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > throttleMillis || target is Checkable) {
                target.lastClickTime = now
                storyView.loadData(true, "up", true, 6)
            }
        }
    }

    class BackOrExitClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > throttleMillis || target is Checkable) {
                target.lastClickTime = now
                // onBackPressed returns Unit, so the elvis fallback runs only when sActivity is
                // null.
                storyView.sActivity?.onBackPressed() ?: storyView.callSuperMethod()
            }
        }
    }

    /**
     * Records counted clicks and does nothing else, but it still starts the throttle window on the
     * target.
     */
    class NoOpClickListener(var target: View, time: Long) : View.OnClickListener {
        private var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - target.lastClickTime > throttleMillis || target is Checkable) {
                target.lastClickTime = now
            }
        }
    }

    /**
     * Matches by groupId. When both the story's comment list and the event's comment are present,
     * it sets the count and puts the comment first, unless the first comment already has the same
     * id, so a repeated event adds nothing. A match is reported even if nothing was added, so the
     * row still redraws.
     */
    class CommentAddUpdater(var event: EventReleaseComment) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.groupId, event.mGroupId)

            if (matches && bean.comments != null && event.mComment != null) {
                bean.commentNum = event.mCommentNum

                val size = bean.comments.size
                if (size > 0) {
                    val commentId = bean.comments[0].commentId

                    if (commentId != event.mComment.commentId) {
                        bean.comments.add(0, event.mComment)
                    }
                } else {
                    bean.comments.add(0, event.mComment)
                }
            }

            return matches
        }
    }

    /**
     * A story with a negative commentNum never matches. Otherwise the count is taken from the
     * event and only the first comment with the event's id is removed.
     */
    class CommentRemoveUpdater(var event: EventDeleteComment) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {

            val matches = TextUtils.equals(bean.groupId, event.mGroupId) && bean.commentNum >= 0

            if (matches) {
                bean.commentNum = event.mCommentCount

                if (bean.comments != null && bean.comments.size > 0) {
                    val iterator = bean.comments.iterator()
                    while (iterator.hasNext()) {
                        val comment = iterator.next()
                        if (event.mCommentId == comment.commentId) {
                            iterator.remove()
                            break
                        }
                    }
                }
            }

            return matches
        }
    }

    /**
     * Matches by authorId, so every shown story by that author gets isFllow set to 1 or 0.
     */
    class FollowChangeUpdater(var event: EventFollowUserChange) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.authorId, event.mAuthorId)

            if (matches) {
                bean.isFllow = if (event.mIsFollowAdd) 1 else 0
            }

            return matches
        }
    }

    /**
     * Updates isCollect and collectNum; Collect2ChangeUpdater updates the separate isCollect2 and
     * collect2Num fields in the same way.
     */
    class CollectChangeUpdater(var event: EventCollectChange) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.groupId, event.mGroupId)

            if (matches) {
                bean.isCollect = event.mCollectstate
                bean.collectNum = event.mCollectNum
            }

            return matches
        }
    }

    class Collect2ChangeUpdater(var event: EventNewCollectChange) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.groupId, event.mGroupId)

            if (matches) {
                bean.isCollect2 = event.mCollectstate
                bean.collect2Num = event.mCollectNum
            }

            return matches
        }
    }

    class CommentCountUpdater(var event: EventUpdateCommentCount) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.groupId, event.mGroupId)

            if (matches) {
                // The text count goes through ParseUtils.toIntOrDefault with 0 as the fallback
                // argument.
                bean.commentNum = ParseUtils.toIntOrDefault(event.mCommentNum, 0)
            }

            return matches
        }
    }
}
