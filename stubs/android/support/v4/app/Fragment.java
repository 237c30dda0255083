// Stand-in for the old support-library Fragment: arouter-compiler looks this type up by name for
// every @Route class and fails when it is missing. Nothing in the app uses it.
package android.support.v4.app;

public class Fragment {
}
