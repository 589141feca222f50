/*
 * Single-method contract that maps an Observable of one type to an ObservableSource of another;
 * both the input and the result may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface UpstreamTransformer2<Upstream, Downstream> {

    @Nullable
    ObservableSource<Downstream> transform(@Nullable Observable<Upstream> upstream);
}
