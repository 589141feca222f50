package unnamed;

/**
 * Turns an upstream Observable into a downstream source; either may be null.
 */
public interface UpstreamTransformer2<Upstream, Downstream> {

    @Nullable4
    ObservableSource<Downstream> transform(@Nullable4 Observable<Upstream> upstream);
}
