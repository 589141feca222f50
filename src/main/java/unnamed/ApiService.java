/*
 * Declares the app's backend HTTP API as a Retrofit interface: a Retrofit instance builds the
 * implementation, and each method call becomes one POST request. Each method sends its Map
 * argument as the request body through the converter configured on that instance. The response is
 * parsed into the generic type named in the method's return signature. The endpoints cover config
 * switches, social actions, private letters, wallpapers and carousels, stories and
 * recommendations, albums, guests and accounts. An interface holds no state, so the methods share
 * nothing, and nothing here requires calls in a particular order.
 */
package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.netmodule.basebeans.entity.response.ResponseEntity;
import com.gartelin.pictorial.http.bind.BindFirebaseTokenResp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanGroupDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.FollowedWallpaperUserListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupInvitionCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBeans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterNotReadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.QueryImgUseStateBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Accounts;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_AppConfig;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BindAccount;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BlackListBeanList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserBind;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserPhone;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_EmptyResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupImages;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OssSts;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterSend;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_RecommPerson;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseWallpaper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Search;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchPersonList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchTagList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_TagInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_UserRelationship;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_WallPaperList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_createTemporary;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionsBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselTimeListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBeanV2;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsQueryImageBean;
import com.gartelin.pictorial.strategyc.bean.CGiftResultBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Most methods return Observable wrapping a BaseBean around the payload. The few that return Call are
     * run by the caller with execute or enqueue, and a Retrofit Call can be run only once, so a
     * retry needs clone().
     */
    @ApiFlag(true)
    @POST("social/conf/getOnOffList")
    Observable<BaseBean<ResponseBody_AppConfig>> getOnOffList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/conf/operateOnOff")
    Observable<BaseBean<ResponseBody_OperateResponseBody>> operateOnOff(@Body Map<String, Object> params);


    /**
     * An Observable return type works only if the Retrofit instance has a call adapter factory
     * registered for that type; without one, Retrofit throws IllegalArgumentException when the
     * method is first set up.
     */
    @ApiFlag(true)
    @POST("social/reportInfo")
    Observable<BaseBean<BaseResultBody>> reportInfo(@Body Map<String, Object> params);

    /**
     * Tag followers use their own payload, ResponseBody_MyTagFans, which is not the
     * ResponseBody_MyFans used by the user fan and follow lists.
     */
    @ApiFlag(true)
    @POST("social/tags/getFollowList")
    Observable<BaseBean<ResponseBody_MyTagFans>> getTagFollowList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/tagsInfo")
    Observable<BaseBean<ResponseBody_TagInfo>> getTagInfo(@Body Map<String, Object> params);

    /**
     * Shares ResponseBody_ReleaseComment with releaseComment, so the same parsing code can handle
     * both results. The two differ only in path and in the keys the caller puts into the map.
     */
    @ApiFlag(true)
    @POST("social/saveCommentReply")
    Observable<BaseBean<ResponseBody_ReleaseComment>> saveCommentReply(@Body Map<String, Object> params);

    /**
     * Pairs with social/like, which androidLikeActions posts to; both replies parse only into
     * BaseResultBody.
     */
    @ApiFlag(true)
    @POST("social/unlike")
    Observable<BaseBean<BaseResultBody>> unlike(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/delComment")
    Observable<BaseBean<BaseResultBody>> deleteComment(@Body Map<String, Object> params);

    /**
     * One of four endpoints that parse into ResponseBody_RecommPerson, with getRecommendPerson,
     * getNewPersonRecommend and getRelatedRecommendPerson; changing that bean affects all four.
     */
    @ApiFlag(true)
    @POST("social/phone/person")
    Observable<BaseBean<ResponseBody_RecommPerson>> getPhoneContactPersons(@Body Map<String, Object> params);


    /**
     * Comments and replies use separate endpoints and separate payload types:
     * ResponseBody_CommentList here, and ResponseBody_ReplyList from getReplyList.
     */
    @ApiFlag(true)
    @POST("social/getCommentList/v2")
    Observable<BaseBean<ResponseBody_CommentList>> getCommentListV2(@Body Map<String, Object> params);


    /**
     * Only this call returns blacklist data; pullBlack, on the same social/ prefix, parses into
     * BaseResultBody.
     */
    @ApiFlag(true)
    @POST("social/blacklist")
    Observable<BaseBean<ResponseBody_BlackListBeanList>> getBlacklist(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/reportImg")
    Observable<BaseBean<BaseResultBody>> reportImage(@Body Map<String, Object> params);

    /**
     * The version is part of the path string itself, so moving to another version means editing
     * the path, not a shared setting.
     */
    @ApiFlag(true)
    @POST("social/notinterested/v1")
    Observable<BaseBean<BaseResultBody>> markNotInterested(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/deleteImg")
    Observable<BaseBean<BaseResultBody>> deleteImage(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/getReplyList")
    Observable<BaseBean<ResponseBody_ReplyList>> getReplyList(@Body Map<String, Object> params);

    /**
     * getFanList and getFollowUserList both parse into ResponseBody_MyFans, so one list model can
     * hold either; they differ only in the path under social/v2.
     */
    @ApiFlag(true)
    @POST("social/v2/fanList")
    Observable<BaseBean<ResponseBody_MyFans>> getFanList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/v2/followUserList")
    Observable<BaseBean<ResponseBody_MyFans>> getFollowUserList(@Body Map<String, Object> params);

    @POST
    Observable<ResponseEntity<Object>> postUrl(@Url String url, @Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/userrelation")
    Observable<BaseBean<ResponseBody_UserRelationship>> getUserRelationship(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/releaseWallpaper")
    Observable<BaseBean<ResponseBody_ReleaseWallpaper>> releaseWallpaper(@Body Map<String, Object> params);

    /**
     * The v1 and v2 lists use different payload types (WallpaperSettingListBean and
     * WallpaperSettingListBeanV2), so moving a caller between them also means changing the bean it
     * reads.
     */
    @ApiFlag(true)
    @POST("wallpaper/getList")
    Observable<BaseBean<WallpaperSettingListBean>> getWallpaperSettingList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/v2/getList")
    Observable<BaseBean<WallpaperSettingListBeanV2>> getWallpaperSettingListV2(@Body Map<String, Object> params);


    /**
     * Parses into ResponseBody_Login, the same type as login, so one handler can process both
     * replies. createGuest, also under v1/guest, returns ResponseBody_createTemporary instead.
     */
    @ApiFlag(true)
    @POST("v1/guest/register")
    Observable<BaseBean<ResponseBody_Login>> registerGuest(@Body Map<String, Object> params);

    /**
     * The private-letter endpoints all sit under social/im. This one returns
     * PrivateLetterNotReadBean, while the list, detail and send calls use ResponseBody_ types.
     */
    @ApiFlag(true)
    @POST("social/im/notReadMsgCount")
    Observable<BaseBean<PrivateLetterNotReadBean>> getPrivateLetterNotReadCount(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/im/sessionList")
    Observable<BaseBean<ResponseBody_PrivateLetterList>> getPrivateLetterList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/im/getMsgDetail")
    Observable<BaseBean<ResponseBody_PrivateLetterDetail>> getPrivateLetterDetail(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/im/sendMsg")
    Observable<BaseBean<ResponseBody_PrivateLetterSend>> sendPrivateLetter(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/im/delSession")
    Observable<BaseBean<BaseResultBody>> delPmListItem(@Body Map<String, Object> params);

    /**
     * Of the three wallpaper/wconfig endpoints, only this one parses into BaseResultBody. timelist
     * returns WallpaperCarouselTimeListBean and userlist returns WallpaperCarouselConfigBean.
     */
    @ApiFlag(true)
    @POST("wallpaper/wconfig/usermodify")
    Observable<BaseBean<BaseResultBody>> modifyUserWallpaperConfig(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/wconfig/timelist")
    Observable<BaseBean<WallpaperCarouselTimeListBean>> getWallpaperCarouselTimeList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/wconfig/userlist")
    Observable<BaseBean<WallpaperCarouselConfigBean>> queryUserSettingList(@Body Map<String, Object> params);

    /**
     * Sits under pc/ rather than wallpaper/, yet its WallpaperCarouselListBean payload belongs to
     * the same carousel family as the wconfig beans.
     */
    @ApiFlag(true)
    @POST("pc/wplist/v1")
    Observable<BaseBean<WallpaperCarouselListBean>> getWallpaperCarouselListV1(@Body Map<String, Object> params);

    /**
     * ResponseBody_WallPaperList is shared with getMyselfWallpaperList and
     * getRecommendWallpaperList, so these three lists can feed the same parsing code.
     */
    @ApiFlag(true)
    @POST("wallpaper/list/newest")
    Observable<BaseBean<ResponseBody_WallPaperList>> getWallpaperTimeLineList(@Body Map<String, Object> params);

    /**
     * The v1 and v2 subject lists and getTypeContent all parse into Home2ResponseBean; only the
     * path changes between them.
     */
    @ApiFlag(true)
    @POST("subject/list/v1")
    Observable<BaseBean<Home2ResponseBean>> getHomeRecyclerViewList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("subject/list/v2")
    Observable<BaseBean<Home2ResponseBean>> getHomeRecyclerViewListV2(@Body Map<String, Object> params);


    /**
     * Banners come from a separate endpoint with their own Home2BannerResponseBean, so a screen
     * showing both banners and the subject list needs two requests.
     */
    @ApiFlag(true)
    @POST("banner/v1")
    Observable<BaseBean<Home2BannerResponseBean>> getHomeRecyclerViewTopBanners(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/list/myselves")
    Observable<BaseBean<ResponseBody_WallPaperList>> getMyselfWallpaperList(@Body Map<String, Object> params);

    /**
     * The type list and the type content are separate v2/fs calls with different payloads:
     * HomeTopResponseBean here and Home2ResponseBean from getTypeContent.
     */
    @ApiFlag(true)
    @POST("v2/fs/typelist")
    Observable<BaseBean<HomeTopResponseBean>> getClassifyTypeList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v2/fs/typecontent")
    Observable<BaseBean<Home2ResponseBean>> getTypeContent(@Body Map<String, Object> params);

    /**
     * The method name and the path differ: checkPhone posts to social/checkUser. checkBindPhone
     * likewise posts to social/checkUserIsBind.
     */
    @ApiFlag(true)
    @POST("social/checkUser")
    Observable<BaseBean<ResponseBody_CheckUserPhone>> checkPhone(@Body Map<String, Object> params);

    /**
     * Returns ResponseBody_Authorinfo, the same type as getAuthorInfoFromOpenid, so the reply can
     * go through the code that parses author info.
     */
    @ApiFlag(true)
    @POST("social/updateUser")
    Observable<BaseBean<ResponseBody_Authorinfo>> modifyUserInfo(@Body Map<String, Object> params);

    /**
     * sendSms, checkValiCode, changePass and bindMobile all parse into BaseResultBody, so none of
     * their replies carries an endpoint-specific payload.
     */
    @ApiFlag(true)
    @POST("social/checkValiCode")
    Observable<BaseBean<BaseResultBody>> checkValiCode(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/sms")
    Observable<BaseBean<BaseResultBody>> sendSms(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/changePass")
    Observable<BaseBean<BaseResultBody>> changePass(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/bindMobile")
    Observable<BaseBean<BaseResultBody>> bindMobile(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/checkUserIsBind")
    Observable<BaseBean<ResponseBody_CheckUserBind>> checkBindPhone(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/accounts")
    Observable<BaseBean<ResponseBody_Accounts>> getAccounts(@Body Map<String, Object> params);

    /**
     * getOssSts and getOssStsReadonly parse into the same ResponseBody_OssSts; the /readonly path
     * segment is their only declared difference.
     */
    @ApiFlag(true)
    @POST("social/authFileToken")
    Observable<BaseBean<ResponseBody_OssSts>> getOssSts(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/authFileToken/readonly")
    Observable<BaseBean<ResponseBody_OssSts>> getOssStsReadonly(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/saveAuth")
    Observable<BaseBean<BaseResultBody>> saveAuthor(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/recomm/person")
    Observable<BaseBean<ResponseBody_RecommPerson>> getRecommendPerson(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/pullblack")
    Observable<BaseBean<BaseResultBody>> pullBlack(@Body Map<String, Object> params);


    /**
     * Comprehensive search has its own ResponseBody_Search. User search and hot words both use
     * ResponseBody_SearchPersonList, from searchUser and getSearchHotWordList.
     */
    @ApiFlag(true)
    @POST("social/search/comprehensiveSearch")
    Observable<BaseBean<ResponseBody_Search>> getSearchResult(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/tags/follow")
    Observable<BaseBean<BaseResultBody>> followTagOp(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/saveComment")
    Observable<BaseBean<ResponseBody_ReleaseComment>> releaseComment(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/recomm/tags/history")
    Observable<BaseBean<ResponseBody_SearchTagList>> getUserSearchTagHistory(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/loginV2")
    Observable<BaseBean<ResponseBody_Login>> login(@Body Map<String, Object> params);

    /**
     * This Call carries BindFirebaseTokenResp directly, with no BaseBean wrapper, and posts to
     * msg/push/bind. Retrofit's Response.body() is null when the HTTP status is not 2xx, so check
     * isSuccessful() before reading it.
     */
    @ApiFlag(true)
    @POST("msg/push/bind")
    Call<BindFirebaseTokenResp> getPushFirebaseToken(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/recomm/newPerson")
    Observable<BaseBean<ResponseBody_RecommPerson>> getNewPersonRecommend(@Body Map<String, Object> params);

    /**
     * getPresetImagealbums and getPresetAlist both parse into SimpleCollectionsBean.
     * queryPresetImgUseState shares the wallpaper/preset_ prefix but returns QueryImgUseStateBean.
     */
    @ApiFlag(true)
    @POST("wallpaper/preset_imagealbums/v1")
    Observable<BaseBean<SimpleCollectionsBean>> getPresetImagealbums(@Body Map<String, Object> params);

    @POST("wallpaper/preset_alist/v1")
    @ApiFlag(true)
    Observable<BaseBean<SimpleCollectionsBean>> getPresetAlist(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/preset_query/v1")
    Observable<BaseBean<QueryImgUseStateBean>> queryPresetImgUseState(@Body Map<String, Object> params);

    /**
     * getImageDetail and getImageDetailV2 post to the same social/imageDetail path. They differ
     * only in the bean the reply is parsed into, ResponseBody_GroupDetail here and
     * DetailPageBeanGroupDetail there, so a server change to this endpoint affects both.
     */
    @ApiFlag(true)
    @POST("social/imageDetail")
    Observable<BaseBean<ResponseBody_GroupDetail>> getImageDetail(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/imageDetail")
    Observable<BaseBean<DetailPageBeanGroupDetail>> getImageDetailV2(@Body Map<String, Object> params);

    /**
     * The batch form parses into ResponseBody_GroupList, not a collection of
     * ResponseBody_GroupDetail, so batch results need a different parser from single details.
     */
    @ApiFlag(true)
    @POST("social/imageDetail/batch")
    Observable<BaseBean<ResponseBody_GroupList>> getImageDetailBatch(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/like")
    Observable<BaseBean<BaseResultBody>> androidLikeActions(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/followuser")
    Observable<BaseBean<BaseResultBody>> followSingleUser(@Body Map<String, Object> params);

    /**
     * getContacts and groupShow both parse into ResponseBody_EmptyResult. getContacts posts to
     * social/recomm/person/withImages.
     */
    @ApiFlag(true)
    @POST("social/recomm/person/withImages")
    Observable<BaseBean<ResponseBody_EmptyResult>> getContacts(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/groupshow")
    Observable<BaseBean<ResponseBody_EmptyResult>> groupShow(@Body Map<String, Object> params);

    /**
     * Returns ResponseBody_ReleaseImg, whereas releaseBatch under release_batch/v1 gets only
     * BaseResultBody back.
     */
    @ApiFlag(true)
    @POST("v1/release")
    Observable<BaseBean<ResponseBody_ReleaseImg>> saveCommonNew(@Body Map<String, Object> params);

    /**
     * subscribeAlbum and changeAlbumSubscription both post to album/subscribe/v1 and parse into
     * BaseResultBody, so any difference between them lies only in the map the caller builds.
     */
    @ApiFlag(true)
    @POST("album/subscribe/v1")
    Observable<BaseBean<BaseResultBody>> subscribeAlbum(@Body Map<String, Object> params);

    /**
     *v2/album/album_detail
     */
    @ApiFlag(true)
    @POST("v2/album/album_detail")
    Observable<BaseBean<SubscribeAlbumDetailBean>> getSubscribedAlbumInfo(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("album/album_rec/v1")
    Observable<BaseBean<SubscribeAlbumRecommendResult>> getSubscribeRecommendList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/share")
    Observable<BaseBean<BaseResultBody>> getShareTokenId(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/authorinfo")
    Observable<BaseBean<ResponseBody_Authorinfo>> getAuthorInfoFromOpenid(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("userstatus/v2/changestatus")
    Observable<BaseBean<BaseResultBody>> setChangeUserStatus(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/messageList/v3")
    Observable<BaseBean<ResponseBody_MessageV3>> getMessageListV3(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/search/user/hot")
    Observable<BaseBean<ResponseBody_SearchPersonList>> getSearchHotWordList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/search/user")
    Observable<BaseBean<ResponseBody_SearchPersonList>> searchUser(@Body Map<String, Object> params);

    /**
     * In the v1/follow_wall group, modify returns only BaseResultBody. The query and userlist
     * calls both return FollowedWallpaperUserListBean.
     */
    @ApiFlag(true)
    @POST("v1/follow_wall/modify")
    Observable<BaseBean<BaseResultBody>> modifyFollowWall(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/follow_wall/query")
    Observable<BaseBean<FollowedWallpaperUserListBean>> queryFollowWall(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/follow_wall/userlist")
    Observable<BaseBean<FollowedWallpaperUserListBean>> getFollowWallUserList(@Body Map<String, Object> params);

    /**
     * The anchor, story, recommended-story and related lists all parse into StoryListBean, so
     * their results can share one list model. getStoryRecommend differs and returns a single
     * StoryListItemBean.
     */
    @ApiFlag(true)
    @POST("v1/image/story_anchor")
    Observable<BaseBean<StoryListBean>> getStoryAnchorList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/image/wallpaper_anchor")
    Observable<BaseBean<StoryListBean>> getWallpaperAnchorList(@Body Map<String, Object> params);

    /**
     * getStoryList and getStoryImages match in path, body type and payload, so both names issue
     * the same request.
     */
    @ApiFlag(true)
    @POST("v1/image/story")
    Observable<BaseBean<StoryListBean>> getStoryList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/image/story")
    Observable<BaseBean<StoryListBean>> getStoryImages(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/story/rec")
    Observable<BaseBean<StoryListItemBean>> getStoryRecommend(@Body Map<String, Object> params);

    /**
     * This returns Call rather than Observable, like getStoryOffer, getPassiveRecommend, getSelectedOffer
     * and getSystemSettingRecommend. All of these return DetailPageListBean and are executed by
     * the caller.
     */
    @ApiFlag(true)
    @POST("v1/story/rec_cache")
    Call<BaseBean<DetailPageListBean>> getStoryRecommendCache(@Body Map<String, Object> params);

    /**
     * execute() blocks the calling thread and throws IOException when the request fails at the
     * network level. enqueue() runs the request in the background and reports through a Callback
     * instead.
     */
    @ApiFlag(true)
    @POST("v1/story/offer")
    Call<BaseBean<DetailPageListBean>> getStoryOffer(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/story/closecard")
    Observable<BaseBean<BaseResultBody>> closeStoryCard(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v2/recommend/story")
    Observable<BaseBean<StoryListBean>> getRecommendStoryV2(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/recommend/story_related")
    Observable<BaseBean<StoryListBean>> getRelatedStoryList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/recommend/wallpaper_related")
    Observable<BaseBean<StoryListBean>> getRelatedWallpaperList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/recommend/wallpaper")
    Observable<BaseBean<ResponseBody_WallPaperList>> getRecommendWallpaperList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/recommend/active")
    Observable<BaseBean<DetailPageListBean>> getActiveRecommend(@Body Map<String, Object> params);

    /**
     * This returns Call, while getActiveRecommend just above it returns Observable with the same
     * DetailPageListBean payload.
     */
    @ApiFlag(true)
    @POST("v1/recommend/passive")
    Call<BaseBean<DetailPageListBean>> getPassiveRecommend(@Body Map<String, Object> params);

    /**
     * Calling cancel() on a pending Call makes execute throw IOException or makes enqueue's
     * onFailure run, so a request that is no longer needed can be dropped.
     */
    @ApiFlag(true)
    @POST("selected/offer/v1")
    Call<BaseBean<DetailPageListBean>> getSelectedOffer(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("sys_setting/rec/v1")
    Call<BaseBean<DetailPageListBean>> getSystemSettingRecommend(@Body Map<String, Object> params);

    /**
     * Returns DetailPageListBean through Observable, the same payload as the Call-based
     * recommendation and offer methods, so shared DetailPageListBean handling covers both styles.
     */
    @ApiFlag(true)
    @POST("v1/pc/works")
    Observable<BaseBean<DetailPageListBean>> getWorksList(@Body Map<String, Object> params);

    /**
     * Sits under v1/pc with getWorksList but returns CollectionListResult, not the AlbumListBean
     * that getAlbumList returns.
     */
    @ApiFlag(true)
    @POST("v1/pc/albumlist")
    Observable<BaseBean<CollectionListResult>> getCollectionAlbumList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/album_list")
    Observable<BaseBean<AlbumListBean>> getAlbumList(@Body Map<String, Object> params);

    /**
     * The v1 and v3 album_detail paths both parse into AlbumInfoBean, while the v2 path used by
     * getSubscribedAlbumInfo returns SubscribeAlbumDetailBean. createAlbum and getAlbumByCode also
     * return AlbumInfoBean.
     */
    @ApiFlag(true)
    @POST("v1/album/album_detail")
    Observable<BaseBean<AlbumInfoBean>> getAlbumDetail(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v3/album/album_detail")
    Observable<BaseBean<AlbumInfoBean>> getAlbumDetailV3(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/create")
    Observable<BaseBean<AlbumInfoBean>> createAlbum(@Body Map<String, Object> params);

    /**
     * joinAlbum, updateAlbumSetting, removeAlbumMember and removeAlbumImage all parse into
     * BaseResultBody. The resulting album state is not in their replies; seeing it needs another
     * call such as getAlbumDetail or getAlbumMemberList.
     */
    @ApiFlag(true)
    @POST("v1/album/join")
    Observable<BaseBean<BaseResultBody>> joinAlbum(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/setting")
    Observable<BaseBean<BaseResultBody>> updateAlbumSetting(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/member_list")
    Observable<BaseBean<GroupMembersBean>> getAlbumMemberList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/member_rm")
    Observable<BaseBean<BaseResultBody>> removeAlbumMember(@Body Map<String, Object> params);

    /**
     * ResponseBody_GroupImages is used raw here, so Retrofit passes the converter no type argument
     * for it. getAlbumImageListV2 supplies AlbumDetailBean as that argument.
     */
    @ApiFlag(true)
    @POST("v1/album/image_list")
    Observable<BaseBean<ResponseBody_GroupImages>> getAlbumImageList(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v2/album/image_list")
    Observable<BaseBean<ResponseBody_GroupImages<AlbumDetailBean>>> getAlbumImageListV2(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/image_rm")
    Observable<BaseBean<BaseResultBody>> removeAlbumImage(@Body Map<String, Object> params);

    /**
     * code_gen returns GroupInvitionCodeBean, and code_info (getAlbumByCode) returns
     * AlbumInfoBean, the same bean as the album detail calls.
     */
    @ApiFlag(true)
    @POST("v1/album/code_gen")
    Observable<BaseBean<GroupInvitionCodeBean>> generateAlbumInviteCode(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/album/code_info")
    Observable<BaseBean<AlbumInfoBean>> getAlbumByCode(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("album/subscribe/v1")
    Observable<BaseBean<BaseResultBody>> changeAlbumSubscription(@Body Map<String, Object> params);

    /**
     * useWallpaper and queryWallpaperImageV2 share WallpaperSettingsQueryImageBean, so the reply
     * to a use call has the same shape as a query result.
     */
    @ApiFlag(true)
    @POST("wallpaper/useWallpaper")
    Observable<BaseBean<WallpaperSettingsQueryImageBean>> useWallpaper(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/v2/queryImage")
    Observable<BaseBean<WallpaperSettingsQueryImageBean>> queryWallpaperImageV2(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/update")
    Observable<BaseBean<BaseResultBody>> updateWallpaper(@Body Map<String, Object> params);

    /**
     * The write gets only BaseResultBody back. Reading the settings requires queryWallpaperConfig,
     * which returns WallpaperSettingsConfigBean.
     */
    @ApiFlag(true)
    @POST("wallpaper/wallpaperConfig")
    Observable<BaseBean<BaseResultBody>> setWallpaperConfig(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/queryWallpaperConfig")
    Observable<BaseBean<WallpaperSettingsConfigBean>> queryWallpaperConfig(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("wallpaper/set/v1")
    Observable<BaseBean<BaseResultBody>> setWallpaper(@Body Map<String, Object> params);

    /**
     * CGiftResultBean comes from the strategyc bean package rather than the haokanugc beans
     * package that most payloads here use.
     */
    @ApiFlag(true)
    @POST("v1/show/gift_action")
    Observable<BaseBean<CGiftResultBean>> giftAction(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/recomm/operation/unlike")
    Observable<BaseBean<BaseResultBody>> unlikeRecommendOperation(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/recomm/person/related")
    Observable<BaseBean<ResponseBody_RecommPerson>> getRelatedRecommendPerson(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/guest/create")
    Observable<BaseBean<ResponseBody_createTemporary>> createGuest(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/collect/collect")
    Observable<BaseBean<BaseResultBody>> collect(@Body Map<String, Object> params);

    /**
     * deleteHold and confirmHold are a matched pair of v1 paths that both reply with only
     * BaseResultBody.
     */
    @ApiFlag(true)
    @POST("v1/delete_hold")
    Observable<BaseBean<BaseResultBody>> deleteHold(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("v1/confirm_hold")
    Observable<BaseBean<BaseResultBody>> confirmHold(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("release_batch/v1")
    Observable<BaseBean<BaseResultBody>> releaseBatch(@Body Map<String, Object> params);

    /**
     * Writes under guide/ with no specific payload, while getGuideSubscribeList reads
     * GuideRecommendBeans from the same prefix.
     */
    @ApiFlag(true)
    @POST("guide/set/v1")
    Observable<BaseBean<BaseResultBody>> setGuide(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("guide/sub_list/v1")
    Observable<BaseBean<GuideRecommendBeans>> getGuideSubscribeList(@Body Map<String, Object> params);

    /**
     * Returns ResponseBody_BindAccount, unlike bindMobile, whose reply parses only into
     * BaseResultBody.
     */
    @ApiFlag(true)
    @POST("social/bindAccount")
    Observable<BaseBean<ResponseBody_BindAccount>> bindAccount(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/check/userToken")
    Observable<BaseBean<ResponseBody_CheckToken>> checkUserToken(@Body Map<String, Object> params);

    @ApiFlag(true)
    @POST("social/report/redUser")
    Observable<BaseBean<BaseResultBody>> reportRedUser(@Body Map<String, Object> params);

    /**
     * Sits under v1/login, a different prefix from the social/loginV2 path that login posts to.
     */
    @ApiFlag(true)
    @POST("v1/login/countryInfo")
    Observable<BaseBean<ResponseBody_CountryCodeSelect>> getCountryInfo(@Body Map<String, Object> params);

}
