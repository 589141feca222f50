package unnamed;

/**
 * The third-party platforms an account can sign in with or be bound to.
 */
public enum LoginPlatform {
    WECHAT,
    FACEBOOK,
    GOOGLE,
    SINA,
    QQ
}
