package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.hk.ugc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Every view-binding class in the build inflates its layout with the app theme: the layout has
 * each view the binding looks up, with the type it casts to, and the root the binding expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // An activity context: some custom views keep their activity.
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        Context context = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        List<Class<?>> bindings = bindingClasses();
        for (Class<?> type : bindings) {
            try {
                ViewBinding binding = (ViewBinding) inflate(type, inflater, new android.widget.FrameLayout(context));
                View root = binding.getRoot();
                assertNotNull(type.getSimpleName(), root);
                // Lay the tree out once, so the custom views measure and draw their content.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            } catch (InvocationTargetException e) {
                failures.add(type.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(new ArrayList<String>(), failures);
        assertTrue("bindings found: " + bindings.size(), bindings.size() >= 40);
    }

    /** Calls the binding's widest inflate method: (inflater, parent, attach) or (inflater, parent). */
    private static Object inflate(Class<?> type, LayoutInflater inflater, android.view.ViewGroup parent) throws Exception {
        try {
            return type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException e) {
            return type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class).invoke(null, inflater, parent);
        }
    }

    /** The ViewBinding classes of package unnamed on the class path (compiled main classes). */
    private static List<Class<?>> bindingClasses() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        Enumeration<URL> dirs = BindingInflateTest.class.getClassLoader().getResources("unnamed");
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            String[] names = new File(url.toURI()).list();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (!name.matches("[A-Z]\\w*Binding2?\\.class")) {
                    continue;
                }
                Class<?> type = Class.forName("unnamed." + name.substring(0, name.length() - 6));
                if (ViewBinding.class.isAssignableFrom(type) && !type.isInterface() && !found.contains(type)) {
                    found.add(type);
                }
            }
        }
        return found;
    }
}
