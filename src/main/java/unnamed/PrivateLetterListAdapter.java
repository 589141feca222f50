/*
 * Adapter for a private letter list that inflates one row layout per item. Each row shows the
 * bean's portrait, name, latest message, update time and an unread dot. Row clicks and long clicks
 * are forwarded to the list view, and both rows and the item count come straight from the items
 * list.
 */
package unnamed;

import com.bumptech.glide.Glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterListView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterListAdapter extends LoadMoreAdapter{
	public Base92Activity activity;
	public PrivateLetterListView listView;
	/**
	 * The empty list here is replaced by the caller's list in the constructor.
	 */
	public List<PrivateLetterListBean> items=new ArrayList<>();
	/**
	 * A single transformation, built from the activity, is reused for every portrait load.
	 */
	public PortraitTransformation imageOptions;

	public List<FooterHolder> holders = new ArrayList<>();

	/**
	 * The list is kept by reference, not copied, so getContentItemCount follows later changes to it.
	 */
	public PrivateLetterListAdapter(Base92Activity activity, PrivateLetterListView listView, List<PrivateLetterListBean> items) {
		this.activity = activity;
		this.items = items;
		this.listView = listView;
		imageOptions = new PortraitTransformation(activity);
	}

	@Override
	public int getContentItemCount() {
		return items.size();
	}

	@Override
	public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
		// Every content row uses the same layout, so viewType is not consulted.
		View view = LayoutInflater.from(activity).inflate(R.layout.cv_privateletterlist_item, parent, false);
		return new PrivateLetterViewHolder(view);
	}

	public class PrivateLetterViewHolder extends FooterHolder {
		/**
		 * bind refreshes bean and position, so the listeners set up in the constructor always act
		 * on the row's current item.
		 */
		public PrivateLetterListBean bean;
		public int position;

		public ImageView portrait;
		public TextView nameView;
		public TextView descView;
		public TextView timeView;
		public View readPoint;

		public PrivateLetterViewHolder(View view) {
			super(view);
			portrait = view.findViewById(R.id.iv_portrait);
			nameView = view.findViewById(R.id.tv_name);
			descView = view.findViewById(R.id.tv_desc);
			timeView = view.findViewById(R.id.tv_time);
			readPoint = view.findViewById(R.id.iv_readpoint);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When CommonUtil.isDoubleClick reports true, the tap is dropped without
					// hiding the dot or notifying the list.
					if (CommonUtil.isDoubleClick(view)){
						return;
					}

					// Only the dot is hidden here; the bean's unread count is left unchanged, so a
					// later rebind shows the dot again while that count stays positive.
					readPoint.setVisibility(View.GONE);
					listView.onItemClick(bean);
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// The long click passes the bound position rather than the bean, and returning
					// true consumes the event so no ordinary click follows.
					listView.onItemLongClick(position);
					return true;
				}
			});
		}

		@Override
		public void bind(int position) {
			super.bind(position);

			bean = items.get(position);
			this.position = position;

			// Any positive unread count shows the dot, and zero or less hides it, which also
			// resets a recycled row.
			if (bean.notReadMsgCount>0){
				readPoint.setVisibility(View.VISIBLE);
			}else{
				readPoint.setVisibility(View.GONE);
			}

			// Glide shows the default portrait until the image at bean.url loads, then applies the
			// shared transformation.
			Glide.with(activity).load(bean.url).placeholder(R.drawable.ic_defaultportrait).transform(imageOptions).into(portrait);
			nameView.setText(bean.userName);
			descView.setText(bean.latestMessage);
			// updatetime is divided by 1000 before formatting; with a whole-number field the
			// remainder is dropped, so 12345 becomes 12.
			timeView.setText(TimeUtils.formatTime(activity, bean.updatetime/1000));
		}
	}
}
