/*
 * Gives typed access to the five children of the my_wallpaper_settings_item_layout layout: a
 * FrameLayout container, two TextViews, a RadioButton and a RecyclerView. The root of that layout
 * must be a ConstraintLayout. The inflate overloads build the tree and pass its root to bind,
 * which finds each child by ID and either returns a complete binding or throws a
 * NullPointerException naming the first ID it could not find.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class MyWallpaperItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView myWallpaperContent;

  @NonNull
  public final RadioButton myWallpaperRadioButton;

  @NonNull
  public final RecyclerView myWallpaperRecycle;

  @NonNull
  public final TextView myWallpaperTitle;

  public MyWallpaperItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView myWallpaperContent, @NonNull RadioButton myWallpaperRadioButton,
      @NonNull RecyclerView myWallpaperRecycle, @NonNull TextView myWallpaperTitle) {
    this.rootView = rootView;
    this.container = container;
    this.myWallpaperContent = myWallpaperContent;
    this.myWallpaperRadioButton = myWallpaperRadioButton;
    this.myWallpaperRecycle = myWallpaperRecycle;
    this.myWallpaperTitle = myWallpaperTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as a null parent and false; the root then gets no layout parameters from XML until the
   * caller attaches it.
   */
  @NonNull
  public static MyWallpaperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the item root rather than the parent; a true
    // attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.my_wallpaper_settings_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWallpaperItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path on the first missing view.
    int id;
    // Lookups run in the order container, content, radio button, recycler, title, so when several
    // views are missing the error names the earliest in that order.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.my_wallpaper_content;
      TextView myWallpaperContent = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperContent == null) {
        break missingId;
      }

      id = R.id.my_wallpaper_radio_button;
      RadioButton myWallpaperRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperRadioButton == null) {
        break missingId;
      }

      id = R.id.my_wallpaper_recycle;
      RecyclerView myWallpaperRecycle = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperRecycle == null) {
        break missingId;
      }

      id = R.id.my_wallpaper_title;
      TextView myWallpaperTitle = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException for a root of any other type.
      return new MyWallpaperItemBinding((ConstraintLayout) rootView, container, myWallpaperContent,
          myWallpaperRadioButton, myWallpaperRecycle, myWallpaperTitle);
    }
    // getResourceName yields the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
