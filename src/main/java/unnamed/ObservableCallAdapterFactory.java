/*
 * Adapts Retrofit interface methods to the project's Observable. get accepts a return type or
 * rejects it, then reads the item type from its first type argument. Its adapter wraps each Call
 * in a CallObservable, which runs one request per subscription. The CallDisposable given to the
 * observer holds the disposed flag that the emit path checks between steps. Disposing it also
 * cancels that request.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API interfaces return the project's own {@link Observable} (and its subclasses). Each
 * subscribe runs a fresh copy of the call synchronously on the subscribing thread: a 2xx body
 * becomes onNext + onComplete, an HTTP error an {@link HttpException}, an I/O failure the
 * IOException; disposing cancels the call. Methods returning Call are left to Retrofit.
 */
public final class ObservableCallAdapterFactory extends CallAdapter.Factory {

    public static ObservableCallAdapterFactory create() {
        return new ObservableCallAdapterFactory();
    }

    private ObservableCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // Any declared type that a CallObservable can be assigned to passes, such as
        // Observable<Foo>. For any other type, null tells Retrofit to ask its next factory.
        if (!rawType.isAssignableFrom(CallObservable.class)) {
            return null;
        }
        // A raw Observable with no type argument fails here, when Retrofit builds the method, not
        // when it is called.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized as "
                    + rawType.getSimpleName() + "<Foo>");
        }
        // For Observable<? extends Foo> this yields Foo, the type Retrofit's converter decodes the
        // body into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                return new CallObservable<>(call);
            }
        };
    }

    static final class CallObservable<T> extends Observable<T> {
        final Call<T> originalCall;

        CallObservable(Call<T> originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            // A Retrofit Call can be executed once only, so each subscriber runs a clone and
            // originalCall itself is never executed.
            Call<T> call = originalCall.clone();
            CallDisposable disposable = new CallDisposable(call);
            // onSubscribe comes before execute, so an observer that disposes at once sends no
            // request.
            observer.onSubscribe(disposable);
            if (disposable.isDisposed()) {
                return;
            }
            // Set just before a terminal signal. If onError or onComplete itself throws, the catch
            // then hands the throwable to ErrorPlugins rather than sending a second terminal
            // signal.
            boolean terminated = false;
            try {
                Response<T> response = call.execute();
                // Disposed while the request was blocking: the response is dropped and nothing is
                // signalled.
                if (disposable.isDisposed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    terminated = true;
                    observer.onError(new HttpException(response));
                    return;
                }
                T body = response.body();
                if (body == null) {
                    terminated = true;
                    observer.onError(new NullPointerException("Response " + response.code() + " has no body"));
                    return;
                }
                observer.onNext(body);
                // onNext may have disposed; in that case onComplete is skipped.
                if (!disposable.isDisposed()) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                // A throw from onNext leaves terminated false, so it reaches the observer as
                // onError unless it disposed first.
                if (terminated) {
                    ErrorPlugins.onError(t);
                } else if (!disposable.isDisposed()) {
                    observer.onError(t);
                }
            }
        }
    }

    static final class CallDisposable implements Disposable3 {
        final Call<?> call;
        /**
         * Volatile because dispose may run on another thread while execute blocks on the
         * subscribing thread.
         */
        volatile boolean disposed;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            // The flag is set before cancel, so when the cancelled execute throws, the catch sees
            // the disposal and stays silent.
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
