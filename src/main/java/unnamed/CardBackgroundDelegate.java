/*
 * Declares what a card background strategy does for a ShadowHost: it sets up and reads back the
 * color, corner radius, elevation and maximum elevation, reports the minimum size, and recomputes
 * padding, corners and shadow. Every method except releaseResources takes the host view as its
 * first argument.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.content.Context;
import android.content.res.ColorStateList;

public interface CardBackgroundDelegate {

  /**
   * Takes the starting color, radius, elevation and maximum elevation in one call, alongside the
   * host view and its Context.
   */
  void initialize(
          ShadowHost view,
          Context context,
          ColorStateList backgroundColor,
          float radius,
          float elevation,
          float maxElevation);

  void setBackgroundColor(ShadowHost view, @Nullable ColorStateList color);

  ColorStateList getBackgroundColor(ShadowHost view);

  void setRadius(ShadowHost view, float radius);

  float getRadius(ShadowHost view);

  void updatePadding(ShadowHost view);

  void setElevation(ShadowHost view, float elevation);

  float getElevation(ShadowHost view);

  void setMaxElevation(ShadowHost view, float maxElevation);

  float getMaxElevation(ShadowHost view);

  float getMinWidth(ShadowHost view);

  float getMinHeight(ShadowHost view);

  void updateCorners(ShadowHost view);

  void refreshShadow(ShadowHost view);

  void releaseResources();
}
