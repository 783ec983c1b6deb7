// Stand-in for the ads SDK: the ad request data.
package c.d.b.a.a.a0.a;

public class f2 {
}
