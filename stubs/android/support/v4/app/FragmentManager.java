// Stand-in for the support library's FragmentManager, handing on to the framework's.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentById */
    public g a(int id) {
        return (g) manager.findFragmentById(id);
    }

    /** beginTransaction */
    public p a() {
        return new p(manager.beginTransaction());
    }
}
