package c.d.b.a.f;

/**
 * Plain stand-in for Play services' GooglePlayServicesNotAvailableException (letter name).
 */
public class d_2 extends Exception {

    public d_2(String message) {
        super(message);
    }
}
