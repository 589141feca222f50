/*
 * Callback that receives two boolean results in a single call.
 */
package unnamed;

public interface BoolPairCallback {
    void onResult(boolean result1, boolean result2);
}
