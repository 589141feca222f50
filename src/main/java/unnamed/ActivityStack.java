package unnamed;

/**
 * The open-activity registry under another name; see {@link ActivityRegistry}.
 */
public class ActivityStack extends ActivityRegistry {
}
