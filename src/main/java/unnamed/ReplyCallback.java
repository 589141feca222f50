package unnamed;

/**
 * The comment screen's callback for replies to a reply (CommentReplyPresenter).
 */
public abstract class ReplyCallback extends CommentCallback {
}
