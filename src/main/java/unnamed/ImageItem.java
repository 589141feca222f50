/*
 * Describes an image by its size, name, url and path, all fixed at construction, plus a bitmap
 * that may be null until it is loaded. hasImage tells whether image data is available.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.Bitmap;

import androidx.annotation.RestrictTo;

/**
 * 图片条目：尺寸、名称、地址、路径及已加载的位图
 */
public class ImageItem {

	/**
	 *  图片宽度 
	 */
	public final int width;

	/**
	 *  图片高度 
	 */
	public final int height;

	/**
	 * 图片名称 
	 */
	public final String name;

	/**
	 * 下载链接 
	 */
	public final String url;

    public final String path;
    @Nullable
    public Bitmap bitmap;
	/**
	 * 构造一个新的 {@link ImageItem}.
	 *
	 * @param width  图片宽度
	 * @param height 图片高度
	 * @param name   图片名称
	 * @param url    图片下载地址
	 */
	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public ImageItem(int width, int height, String name, String url,String path) {
		this.width = width;
		this.height = height;
		this.name = name;
		this.url = url;
		this.path = path;
	}

	/**
	 *  图片宽度 
	 */
	public int getWidth() {
		return width;
	}

	/**
	 *  图片高度 
	 */
	public int getHeight() {
		return height;
	}

	/**
	 *  图片名称 
	 */
	public String getName() {
		return name;
	}

	/**
	 *  下载地址链接
	 */
	public String getUrl() {
		return url;
	}

    public String getPath() {
        return path;
    }

    /**
     * True when a bitmap is set, or when the url is inline data: it starts with "data:" and
     * contains "base64," after its first character. Example: a null bitmap with an http url gives
     * false. A null url with a null bitmap throws.
     */
    public boolean hasImage(){
        return !(null == bitmap && !(url.startsWith("data:") && url.indexOf("base64,")>0));
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
