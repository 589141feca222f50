package unnamed;

/**
 * The comment screen's callback for comments posted on the post itself (CommentSender).
 */
public abstract class CommentGroupCallback extends CommentCallback {
}
