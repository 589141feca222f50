/*
 * Passes menu callbacks on to a list of MenuProviders and runs invalidateCallback whenever the
 * list changes. A provider can be added directly, or tied to a LifecycleOwner so it is removed on
 * ON_DESTROY. It can also be tied to a target state, so it is added when the lifecycle reaches
 * that state and dropped when the lifecycle falls below it. providerObservers maps each
 * lifecycle-bound provider to its LifecycleContainer, so rebinding or removing a provider detaches
 * its old observer first.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.view.MenuProvider;
import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered {@link MenuProvider}s, forwards menu callbacks to them and
 * adds or removes them as the lifecycle of their owner changes.
 */
public class MenuProviderRegistry {
    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a provider can remove itself during a
     * callback without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();
    public final Map<MenuProvider, LifecycleContainer> providerObservers = new HashMap<>();
    public final Runnable invalidateCallback;

    public MenuProviderRegistry(@NonNull Runnable invalidateCallback) {
        this.invalidateCallback = invalidateCallback;
    }

    public void onCreateMenu(@NonNull final Menu menu, @NonNull final MenuInflater menuInflater) {
        for (final MenuProvider menuProvider : menuProviders) {
            menuProvider.onCreateMenu(menu, menuInflater);
        }
    }

    public void onPrepareMenu(@NonNull final Menu menu) {
        for (final MenuProvider menuProvider : menuProviders) {
            menuProvider.onPrepareMenu(menu);
        }
    }

    /**
     * The first provider that returns true handles the item, and later providers are not asked.
     */
    public boolean onMenuItemSelected(@NonNull final MenuItem item) {
        for (final MenuProvider menuProvider : menuProviders) {
            if (menuProvider.onMenuItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    public void onMenuClosed(@NonNull final Menu menu) {
        for (final MenuProvider menuProvider : menuProviders) {
            menuProvider.onMenuClosed(menu);
        }
    }

    public void addMenuProvider(@NonNull MenuProvider provider) {
        // Duplicates are not checked, so adding the same provider twice makes it receive each
        // callback twice.
        menuProviders.add(provider);
        invalidateCallback.run();
    }

    public void removeMenuProvider(@NonNull MenuProvider provider) {
        // Removes only the first occurrence, then detaches any lifecycle observer bound to this
        // provider.
        menuProviders.remove(provider);
        LifecycleContainer lifecycleContainer =
                providerObservers.remove(provider);
        if (lifecycleContainer != null) {
            lifecycleContainer.removeObserver();
        }
        invalidateCallback.run();
    }

    public void addMenuProvider(@NonNull final MenuProvider provider,
                                @NonNull LifecycleOwner owner) {
        addMenuProvider(provider);

        Lifecycle lifecycle = owner.getLifecycle();
        // Replaces any earlier binding, so only one observer drives this provider at a time.
        LifecycleContainer lifecycleContainer =
                providerObservers.remove(provider);
        if (lifecycleContainer != null) {
            lifecycleContainer.removeObserver();
        }
        providerObservers.put(provider, new LifecycleContainer(lifecycle,
                (owner1, event) -> onLifecycleEvent(provider, owner1, event)));
    }

    @SuppressLint("LambdaLast")
    public void addMenuProvider(
            @NonNull final MenuProvider provider,
            @NonNull final LifecycleOwner owner,
            @NonNull final Lifecycle.State state
    ) {
        // Does not add the provider right away. Registering the observer makes a LifecycleRegistry
        // replay events up to its current state, which adds the provider if the owner has already
        // reached the state.
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleContainer lifecycleContainer =
                providerObservers.remove(provider);
        if (lifecycleContainer != null) {
            lifecycleContainer.removeObserver();
        }
        providerObservers.put(provider, new LifecycleContainer(lifecycle,
                (owner1, event) -> onLifecycleEventWithState(state, provider, owner1, event)));
    }

    private void onLifecycleEvent(final MenuProvider provider,
                                  final LifecycleOwner owner, final Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            removeMenuProvider(provider);
        }
    }

    private void onLifecycleEventWithState(final Lifecycle.State state,
                                           final MenuProvider provider, final LifecycleOwner owner,
                                           final Lifecycle.Event event) {
        // With state STARTED, ON_START adds the provider, ON_STOP removes it from the list, and
        // ON_DESTROY also detaches the observer.
        if (event == Lifecycle.Event.upTo(state)) {
            addMenuProvider(provider);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            removeMenuProvider(provider);
        } else if (event == Lifecycle.Event.downFrom(
                state)) {
            // Only the list entry is removed. The observer stays registered, so the provider comes
            // back on the next upTo event.
            menuProviders.remove(provider);
            invalidateCallback.run();
        }
    }

    public static class LifecycleContainer {
        public final Lifecycle lifecycle;
        public LifecycleEventObserver observer;

        public LifecycleContainer(@NonNull Lifecycle lifecycle,
                                  @NonNull LifecycleEventObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
            // The observer is registered as soon as the container is built, so creating a
            // container binds it.
            lifecycle.addObserver(observer);
        }

        public void removeObserver() {
            lifecycle.removeObserver(observer);
            this.observer = null;
        }
    }
}
