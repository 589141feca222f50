/*
 * Declares an interface over T that joins Observer3 and Subscription3 and adds methods taking
 * counts, timeouts with a TimeUnit, expected values or Throwable classes. Most of these return
 * ok<T>, while H and u return lists, P and x return int, and n returns a Thread.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every method that returns ok<T> returns the same type, so calls can be chained. isUnsubscribed
 * and unsubscribe are redeclared from Subscription3.
 */
public interface ok<T> extends Observer3<T>, Subscription3 {
    ok<T> A(int count, long timeout, TimeUnit unit);

    ok<T> C();

    ok<T> D(List<T> values);

    ok<T> E();

    ok<T> F(Throwable error);

    ok<T> G(T value);

    List<T> H();

    ok<T> J(int count);

    ok<T> L();

    ok<T> M(long timeout, TimeUnit unit);

    ok<T> N(T... values);

    ok<T> O(Class<? extends Throwable> errorClass, T... values);

    int P();

    ok<T> Q(long amount);

    ok<T> R(Class<? extends Throwable> errorClass, String message, T... values);

    @Override
    boolean isUnsubscribed();

    ok<T> m();

    Thread n();

    void onStart();

    /**
     * The separate first parameter makes a call pass at least one value, unlike r, which accepts
     * none.
     */
    ok<T> p(T first, T... rest);

    ok<T> q(Class<? extends Throwable> errorClass);

    ok<T> r(T... values);

    ok<T> s();

    void setProducer(ItemProducer producer);

    ok<T> t();

    List<Throwable> u();

    @Override
    void unsubscribe();

    ok<T> v();

    ok<T> w(SimpleAction action);

    int x();

    ok<T> y();

    ok<T> z(long timeout, TimeUnit unit);
}
