package unnamed;

/**
 * What the picture picker is choosing for: a post (pictures and videos), a wallpaper (pictures
 * clipped to the screen) or a story (videos).
 */
public enum SelectMode {
    NORMAL, WALLPAPER, STORY
}
