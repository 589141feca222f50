package unnamed;

import java.util.List;

/** Told by a banner when one of its pages is tapped: the banner's data and the page's index. */
public interface BannerClickListener {
    void onItemClick(List data, int selectedPos);
}
