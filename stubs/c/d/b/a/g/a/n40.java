// Stand-in for the ads SDK: the adapter creator.
package c.d.b.a.g.a;

public class n40 {
    public n40() {
    }
}
