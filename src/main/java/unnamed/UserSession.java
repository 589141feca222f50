package unnamed;

/**
 * The signed-in user's data under another name; see {@link UserInfo}.
 */
public class UserSession extends UserInfo {
}
