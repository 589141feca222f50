package unnamed;

/**
 * The bound on T ties each created presenter to a Response subtype.
 */
public interface PresenterFactory<T extends Response> {
    /**
     * Creates a new {@link Presenter} for the given {@link PresenterHost}.
     *
     * @param host Host for the {@link Presenter}
     * @return the new presenter
     */
    Presenter<T> createPresenter(PresenterHost host);
}
