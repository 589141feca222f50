package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;

/**
 * An album as the card mode lists it (an entry of CardAlbumList); the album bean under the name
 * the card list uses.
 */
public class CardAlbum extends AlbumInfoBean {
}
