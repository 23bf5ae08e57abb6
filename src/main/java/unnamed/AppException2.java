/*
 * A checked exception that carries either no message or a given detail message.
 */
package unnamed;

public final class AppException2 extends Exception{
    public AppException2() {}

    public AppException2(String s) {
        super(s);
    }
}
