// Stand-in for the ads SDK: the app-open ad options (orientation).
package c.d.b.a.a.a0.a;

public class a4 {
    public final int a;

    public a4(int a) {
        this.a = a;
    }
}
