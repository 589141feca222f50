package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.List;

/**
 * Posted when a picture joined (type 1) or left (type 2) the user's gallery wallpapers; images is
 * the gallery after the change.
 */
public class GalleryChangeEvent {
    public int type;
    public SelectImgBean image;
    public List<SelectImgBean> images;

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(SelectImgBean image) {
        this.image = image;
    }

    public void setImages(List<SelectImgBean> images) {
        this.images = images;
    }
}
