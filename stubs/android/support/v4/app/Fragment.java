// Stand-in for the support library's Fragment: the framework's android.app.Fragment, whose lifecycle
// calls, context, resources, activity starts and permission requests it hands on unchanged.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
