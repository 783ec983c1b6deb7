// Stand-in for the ads SDK: the client API.
package c.d.b.a.a.a0.a;

public class o {
}
