/*
 * Pages one user's posts into the story list in both directions. openStory stores the user id and
 * runs the base initialization. loadData then calls loadPostList, which anchors each request on
 * the groupId of the first or last loaded item. The callback merges results into mData and
 * notifies mAdapter. mIsLoadingData blocks overlapping requests until a callback clears it.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel

import unnamed.AppEventReporter
import unnamed.ListDataCallback
import unnamed.Logger2

/**
 * 加载上拉下拉作品列表的story view
 */
class UserReleaseStoryListStoryView(context: Context) : StoryView(context) {

    /**
     * Sent as the user id to MyImgModel.getPostList; openStory overwrites it, with null when no id
     * is passed.
     */
    @JvmField
    var userId: String?=null

    /**
     * "up" picks the first item's groupId and any other type picks the last; for groupIds 40, 41,
     * 42 that gives 40 or 42. It returns 0 when mData is null or empty.
     */
    fun getEdgeGroupId(type: String): Int {
        var id = 0
        if (type == "up") {
            if (mData != null && mData!!.size > 0) {
                id = mData!!.get(0).groupId.toInt()
            }
        } else {
            if (mData != null && mData!!.size > 0) {
                id = mData!!.get(mData!!.size - 1).groupId.toInt()
            }
        }
        return id
    }

    /**
     * The list and the current bean go into the bundle only when non-null; userId is assigned
     * before super.initFromBundle runs.
     */
    fun openStory(activity: Base92Activity, flowType: Int, userId: String? = null, list: ArrayList<DetailPageBean>? = null, bean: DetailPageBean? = null) {
        var mData=Bundle();
        mData.putInt("key_flow_type",flowType)
        list?.let { mData.putParcelableArrayList("key_story_data",list) }
        bean?.let { mData.putParcelable("current_data",bean)}
        this.userId=userId
        super.initFromBundle(activity,mData)
    }

    override fun loadData(isLoadMore: Boolean, type: String, isFirstPage: Boolean, countPerPage: Int) {
        // While a request is in flight, further calls return at once, so the same edge anchor is
        // not requested twice.
        if (mIsLoadingData) {
            return
        }
        // The full loading prompt appears only for the first page while nothing is loaded yet.
        if (isFirstPage && mData.isNullOrEmpty()) {
            showPromptLoading()
        }
        mIsLoadingData = true
        loadPostList(type, 2)
    }

    /**
     * 主页某个人的作品 网络请求
     */
    fun loadPostList(type: String, anchorImageCount: Int) {
        Logger2.debug(TAG, "loadAnchorWallpaperList>>>>请求接口")
        MyImgModel.getPostList(
            sActivity,
            userId,
            getEdgeGroupId(type), type, anchorImageCount,
            object : ListDataCallback<List<DetailPageBean>>() {
                override fun onBegin() {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onDataSucess(beans: List<DetailPageBean>?) {
                    hidePrompt()
                    mIsLoadingData = false
                    // Any successful response re-enables paging, even when beans is null.
                    mHasMoreData = true
                    if (beans != null) {
                        Logger2.debug(TAG, "list的size:" + beans.size)
                        val oldSize = mData?.size
                        val newBeans = filterNewItems(beans)
                        if (type == "up") {
                            // Prepending shifts every existing position, so the whole adapter is
                            // refreshed.
                            mData?.addAll(0, newBeans)
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            mData?.addAll(newBeans)
                            if (oldSize != null && oldSize == 0) {
                                mAdapter?.notifyDataSetChanged()
                            } else {
                                mAdapter?.let {
                                    // New rows start at the old size: with 10 items and 3 new
                                    // ones, positions 10 to 12 are inserted.
                                    it.notifyItemRangeInserted(oldSize!!, newBeans.size)
                                }
                            }

                        }
                    }
                    finishRefreshing(true)
                }

                override fun onDataEmpty() {
                    mIsLoadingData = false
                    mHasMoreData = false
                    if (type == "up") {
                        // When nothing is loaded yet, the empty prompt is shown; otherwise the
                        // current list stays visible.
                        if (mData == null || mData!!.isEmpty()) {
                            showPromptEmpty()
                        }
                        finishRefreshing(true)
                    } else {
                        hidePrompt()
                        finishRefreshing(true)
                    }
                }

                // A failure leaves mHasMoreData unchanged, so the same edge can be requested
                // again.
                override fun onDataFailed(message: String?) {
                    mIsLoadingData = false
                    hidePrompt()
                    finishRefreshing(true)
                }

                override fun onNetError() {
                    Logger2.error(TAG, "loadAnchorWallpaperList onNetError")
                    mIsLoadingData = false
                    hidePrompt()
                    finishRefreshing(true)
                }
            })
    }

    /**
     * Names this screen for event reporting through the AppEventReporter singleton.
     */
    override fun getPageName(): String {
        return AppEventReporter.getInstance().My_All_Post_SlideImagePage
    }
}
