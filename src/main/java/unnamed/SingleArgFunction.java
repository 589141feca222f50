package unnamed;

/** A function of one argument (a mapper or, returning Boolean, a predicate). */
public interface SingleArgFunction<T, R> {
    R call(T t);
}
