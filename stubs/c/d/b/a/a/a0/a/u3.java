// Stand-in for the ads SDK: the app-open ad size.
package c.d.b.a.a.a0.a;

public class u3 {
    public static u3 c() {
        return new u3();
    }
}
