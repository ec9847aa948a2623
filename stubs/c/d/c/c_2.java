package c.d.c;

/**
 * Plain stand-in for Firebase's FirebaseException (letter name).
 */
public class c_2 extends Exception {

    public c_2(String message) {
        super(message);
    }
}
