/*
 * Binds a card item layout: inflate builds the view tree, and bind looks up the card, the big
 * image, the photo row and two text views by ID. It returns one object that holds them together
 * with the root. bind checks each view in turn and stops at the first one missing, throwing a
 * NullPointerException that names that ID.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class ViewCardItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardViewLayout;

  @NonNull
  public final ImageView imgBigImageView;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final RelativeLayout rootViewLayout;

  @NonNull
  public final TextView tvClockDate;

  @NonNull
  public final TextView tvClockHour;

  public ViewCardItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardViewLayout,
      @NonNull ImageView imgBigImageView, @NonNull LinearLayout llPhotos,
      @NonNull RelativeLayout rootViewLayout, @NonNull TextView tvClockDate,
      @NonNull TextView tvClockHour) {
    this.rootView = rootView;
    this.cardViewLayout = cardViewLayout;
    this.imgBigImageView = imgBigImageView;
    this.llPhotos = llPhotos;
    this.rootViewLayout = rootViewLayout;
    this.tvClockDate = tvClockDate;
    this.tvClockHour = tvClockHour;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout parameters of the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root to the parent separately, so passing true for
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the missing
    // view's ID, which the code after the block turns into the error message.
    missingId: {
      id = R.id.cardview;
      CardView cardViewLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayout == null) {
        break missingId;
      }

      id = R.id.img_big_imageView;
      ImageView imgBigImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBigImageView == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPhotos == null) {
        break missingId;
      }

      // The root is stored twice, as rootView and rootViewLayout, both cast to RelativeLayout; a
      // root of any other type fails with ClassCastException.
      RelativeLayout rootViewLayout = (RelativeLayout) rootView;

      id = R.id.tv_date;
      TextView tvClockDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClockDate == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvClockHour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClockHour == null) {
        break missingId;
      }

      return new ViewCardItemBinding((RelativeLayout) rootView, cardViewLayout, imgBigImageView,
          llPhotos, rootViewLayout, tvClockDate, tvClockHour);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
