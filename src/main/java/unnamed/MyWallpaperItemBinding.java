package unnamed;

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

/**
 * View references for R.layout.my_wallpaper_settings_item_layout. bind builds one only after all
 * five children are found.
 */
public final class MyWallpaperItemBinding implements ViewBinding {
  @zo4
  public final ConstraintLayout rootView;

  @zo4
  public final FrameLayout container;

  @zo4
  public final TextView myWallpaperContent;

  @zo4
  public final RadioButton myWallpaperRadioButton;

  @zo4
  public final RecyclerView myWallpaperRecycle;

  @zo4
  public final TextView myWallpaperTitle;

  public MyWallpaperItemBinding(@zo4 ConstraintLayout rootView, @zo4 FrameLayout container,
      @zo4 TextView myWallpaperContent, @zo4 RadioButton myWallpaperRadioButton,
      @zo4 RecyclerView myWallpaperRecycle, @zo4 TextView myWallpaperTitle) {
    this.rootView = rootView;
    this.container = container;
    this.myWallpaperContent = myWallpaperContent;
    this.myWallpaperRadioButton = myWallpaperRadioButton;
    this.myWallpaperRecycle = myWallpaperRecycle;
    this.myWallpaperTitle = myWallpaperTitle;
  }

  @Override
  @zo4
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @zo4
  public static MyWallpaperItemBinding inflate(@zo4 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @zo4
  public static MyWallpaperItemBinding inflate(@zo4 LayoutInflater inflater,
      @rr4 ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the inflated root rather than parent. Attaching is
    // done by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.my_wallpaper_settings_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @zo4
  public static MyWallpaperItemBinding bind(@zo4 View rootView) {
    // Each lookup breaks out to the shared error path on the first missing view.
    int id;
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

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MyWallpaperItemBinding((ConstraintLayout) rootView, container, myWallpaperContent,
          myWallpaperRadioButton, myWallpaperRecycle, myWallpaperTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
