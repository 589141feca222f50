package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list's default add, remove and move animations, without the cross-fade of changed items:
 * a page updated in place (a like, a comment count) is redrawn without flickering.
 */
public class NoChangeItemAnimator extends DefaultItemAnimator {

    public NoChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
