// Stand-in for the ads SDK: holder of the client API.
package c.d.b.a.a.a0.a;

public class q {
    public static final q f = new q();

    public final o b = new o();
}
