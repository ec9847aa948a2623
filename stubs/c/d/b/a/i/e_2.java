package c.d.b.a.i;

/**
 * Plain stand-in for Play services' Task (letter name), already complete: it holds either a
 * result or the exception it failed with. a(Class) is getResult(Class): it returns the result,
 * or throws the failure when it is of the given type (else wrapped in a RuntimeException).
 */
public class e_2<T> {

    private final T result;
    private final Exception failure;

    public e_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T a(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) {
                throw exceptionType.cast(failure);
            }
            throw new RuntimeException(failure);
        }
        return result;
    }
}
