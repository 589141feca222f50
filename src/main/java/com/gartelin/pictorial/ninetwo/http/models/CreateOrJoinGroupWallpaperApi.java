package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumListBean;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ResultCallback2;

/**
 * Albums shared by several users: creating one, finding one by its invitation code, joining it,
 * and listing the albums open to the user.
 */
public class CreateOrJoinGroupWallpaperApi {
    private static final int PAGE_SIZE = 20;

    /** permissions 1 public, 0 private. */
    public void createAlbumGroup(String albumName, int permissions, ResultCallback2<AlbumInfoBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumName", albumName);
        params.put("permissions", permissions);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().createAlbum(params), callback);
    }

    public void joinAlbumGroup(int albumId, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().joinAlbum(params), callback);
    }

    /** The album an invitation code belongs to; type says what the code is used for. */
    public void getAlbumGroupDetailFormCode(String code, int type, ResultCallback2<AlbumInfoBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("code", code);
        params.put("type", type);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().getAlbumByCode(params), callback);
    }

    public void getAlbumGroupList(int pageIndex, ResultCallback2<AlbumListBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().getAlbumList(params), callback);
    }
}
