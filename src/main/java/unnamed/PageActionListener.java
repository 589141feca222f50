/*
 * Declares callbacks a page implements to react to start, stop, pause and resume.
 */
package unnamed;

public interface PageActionListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
