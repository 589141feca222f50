/*
 * Supplies rows of recommended albums to a load-more adapter base class through the content count
 * and content holder overrides. Each row is an AlbumViewHolder that sizes itself from the screen
 * width when created, fixes three stacked cover cards from fixed ratios, and on bind shows the
 * album name, an optional score with stars and up to three cover images. The holder remembers the
 * bound album so its click listener can report the click and open that album's detail. setItems
 * swaps the list and rebinds everything.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendBean;
import com.gartelin.pictorial.ninetwo.views.star.PercentRatingBar;
import com.hk.ugc.R;

import java.math.BigDecimal;
import java.util.List;

public class AlbumRecommendAdapter extends LoadMoreAdapter {
    public Context context;
    public List<SubscribeAlbumRecommendBean> items;

    public AlbumRecommendAdapter(Context context, List<SubscribeAlbumRecommendBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_album_recommend_item_layout, parent, false);
        return  new AlbumViewHolder(view);
    }

    public int getVerticalMargin(int itemWidth) {
        BigDecimal a = new BigDecimal("28.000");
        BigDecimal b = new BigDecimal("133.000");
        // The ratio is rounded to three places half-even before use: 28/133 = 0.2105… becomes
        // 0.211, so an item width of 398 gives (int) 83.98 = 83.
        BigDecimal result = a.divide(b, 3, BigDecimal.ROUND_HALF_EVEN);
        return (int)(itemWidth * result.floatValue());
    }

    public int getHorizontalMargin(int itemWidth) {
        BigDecimal a = new BigDecimal("15.000");
        BigDecimal b = new BigDecimal("133.000");
        // 15/133 = 0.1127… rounds to 0.113; for an item width of 398 that is (int) 44.97 = 44.
        BigDecimal result = a.divide(b, 3, BigDecimal.ROUND_HALF_EVEN);
        return (int)(itemWidth * result.floatValue());
    }

    public float getWidthRatio() {
        BigDecimal a = new BigDecimal("105.000");
        BigDecimal b = new BigDecimal("133.000");
        // 105/133 = 0.7894… rounds to 0.789, the share of the item width given to the front card.
        BigDecimal result = a.divide(b, 3, BigDecimal.ROUND_HALF_EVEN);
        return result.floatValue();
    }

    public float getHeightRatio() {
        BigDecimal result = new BigDecimal("133.000");
        BigDecimal result2 = new BigDecimal("360.000");
        // 133/360 = 0.3694… rounds to 0.369; the holder multiplies the screen width by this, so a
        // width of 1080 gives an item width of 398.
        BigDecimal result3 = result.divide(result2, 3, BigDecimal.ROUND_HALF_EVEN);
        return result3.floatValue();
    }

    public final String getTag() {
        return AppEventReporter.getInstance().subscribeAlbumDetailPage;
    }

    public void setItems(List<SubscribeAlbumRecommendBean> items) {
        // Empties the old list object in place and announces the removal before switching to the
        // new list, then forces a full rebind; a null or empty old list skips the removal step.
        if (this.items != null && this.items.size() > 0) {
            int size = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public class AlbumViewHolder extends FooterHolder {
        public int itemWidth;
        public CardView cardView1, cardView2, cardView3;
        public ImageView cover1, cover2, cover3;
        public TextView albumNameView, scoreView;
        public PercentRatingBar ratingBar;

        public SubscribeAlbumRecommendBean album;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // Set before the child views are looked up and sized, because applyLayoutSizes derives
            // every card size from it; a screen width of 0 gives 0 here.
            itemWidth = (int) (AppState.screenWidth * getHeightRatio());
            applyWidth(itemView, itemWidth);

            cardView1 = itemView.findViewById(R.id.card_home3_img_item1);
            cardView2 = itemView.findViewById(R.id.card_home3_img_item2);
            cardView3 = itemView.findViewById(R.id.card_home3_img_item3);

            cover1 = itemView.findViewById(R.id.iv_subscribe_1);
            cover2 = itemView.findViewById(R.id.iv_subscribe_2);
            cover3 = itemView.findViewById(R.id.iv_subscribe_3);
            albumNameView = itemView.findViewById(R.id.tv_album_name);
            applyLayoutSizes(itemWidth);

            scoreView = (TextView)itemView.findViewById(R.id.tv_score);
            ratingBar = (PercentRatingBar)itemView.findViewById(R.id.item_rating_star);

            // clickListener is a field initializer, so it has already run when the constructor
            // body gets here and each card receives the same non-null listener.
            cardView1.setOnClickListener(clickListener);
            cardView2.setOnClickListener(clickListener);
            cardView3.setOnClickListener(clickListener);
        }

        public final void applyWidth(View view, int width) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }

        // Sizes the three stacked cover cards relative to the item width
        public final void applyLayoutSizes(int itemWidth) {
            // Cards are twice as tall as wide, the back cards shrink to 91% and 83% of the front
            // width, and each is centered on the front width plus its own offset. With itemWidth
            // 398: front 314 × 628, middle 285 × 570 at left 14 + 44 = 58, back 260 × 520 at left
            // 27 + 83 = 110.
            int width = (int)((float)itemWidth * getWidthRatio());
            // A zero width, as when the screen width is 0, leaves the sizes from the layout file
            // untouched.
            if (width == 0) {
                return;
            }

            ViewGroup.LayoutParams lp = cardView1.getLayoutParams();
            lp.width = width;
            lp.height = 2 * width;
            cardView1.setLayoutParams(lp);

            int width2 = (int) (width * 0.91);
            // The cast requires the back cards to sit directly in a ConstraintLayout.
            ConstraintLayout.LayoutParams clLp = (ConstraintLayout.LayoutParams) cardView2.getLayoutParams();
            clLp.width = width2;
            clLp.height = 2 * width2;
            clLp.leftMargin = (width - width2) / 2 + getHorizontalMargin(itemWidth);
            cardView2.setLayoutParams(clLp);

            int width3 = (int) (width * 0.83);
            ConstraintLayout.LayoutParams clLp3 = (ConstraintLayout.LayoutParams) cardView3.getLayoutParams();
            clLp3.width = width3;
            clLp3.height = 2 * width3;
            clLp3.leftMargin = (width - width3) / 2 + getVerticalMargin(itemWidth);
            cardView3.setLayoutParams(clLp3);
        }

        @Override
        public void recycle() {
            // Glide needs a context here; the clears cancel pending or shown loads on the three
            // covers so a reused holder does not keep old images.
            if (context == null) {
                return;
            }

            Glide.with(context).clear(cover1);
            Glide.with(context).clear(cover2);
            Glide.with(context).clear(cover3);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            SubscribeAlbumRecommendBean bean = items.get(position);
            // Stored before the null check, so a null item also clears the album the click
            // listener acts on; texts and covers from an earlier bind stay as they were.
            this.album = bean;
            if (bean == null) {
                return;
            }

            albumNameView.setText(bean.getAlbumName());
            if(album.getScore()>0){
                scoreView.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
                scoreView.setText(String.valueOf(album.getScore()));
                ratingBar.setScore((float) album.getScore());
            }else{
                scoreView.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
            }

            // With no covers the three image views are not touched at all.
            if (album.getCoverList() == null || album.getCoverList().size() == 0) {
                return;
            }

            RequestOptions options = new RequestOptions();
            options.placeholder(R.color.color_skeleton_bg).
                    error(R.color.color_skeleton_bg);
            // Exactly three slots: available covers load by index and empty slots get the
            // placeholder color, so two covers fill slots 0 and 1 and slot 2 shows the
            // placeholder; covers past the third are ignored.
            for (int i = 0; i < 3; i++) {
                if (i < (album.getCoverList() == null ? 0 : album.getCoverList().size())) {
                    Glide.with(context).load(album.getCoverList().get(i)).apply(options).into(getCoverView(i));
                } else {
                    getCoverView(i).setImageResource(options.getPlaceholderId());
                }
            }
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.card_home3_img_item1:
                    case R.id.card_home3_img_item2:
                    case R.id.card_home3_img_item3:
                        // Clicks before any album is bound, or after a null item was bound, do
                        // nothing.
                        if (album == null) {
                            break;
                        }
                        // The click is reported with the page name from getTag before the album
                        // detail is opened by the album's ID.
                        AppEventReporter.getInstance().reportPageClick(new EventBuilder()
                            .setContentType("Album")
                            .setPageName(getTag())
                            .build()
                        );
                        AlbumNavigator.openAlbumDetail(
                                context,
                                album.getAlbumId()
                        );
                        break;
                    default:
                        break;
                }
            }
        };

        public final ImageView getCoverView(int num) {
            // Returns null for anything outside 0 to 2; bind only asks for those three slots.
            switch (num) {
                case 0:
                    return cover1;
                case 1:
                    return cover2;
                case 2:
                    return cover3;
                default:
                    return null;
            }
        }
    }
}
