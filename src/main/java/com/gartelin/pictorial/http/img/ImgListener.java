package com.gartelin.pictorial.http.img;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * Progress of a picture update: prepared, begun, each picture stored (with the total and the
 * count done), the end (total, downloaded, already present) or an error.
 */
public interface ImgListener {
    void onPrepare();

    void onBegin();

    void onProgress(DetailPageBean img, int total, int done);

    void onEnd(int total, int downloaded, int existing);

    void onError(int code, String msg, Throwable throwable);
}
