// Stand-in for the ads SDK: an ad load error.
package c.d.b.a.a;

public class m extends a_2 {
    public m(String message) {
        super(message);
    }
}
