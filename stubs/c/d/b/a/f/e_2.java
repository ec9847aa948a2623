package c.d.b.a.f;

/**
 * Plain stand-in for Play services' GooglePlayServicesRepairableException (letter name).
 */
public class e_2 extends Exception {

    public e_2(String message) {
        super(message);
    }
}
