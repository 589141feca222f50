/*
 * Exercises the project's reactive-stream classes on real threads: creation with subscribeOn and
 * observeOn, operator chains with filter, flatMap, map, zip and take, error delivery and
 * replacement, disposal that stops producers and scheduled tasks, task order on one worker, the
 * ErrorHook handler for late errors, lifecycle callbacks, and several operators driven directly.
 * Recorder is the shared observer: it keeps items and the terminal signal in fields the test
 * thread can read, and counts down a latch so a test can block until the stream ends. Main-thread
 * delivery is only observed after Robolectric's main looper is idled, which lets the first test
 * tell scheduling apart from running. Tests that install an ErrorHook handler reset it to null in
 * a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stream operators the app uses, on the real background pool and the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReactiveStreamTest {

    /** Collects one subscription's signals and lets the test wait for its end. */
    static final class Recorder<T> implements SimpleObserver<T> {
        /**
         * Synchronized because onNext may run on a pool thread while the test thread reads the
         * list.
         */
        final List<T> items = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counted down once by onError or onComplete; items alone never release it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile, like the next two fields, because they are written on the emitting thread and
         * read on the test thread.
         */
        volatile Throwable error;
        volatile boolean completed;
        /**
         * The thread of the most recent onNext.
         */
        volatile Thread thread;
        /**
         * Kept from onSubscribe so a test can dispose the subscription by hand.
         */
        Disposable3 handle;

        @Override
        public void onSubscribe(Disposable3 d) {
            handle = d;
        }

        @Override
        public void onNext(T t) {
            thread = Thread.currentThread();
            items.add(t);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done.countDown();
        }

        @Override
        public void onComplete() {
            completed = true;
            done.countDown();
        }

        /**
         * Fails the test if no terminal signal arrives within five seconds, and returns this so
         * calls can be chained.
         */
        Recorder<T> await() throws InterruptedException {
            assertTrue("stream did not end", done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void createRunsOnBackgroundAndDeliversOnMainThread() throws Exception {
        // Lets the test wait for the producer on the io pool without running the main looper.
        CountDownLatch emitted = new CountDownLatch(1);
        // One-element arrays let the lambdas and the observer hand values back to the test.
        Thread[] producer = new Thread[1];
        List<String> got = new ArrayList<>();
        boolean[] completed = new boolean[1];
        SingleSource.create(emitter -> {
            producer[0] = Thread.currentThread();
            emitter.onNext("a");
            emitter.onComplete();
            emitted.countDown();
        }).subscribeOn(Scheduler.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StreamObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                // Runs inside onNext, so it checks the thread each item is delivered on.
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                got.add(s);
            }

            @Override
            public void onError(Throwable e) {
                // Rethrown so an unexpected error fails the test loudly instead of passing
                // unnoticed.
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
                completed[0] = true;
            }
        });
        // Once the producer has finished, nothing is delivered yet, because observeOn has only
        // queued work on the main looper.
        assertTrue(emitted.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), producer[0]);
        assertTrue(got.isEmpty());
        // Idling the looper runs the queued work, and only then do the item and the completion
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("a"), got);
        assertTrue(completed[0]);
    }

    @Test
    public void mapFilterFlatMapZipTakeOnPool() throws Exception {
        // The suppression covers treating what SingleSource.create returns as an Observable of
        // Integer.
        @SuppressWarnings("unchecked")
        Observable<Integer> numbers = SingleSource.create(e -> {
            // Emits 1 to 6 on each subscription; words and numbers.take(2) subscribe separately,
            // so this loop runs once for each.
            for (int i = 1; i <= 6; i++) {
                e.onNext(i);
            }
            e.onComplete();
        });
        // filter keeps 2, 4 and 6, and each goes through its own inner stream on the io pool, so
        // n20, n40 and n60 may come out in any order.
        Observable<String> words = numbers.filter(i -> i % 2 == 0)
                .flatMap(i -> Observable.just(i * 10).subscribeOn(Scheduler.io()))
                .map(i -> "n" + i);
        Recorder<String> r = new Recorder<>();
        // zip pairs items by position, and take(2) ends the number side after 1 and 2, so exactly
        // two pairs are produced before completion.
        Observable.zip(words.subscribeOn(Scheduler.io()), numbers.take(2), (w, n) -> w + ":" + n)
                .subscribe(r);
        r.await();
        assertTrue(r.completed);
        assertEquals(2, r.items.size());
        // The number side must be 1 then 2, while each word only has to be one of the three
        // possible values.
        assertTrue(r.items.get(0).endsWith(":1") && r.items.get(1).endsWith(":2"));
        List<String> expected = Arrays.asList("n20", "n40", "n60");
        for (String item : r.items) {
            assertTrue(item, expected.contains(item.substring(0, item.indexOf(':'))));
        }
    }

    @Test
    public void errorsReachOnErrorAndCanBeReplaced() throws Exception {
        Recorder<Integer> failed = new Recorder<>();
        // The exception thrown inside map must reach onError with its message, and no item is
        // emitted.
        Observable.just(1).<Integer>map(i -> {
            throw new IllegalStateException("boom");
        }).subscribeOn(Scheduler.io()).subscribe(failed);
        failed.await();
        assertEquals("boom", failed.error.getMessage());
        assertTrue(failed.items.isEmpty());

        Recorder<Object> resumed = new Recorder<>();
        // onErrorResumeNext swaps the error for a stream of "fallback", so the recorder sees that
        // one item and no error.
        Observable.error(new RuntimeException("x")).onErrorResumeNext(e -> Observable.just("fallback")).subscribe(resumed);
        resumed.await();
        assertEquals(Collections.singletonList("fallback"), resumed.items);
    }

    @Test
    public void disposeStopsTheProducer() throws Exception {
        AtomicInteger produced = new AtomicInteger();
        CountDownLatch stopped = new CountDownLatch(1);
        Recorder<Integer> r = new Recorder<>();
        // The producer keeps emitting until its emitter reports it is disposed.
        SingleSource.create(e -> {
            while (!e.isDisposed()) {
                e.onNext(produced.incrementAndGet());
            }
            stopped.countDown();
        }).subscribeOn(Scheduler.io()).take(3).subscribe(r);
        r.await();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // Exactly three items were produced, so take(3) disposes upstream within the third onNext,
        // before the loop checks isDisposed again.
        assertEquals(Arrays.asList(1, 2, 3), r.items);
        assertEquals(3, produced.get());

        CountDownLatch ran = new CountDownLatch(1);
        // A task scheduled 200 ms ahead and disposed at once must not run, even after waiting 400
        // ms.
        Disposable3 task = Scheduler.io().scheduleDirect(ran::countDown, 200, TimeUnit.MILLISECONDS);
        task.dispose();
        assertTrue(!ran.await(400, TimeUnit.MILLISECONDS));
    }

    /** Tasks scheduled back to back on one io worker run one at a time, in the order they were given. */
    @Test
    public void anIoWorkerRunsItsTasksInOrder() throws Exception {
        // All 200 tasks go to a single worker, not to the scheduler at large.
        Scheduler.Worker worker = Scheduler.io().createWorker();
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(200);
        for (int i = 0; i < 200; i++) {
            int index = i;
            worker.schedule(() -> {
                order.add(index);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            expected.add(i);
        }
        // The recorded order must be 0 to 199 exactly, with none skipped, doubled or swapped.
        assertEquals(expected, order);
        worker.dispose();
    }

    /** The guide's wallpaper sync: a bare subscribe on Schedulers.io() runs the callback on the app's pool. */
    @Test
    public void schedulersIoRunsTheCallbackOffTheMainThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Thread[] runner = new Thread[1];
        // The emitter never signals an item or an end; only the thread that runs the lambda is
        // recorded.
        SingleSource.create(emitter -> {
            runner[0] = Thread.currentThread();
            ran.countDown();
        }).subscribeOn(Schedulers.io()).subscribe();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), runner[0]);
    }

    /** An error after the stream ended goes to the handler the app installs (ErrorHook.setErrorHandler), not to a crash. */
    @Test
    public void undeliverableErrorReachesTheAppHandler() {
        List<Throwable> handled = new ArrayList<>();
        // handled::add collects anything sent to the app's handler in place of a crash.
        ErrorHook.setErrorHandler(handled::add);
        try {
            IllegalStateException late = new IllegalStateException("late");
            Recorder<Object> r = new Recorder<>();
            // The onError after onComplete has no subscriber left to receive it.
            SingleSource.create(e -> {
                e.onComplete();
                e.onError(late);
            }).subscribe(r);
            // The recorder saw only the completion, and the late error went to the handler once,
            // as the same instance.
            assertTrue(r.completed);
            assertEquals(Collections.singletonList(late), handled);
        } finally {
            // Reset so the handler installed here does not leak into other tests.
            ErrorHook.setErrorHandler(null);
        }
    }

    /** A completable's finally runs when it ends and its dispose callback when it is disposed; a single's finally runs once on either. */
    @Test
    public void finallyAndDisposeCallbacksRunOnTheirOwnEvents() {
        List<String> calls = new ArrayList<>();
        Disposable3[] handle = new Disposable3[1];
        // Keeps the disposable it is given so the second case can dispose it later.
        CompletableObserver keepHandle = new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable3 d) {
                handle[0] = d;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // A no-op used for the two action slots this test does not check.
        ThrowingRunnable none = () -> { };
        // This source ends at once, so only the finally action runs and the dispose action does
        // not.
        new CompletableDoOnLifecycle(ErrorHandler::complete, d -> { }, e -> { }, none, none,
                () -> calls.add("dispose"), () -> calls.add("finally")).subscribe(keepHandle);
        assertEquals(Collections.singletonList("finally"), calls);
        calls.clear();
        // This source only calls onSubscribe and never ends, so nothing runs until the handle is
        // disposed, which runs the dispose action alone.
        new CompletableDoOnLifecycle(o -> o.onSubscribe(ErrorHandler.NEVER), d -> { }, e -> { }, none, none,
                () -> calls.add("dispose"), () -> calls.add("finally")).subscribe(keepHandle);
        handle[0].dispose();
        assertEquals(Collections.singletonList("dispose"), calls);

        AtomicInteger finallyRuns = new AtomicInteger();
        // Disposes in onSubscribe, before the source can signal anything.
        SingleObserver<Object> disposeAtOnce = new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable3 d) {
                d.dispose();
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // A source that never ends, disposed from onSubscribe, runs the finally action once.
        new SingleDoFinally<>(o -> o.onSubscribe(ErrorHandler.NEVER), finallyRuns::incrementAndGet).subscribe(disposeAtOnce);
        assertEquals(1, finallyRuns.get());
        // This source still calls onSuccess after being disposed, yet the count only reaches 2,
        // one run per subscription.
        new SingleDoFinally<>(o -> {
            o.onSubscribe(ErrorHandler.NEVER);
            o.onSuccess("v");
        }, finallyRuns::incrementAndGet).subscribe(disposeAtOnce);
        assertEquals(2, finallyRuns.get());
    }

    /** empty() completes, a completable's fused view drops the items, and a concat arbiter delivers its current source to the end. */
    @Test
    public void emptyIgnoreElementsAndConcatArbiterEndTheirStreams() {
        boolean[] completed = new boolean[1];
        // empty() must call onCompleted during subscribe, since completed is checked right after
        // with no waiting.
        EmptyAction.empty().subscribe(new StreamSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
                completed[0] = true;
            }
        });
        assertTrue(completed[0]);

        Recorder<Integer> ignored = new Recorder<>();
        // The view from asSingle drops the 7 and passes on only the completion.
        new ObservableWrapper<>(Observable.just(7)).asSingle().subscribe(ignored);
        assertTrue(ignored.items.isEmpty());
        assertTrue(ignored.completed);

        Recorder<Integer> concat = new Recorder<>();
        SerializedConcatObserver<Integer> arbiter = new SerializedConcatObserver<>(concat, ErrorHandler.NEVER, 8);
        Disposable3 inner = ErrorHandler.NEVER;
        // The arbiter is driven by hand with one inner source: subscribe, one item, complete.
        arbiter.onInnerSubscribe(inner);
        arbiter.onInnerNext(1, inner);
        arbiter.onInnerComplete(inner);
        // The item and the end both reach the downstream recorder before the calls return.
        assertEquals(Collections.singletonList(1), concat.items);
        assertTrue(concat.completed);
    }

    /** The delayed subscription lets go of its notifier once the source starts; a timer that fires at once reports no error. */
    @Test
    public void delayedSubscriptionAndTimerReleaseWhatTheyHold() {
        Emitter2<?>[] notifier = new Emitter2<?>[1];
        Object[] value = new Object[1];
        // A source that succeeds with "main" as soon as it is subscribed.
        Single<String> source = new Single<String>() {
            @Override
            public void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(ErrorHandler.NEVER);
                observer.onSuccess("main");
            }
        };
        // The notifier emits once when subscribed; the test expects the main value to arrive and
        // the notifier's emitter to be disposed afterwards.
        new TakeUntilOperator<>(source, SingleSource.create(e -> {
            notifier[0] = e;
            e.onNext(1);
        })).call(new Subscriber2<String>() {
            @Override
            public void onSuccess(String s) {
                value[0] = s;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        assertEquals("main", value[0]);
        assertTrue(notifier[0].isDisposed());

        List<Throwable> handled = new ArrayList<>();
        ErrorHook.setErrorHandler(handled::add);
        try {
            // Runs every task at once on the calling thread, whatever the delay, so the timer
            // fires during subscribe.
            Scheduler inline = new Scheduler() {
                @Override
                public Worker createWorker() {
                    return new Worker() {
                        @Override
                        public Disposable3 schedule(Runnable run, long delay, TimeUnit unit) {
                            run.run();
                            return ErrorHandler.INSTANCE;
                        }

                        @Override
                        public void dispose() {
                        }

                        @Override
                        public boolean isDisposed() {
                            return false;
                        }
                    };
                }
            };
            Recorder<Long> timer = new Recorder<>();
            // A zero delay emits 0L and completes; the empty handler list shows no error was
            // routed to ErrorHook.
            new TimerObservable(0, TimeUnit.MILLISECONDS, inline).subscribe(timer);
            assertEquals(Collections.singletonList(0L), timer.items);
            assertTrue(timer.completed);
            assertEquals(Collections.emptyList(), handled);
        } finally {
            // Reset even when an assertion fails, so the handler does not leak into other tests.
            ErrorHook.setErrorHandler(null);
        }
    }
}
