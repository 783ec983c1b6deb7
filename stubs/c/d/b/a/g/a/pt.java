// Stand-in for the ads SDK: a boolean flag.
package c.d.b.a.g.a;

public class pt {
    public final Boolean a;

    public pt(boolean a) {
        this.a = a;
    }
}
