// Stand-in for the ads SDK: the initialization status.
package c.d.b.a.a.z;

public class b_2 {
}
