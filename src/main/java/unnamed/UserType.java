package unnamed;

/**
 * Kind of the current user: a temporary user without or with a user id, or a logged-in user.
 */
public enum UserType {
    TEMPORARY_NOUID,
    TEMPORARY_UID,
    NORMAL_USER
}
