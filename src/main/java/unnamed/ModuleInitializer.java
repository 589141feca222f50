package unnamed;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Sets up the outside SDK the app's services are built on (Firebase) for this process.
 */
public class ModuleInitializer {

    public static void init(Application application) {
        FirebaseApp.initializeApp(application);
    }
}
