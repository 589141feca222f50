package unnamed;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper class for enabling or disabling application components.
 */
public class ComponentToggler {

  public static final String TAG = Logger.tagWithPrefix("PackageManagerHelper");

  /**
   * Checks if component is enabled.
   *
   * @param context  program context
   * @param klazz component class
   * @return true if component is enabled, false otherwise
   */
  public static boolean isEnabled(@NonNull Context context, @NonNull Class<?> klazz) {
    String className = klazz.getName();
    return isEnabledByName(context, className);
  }

  /**
   * Checks if the supplied component is enabled.
   *
   * @param context  program context
   * @param className component class name
   * @return true if the component is enabled, false otherwise
   */
  public static boolean isEnabledByName(@NonNull Context context, @NonNull String className) {
    PackageManager pm = context.getPackageManager();
    // The class name is resolved against the context's own package.
    ComponentName componentName = new ComponentName(context, className);
    // Only an explicit ENABLED counts. COMPONENT_ENABLED_STATE_DEFAULT, the manifest value, yields
    // false.
    return pm.getComponentEnabledSetting(componentName) ==
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }

  /**
   * disables or enables component in manifest file.
   *
   * @param context  calling component's context
   * @param klazz receiving component's class
   * @param enable  true to enable component, false to disable
   */
  public static void setEnabled(@NonNull Context context, @NonNull Class<?> klazz, boolean enable) {
    // Any exception is logged and swallowed, so callers cannot tell whether the change happened.
    try {
      ComponentName receiver = new ComponentName(context, klazz.getName());
      PackageManager pm = context.getPackageManager();

      // DONT_KILL_APP keeps the app process alive while the setting changes.
      pm.setComponentEnabledSetting(receiver,
        enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);

      Logger.get().debug(TAG,
          klazz.getName() + " " + (enable ? "enabled" : "disabled"));
    } catch (Exception e) {
      Logger.get().error(TAG,
          klazz.getName() + "could not be " + (!enable ? "disabled" : "enabled"), e);
    }
  }
}
