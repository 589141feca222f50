/*
 * Static request helpers for albums. Each one builds a parameter map from ApiRequests.userParams,
 * adds its own keys and passes the server call to ApiRequests.load with a Context from the caller.
 * Where a lambda is passed, it picks out the part of the reply the callback expects, such as the
 * result list; otherwise the callback is typed with the reply bean. Both image-list methods build
 * their parameters with albumImageParams, so they send the same paging keys. No state is kept
 * between calls.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupInvitionCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupImages;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CodeDataCallback;
import unnamed.DataCallback;

/**
 * Albums (groups of posts): their detail, posts, members and settings, and removing posts from
 * them.
 */
public class GroupModel {
    /**
     * Sets the page length for both album image lists and the member list, so changing it changes
     * all three.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * albumId is sent as a number here, while the member, removal, invite and subscribe calls take
     * it as a String.
     */
    public static void getGroupInfo(Context context, int albumId, DataCallback<AlbumInfoBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        ApiRequests.load(context, ApiRequests.api().getAlbumDetail(params), callback);
    }

    /** The album detail as shown on the multi-select album page. */
    public static void getMultiAlbumInfo(Context context, int albumId, DataCallback<AlbumInfoBean> callback) {
        // Uses the same parameters as getGroupInfo; only the endpoint, the V3 detail, differs.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        ApiRequests.load(context, ApiRequests.api().getAlbumDetailV3(params), callback);
    }

    /** One page of an album's posts; type filters them (1 all, 2 the user's, 3 the others'). */
    public static void getAlbumImagesList(Context context, int albumId, int pageIndex, int type,
                                          DataCallback<List<DetailPageBean>> callback) {
        // Copies the result into a new ArrayList so that a List<AlbumDetailBean> can be handed on
        // as a List<DetailPageBean>. A null result stays null rather than becoming an empty list.
        ApiRequests.load(context, ApiRequests.api().getAlbumImageListV2(albumImageParams(albumId, pageIndex, type)), callback,
                (ResponseBody_GroupImages<AlbumDetailBean> body) -> body.result == null ? null : new ArrayList<>(body.result));
    }

    /**
     * Sends the same request as getAlbumImagesList, but the result list goes to the callback as it
     * is, typed as AlbumDetailBean, with no copy.
     */
    public static void getMultiAlbumImagesList(Context context, int albumId, int pageIndex, int type,
                                               DataCallback<List<AlbumDetailBean>> callback) {
        ApiRequests.load(context, ApiRequests.api().getAlbumImageListV2(albumImageParams(albumId, pageIndex, type)), callback,
                (ResponseBody_GroupImages<AlbumDetailBean> body) -> body.result);
    }

    /**
     * Builds the shared paging map. For example, albumId 7, pageIndex 2 and type 1 give albumId=7,
     * pageIndex=2, pageSize=20 and type=1, added to whatever userParams already holds.
     */
    private static Map<String, Object> albumImageParams(int albumId, int pageIndex, int type) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("type", type);
        return params;
    }

    /**
     * Changes an album's settings. type names the setting changed (2 lock-screen visibility, 5 range,
     * 6 order, -1 name and permission); the other values are sent as they are.
     */
    public static void changeGroupInfo(Context context, int type, String albumId, String albumName, int isLsVisable,
                                       int albumStyle, int permissions, int rangeFlag, int orderFlag,
                                       DataCallback<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("type", type);
        params.put("albumId", albumId);
        params.put("albumName", albumName);
        params.put("isLsVisable", isLsVisable);
        params.put("albumStyle", albumStyle);
        params.put("permissions", permissions);
        params.put("rangeFlag", rangeFlag);
        params.put("orderFlag", orderFlag);
        ApiRequests.load(context, ApiRequests.api().updateAlbumSetting(params), callback);
    }

    /** Removes memberId from the album: type 1 by the album's owner, 2 the user leaving it. */
    public static void removeGroupMember(Context context, int type, String albumId, String memberId,
                                         CodeDataCallback<BaseResultBody> callback) {
        // The reply goes to a CodeDataCallback rather than a DataCallback, unlike the other album
        // calls here.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("type", type);
        params.put("albumId", albumId);
        params.put("memberId", memberId);
        ApiRequests.load(context, ApiRequests.api().removeAlbumMember(params), callback);
    }

    /**
     * Pages through members PAGE_SIZE at a time, and the lambda hands the callback just
     * GroupMembersBean.result.
     */
    public static void getGroupMembers(Context context, String albumId, int pageIndex,
                                       DataCallback<List<GroupMembersBean.GroupMemberBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getAlbumMemberList(params), callback,
                (GroupMembersBean body) -> body.result);
    }

    /** Removes the post groupId from the album albumId. */
    public static void removeImgs(Context context, String albumId, String groupId, DataCallback<Object> callback) {
        // The callback is typed Object, and the identity lambda passes the reply body through
        // unchanged.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        params.put("groupId", groupId);
        ApiRequests.load(context, ApiRequests.api().removeAlbumImage(params), callback, body -> body);
    }

    /** Tells the server the user does not want posts like groupId (type says from where). */
    public static void notInterestedImgs(Context context, int type, String groupId, DataCallback<Object> callback) {
        // Uses the same pass-through lambda as removeImgs; type goes out as an int next to
        // groupId.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("type", type);
        params.put("groupId", groupId);
        ApiRequests.load(context, ApiRequests.api().markNotInterested(params), callback, body -> body);
    }

    /**
     * Only the album id is sent, and the whole invite-code bean goes to the callback.
     */
    public static void generateAlbumInviteCode(Context context, String albumId, DataCallback<GroupInvitionCodeBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        ApiRequests.load(context, ApiRequests.api().generateAlbumInviteCode(params), callback);
    }

    public static void getSubscribeAlbumDetail(Context context, String albumId, int pageIndex,
                                               DataCallback<SubscribeAlbumDetailBean> callback) {
        // Pages by pageIndex only. No pageSize is sent, unlike the other paged album calls here.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        params.put("pageIndex", pageIndex);
        ApiRequests.load(context, ApiRequests.api().getSubscribedAlbumInfo(params), callback);
    }

    public static void getSubscribeAlbumRecommend(Context context, String albumId,
                                                  DataCallback<SubscribeAlbumRecommendResult> callback) {
        // Makes one request by album id, and the recommendation result reaches the callback as the
        // reply type.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        ApiRequests.load(context, ApiRequests.api().getSubscribeRecommendList(params), callback);
    }
}
