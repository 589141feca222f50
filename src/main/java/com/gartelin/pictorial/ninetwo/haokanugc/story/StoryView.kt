package com.gartelin.pictorial.ninetwo.haokanugc.story

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import com.gartelin.pictorial.ninetwo.events.EventCollectChange
import com.gartelin.pictorial.ninetwo.events.EventDeleteComment
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment
import com.gartelin.pictorial.ninetwo.events.EventUpdateCommentCount
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import unnamed.ClickThrottle
import unnamed.ParseUtils

open class StoryView {

    /**
     * Throttled against the last click time stored for target, not for the clicked view. A
     * Checkable target is never throttled. A rejected click does not update the stored time. For
     * example, with throttle 500 and a last click at 1000, a click at 1400 is dropped and one at
     * 1501 passes.
     */
    class ScrollUpFourClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - ClickThrottle.getLastClickTime(target) > throttleMillis || target is Checkable) {
                ClickThrottle.setLastClickTime(target, now)
                storyView.loadData(true, "up", true, 4)
            }
        }
    }

    /**
     * Same throttling as ScrollUpFourClickListener, loading with 5.
     */
    class ScrollUpFiveClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - ClickThrottle.getLastClickTime(target) > throttleMillis || target is Checkable) {
                ClickThrottle.setLastClickTime(target, now)
                storyView.loadData(true, "up", true, 5)
            }
        }
    }

    /**
     * Same throttling as ScrollUpFourClickListener, loading with 6.
     */
    class ScrollUpSixClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - ClickThrottle.getLastClickTime(target) > throttleMillis || target is Checkable) {
                ClickThrottle.setLastClickTime(target, now)
                storyView.loadData(true, "up", true, 6)
            }
        }
    }

    class BackOrExitClickListener(var target: View, time: Long, var storyView: StoryView) :
        View.OnClickListener {
        var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - ClickThrottle.getLastClickTime(target) > throttleMillis || target is Checkable) {
                ClickThrottle.setLastClickTime(target, now)
                // onBackPressed returns Unit, which is never null, so callSuperMethod runs only
                // when sActivity is null.
                storyView.sActivity?.onBackPressed() ?: storyView.callSuperMethod()
            }
        }
    }

    /**
     * Records the click time without acting, which still starts the throttle window for target.
     */
    class NoOpClickListener(var target: View, time: Long) : View.OnClickListener {
        private var throttleMillis = time

        override fun onClick(view: View?) {
            val now = System.currentTimeMillis()
            if (now - ClickThrottle.getLastClickTime(target) > throttleMillis || target is Checkable) {
                ClickThrottle.setLastClickTime(target, now)
            }
        }
    }

    /**
     * Returns true on a groupId match even when nothing changes because either comment list is
     * null.
     */
    class CommentAddUpdater(var event: EventReleaseComment) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.groupId, event.mGroupId)

            if (matches && bean.comments != null && event.mComment != null) {
                bean.commentNum = event.mCommentNum

                val size = bean.comments.size
                if (size > 0) {
                    val commentId = bean.comments[0].commentId

                    // Only the head is compared, so a matching comment further down the list is
                    // inserted again.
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

    class CommentRemoveUpdater(var event: EventDeleteComment) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {

            // A bean with a negative commentNum is left untouched and reported as not matching.
            val matches = TextUtils.equals(bean.groupId, event.mGroupId) && bean.commentNum >= 0

            if (matches) {
                bean.commentNum = event.mCommentCount

                if (bean.comments != null && bean.comments.size > 0) {
                    val iterator = bean.comments.iterator()
                    while (iterator.hasNext()) {
                        val comment = iterator.next()
                        if (event.mCommentId == comment.commentId) {
                            iterator.remove()
                            // Removes at most the first comment with that id.
                            break
                        }
                    }
                }
            }

            return matches
        }
    }

    class FollowChangeUpdater(var event: EventFollowUserChange) : (DetailPageBean) -> Boolean {

        override fun invoke(bean: DetailPageBean): Boolean {
            val matches = TextUtils.equals(bean.authorId, event.mAuthorId)

            if (matches) {
                // Stored as 1 for followed and 0 for not followed.
                bean.isFllow = if (event.mIsFollowAdd) 1 else 0
            }

            return matches
        }
    }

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
                // A count that cannot be parsed becomes 0.
                bean.commentNum = ParseUtils.toIntOrDefault(event.mCommentNum, 0)
            }

            return matches
        }
    }
}
