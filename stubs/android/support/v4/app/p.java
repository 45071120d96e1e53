// Stand-in for the support library's FragmentTransaction, handing on to the framework's.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class p {
    private final FragmentTransaction transaction;

    p(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public p a(int containerViewId, g fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** commit */
    public int c() {
        return transaction.commit();
    }
}
