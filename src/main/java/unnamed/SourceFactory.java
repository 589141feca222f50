package unnamed;

/**
 * A {@link PresenterFactory} that creates {@link SourcePresenter} instances.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE_CONDITIONAL)
public class SourceFactory
  implements
    PresenterFactory<SourceView>
{
  /**
   * A default instance using {@linkplain DefaultPresenterOptions}
   */
  public static final SourceFactory DEFAULT = new SourceFactory();
  /**
   * Never null: a null argument is replaced with DefaultPresenterOptions.DEFAULT.
   */
  public final PresenterOptions options;
  
  public SourceFactory(PresenterOptions options)
  {
    this.options = options != null ? options : DefaultPresenterOptions.DEFAULT;
  }
  
  public SourceFactory()
  {
    this(null);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Presenter<SourceView> createPresenter(PresenterHost context)
  {
    // Each call builds a new presenter that shares this factory's options.
    return new SourcePresenter(context, options);
  }

}
