/*
 * Starts work for a context, a work ID and input data, returning a ListenableFuture<Void> that
 * signals only completion or failure.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkStarter {

    @NonNull
    ListenableFuture<Void> startWork(@NonNull Context context,
                                     @NonNull UUID workId,
                                     @NonNull androidx.work.Data data);
}
