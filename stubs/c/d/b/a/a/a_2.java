// Stand-in for the ads SDK: an ad error.
package c.d.b.a.a;

public class a_2 {
    public final String message;

    public a_2(String message) {
        this.message = message;
    }
}
