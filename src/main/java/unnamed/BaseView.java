package unnamed;

/**
 * What a {@link Presenter} talks to: the page showing its data.
 */
public interface BaseView {
}
