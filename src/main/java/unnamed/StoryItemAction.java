package unnamed;

/** Why a story item leaves the list. */
public enum StoryItemAction {
    /** The image was removed from its group (album). */
    REMOVE_FROM_REMOVE_GROUP,
    /** The user marked the image as not interesting. */
    REMOVE_FROM_NOT_INTERESTED
}
