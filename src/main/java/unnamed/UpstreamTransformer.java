package unnamed;

import androidx.annotation.NonNull;

/**
 * Transforms an upstream source into a downstream source.
 *
 * @param <Upstream> The element type consumed by this transformer
 * @param <Downstream> The element type emitted by this transformer
 */
public interface UpstreamTransformer<Upstream, Downstream> {
    /**
     * Neither the upstream given nor the returned source may be null.
     */
    @NonNull Publisher<Downstream> apply(@NonNull Flowable2<Upstream> upstream);
}
