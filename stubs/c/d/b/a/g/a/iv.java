// Stand-in for the ads SDK: the flag that chooses the executor load path.
package c.d.b.a.g.a;

public class iv {
    public static final iv d = new iv();

    public Object e() {
        return Boolean.FALSE;
    }
}
