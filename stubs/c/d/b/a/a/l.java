// Stand-in for the ads SDK: the full-screen content callback.
package c.d.b.a.a;

public abstract class l {
    // Dismissed.
    public void a() {
    }

    // Failed to show.
    public void b(a_2 error) {
    }

    // Showed.
    public void c() {
    }
}
