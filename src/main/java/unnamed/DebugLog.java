package unnamed;

/**
 * The app log under the name some views use.
 */
public class DebugLog extends Logger2 {
}
