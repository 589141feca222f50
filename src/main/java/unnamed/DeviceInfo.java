package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
  public static final String DEFAULT_NAME = "Device";
  /**
   * Volatile so the unlocked first check in getDeviceId sees an id written inside the lock by
   * another thread.
   */
  public static volatile String cachedDeviceId;

  /**
   * Check if a string is null or empty.
   *
   * @param string The string to check.
   * @return `true` if the string is null or empty, `false` otherwise.
   */
  public static boolean isEmpty(final String string) {
    return string == null || string.length() <= 0;
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static Integer getSystemInt(Context context, String name) {
    return Settings.System.getInt(context.getContentResolver(), name, 0);
  }

  public static Integer getSystemIntOrDefault(Context context, String name, int fallback) {
    return Settings.System.getInt(context.getContentResolver(), name, fallback);
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getDeviceId() {
    if(cachedDeviceId == null) {
      synchronized(DeviceInfo.class) {
        // Checked again under the lock so only the first thread to get here builds the id.
        if(cachedDeviceId == null) {
          cachedDeviceId = buildDeviceId();
        }
      }
    }

    return cachedDeviceId;
  }

  public static String getDeviceSignature() {
    String manufacturer = filterPrintable(Build.MANUFACTURER);
    String brand = filterPrintable(Build.BRAND);
    String model = filterPrintable(Build.MODEL);
    // A part that is empty after filtering becomes "NONE", so the signature always has three
    // non-empty parts, e.g. "NONE_google_Pixel 7".
    String manufacturerString = isEmpty(manufacturer) ? "NONE" : manufacturer;
    String brandString = isEmpty(brand) ? "NONE" : brand;
    String modelString = isEmpty(model) ? "NONE" : model;

    return manufacturerString + "_" + brandString + "_" + modelString;
  }

  public static String getModel() {
    return Build.MODEL;
  }


  /**
   * Build a device id ("brand" + "model" without spaces). If the model name starts with the brand, the brand
   * won't be prepended. For example
   * model = "samsung s9"
   * brand = "samsung"
   * results in "samsungs9" not "samsungsamsungs9"
   *
   * @return the device id passed through {@link StringUtils#hash}
   */
  public static String buildDeviceId() {
    String model = Build.MODEL;
    String brand = Build.BRAND;

    // The prefix test is case-sensitive: brand "Samsung" with model "samsung s9" gives
    // "Samsungsamsungs9".
    if(isEmpty(brand) || model.startsWith(brand)) {
      // don't prepend the brand if the model already starts with the brand
    }
    else {
      model = brand + model;
    }

    if(!isEmpty(model)) {
      // Only the space character is removed; tabs and other whitespace stay.
      model = model.replaceAll(" ", "");
    }

    return StringUtils.hash(model);
  }

  public static String filterPrintable(String s) {
    final StringBuilder stringBuilder = new StringBuilder();

    // A null argument throws on toCharArray and is caught, so null yields "".
    try {
      for(char c : s.toCharArray()) {
        // Keeps only chars 32 to 126, space included; control and non-ASCII chars are dropped.
        if('\u001f' < c && c < 127) {
          stringBuilder.append(c);
        }
      }

      return stringBuilder.toString();
    }
    catch(Throwable t) {
    }

    return stringBuilder.toString();
  }
}
