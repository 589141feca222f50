package unnamed;

/**
 * The picture strategy of an install that did not come with the device. Such an install does not
 * bind its push token to the server (FirebasePushService checks for this type).
 */
public class NonPreinstallStrategy extends StrategyController {
}
