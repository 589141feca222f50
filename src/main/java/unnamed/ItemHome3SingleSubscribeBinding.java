/*
 * View binding for the item_home3_single_subscribe layout: a FrameLayout root holding a nested
 * recycler, three subscription images and four text views. inflate creates the tree and passes it
 * to bind. bind finds each child by id and either returns a holder of direct references or throws,
 * naming the first missing view.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.haokanugc.home.view.InnerNestingRecyclerView;
import com.gartelin.pictorial.ninetwo.views.RadiusImageView;
import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHome3SingleSubscribeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same object as rootView, because bind casts the root itself rather than finding a child.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final InnerNestingRecyclerView recyclerHome2Item;

  @NonNull
  public final RadiusImageView singleSubscribeImage1;

  /**
   * Typed as a plain ImageView, unlike images 1 and 3, which are RadiusImageView.
   */
  @NonNull
  public final ImageView singleSubscribeImage2;

  @NonNull
  public final RadiusImageView singleSubscribeImage3;

  @NonNull
  public final TextView tvAlbumDesc;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvRecDesc;

  @NonNull
  public final TextView tvSubscribe;

  public ItemHome3SingleSubscribeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout, @NonNull InnerNestingRecyclerView recyclerHome2Item,
      @NonNull RadiusImageView singleSubscribeImage1, @NonNull ImageView singleSubscribeImage2,
      @NonNull RadiusImageView singleSubscribeImage3, @NonNull TextView tvAlbumDesc,
      @NonNull TextView tvAlbumName, @NonNull TextView tvRecDesc, @NonNull TextView tvSubscribe) {
    this.rootView = rootView;
    this.layout = layout;
    this.recyclerHome2Item = recyclerHome2Item;
    this.singleSubscribeImage1 = singleSubscribeImage1;
    this.singleSubscribeImage2 = singleSubscribeImage2;
    this.singleSubscribeImage3 = singleSubscribeImage3;
    this.tvAlbumDesc = tvAlbumDesc;
    this.tvAlbumName = tvAlbumName;
    this.tvRecDesc = tvRecDesc;
    this.tvSubscribe = tvSubscribe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHome3SingleSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHome3SingleSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches manually, so attachToParent true with a null parent
    // throws on addView.
    View root = inflater.inflate(R.layout.item_home3_single_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs the id checks, so a layout lacking a required view fails at inflate time.
    return bind(root);
  }

  @NonNull
  public static ItemHome3SingleSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was missing and
    // skips the later lookups.
    missingId: {
      // The cast fails with ClassCastException unless the layout root is a FrameLayout.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.recycler_home2_item;
      // findChildViewById searches under the root, and the found view must match the declared type
      // or a ClassCastException follows.
      InnerNestingRecyclerView recyclerHome2Item = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHome2Item == null) {
        break missingId;
      }

      id = R.id.single_subscribe_image1;
      RadiusImageView singleSubscribeImage1 = ViewBindings.findChildViewById(rootView, id);
      if (singleSubscribeImage1 == null) {
        break missingId;
      }

      id = R.id.single_subscribe_image2;
      ImageView singleSubscribeImage2 = ViewBindings.findChildViewById(rootView, id);
      if (singleSubscribeImage2 == null) {
        break missingId;
      }

      id = R.id.single_subscribe_image3;
      RadiusImageView singleSubscribeImage3 = ViewBindings.findChildViewById(rootView, id);
      if (singleSubscribeImage3 == null) {
        break missingId;
      }

      id = R.id.tv_album_desc;
      TextView tvAlbumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDesc == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tv_rec_desc;
      TextView tvRecDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRecDesc == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ItemHome3SingleSubscribeBinding((FrameLayout) rootView, layout, recyclerHome2Item,
          singleSubscribeImage1, singleSubscribeImage2, singleSubscribeImage3, tvAlbumDesc,
          tvAlbumName, tvRecDesc, tvSubscribe);
    }
    // Turns the numeric id into its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
