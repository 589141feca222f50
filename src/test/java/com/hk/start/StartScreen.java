package com.hk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import unnamed.AppState;
import unnamed.DataCallback;
import unnamed.HomeFragment;
import unnamed.ServerHostInterceptor;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartScreen).
 * Starts the stub server and points the app at it; Robolectric creates the manifest's Application;
 * the launcher activity is started from the manifest's launcher intent, or from the intent named by
 * -Dstart.component=CLASS, or -Dstart.action=ACTION / -Dstart.data=URI with
 * -Dstart.extras=key=value,... . Prints the views that show and writes a PNG of the window to
 * -Dstart.png (default target/start-screen.png). By default the user first starts the app from its
 * icon, agrees to the privacy policy on the guide that opens and skips the guide, as a new user
 * does before the app talks to its servers; then the named intent, if any, starts.
 * -Dstart.newUser=true starts the intent as a new user who has not agreed yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        System.out.println("stub server: " + System.getProperty(ServerHostInterceptor.PROPERTY));
        boolean named = System.getProperty("start.component") != null || System.getProperty("start.action") != null
                || System.getProperty("start.data") != null;
        Activity activity;
        if (Boolean.getBoolean("start.newUser")) {
            activity = follow(launch(RuntimeEnvironment.getApplication(), intentFromProperties()), 3000);
        } else {
            activity = openMainScreen();
            if (named) {
                activity = follow(launch(RuntimeEnvironment.getApplication(), intentFromProperties()), 3000);
            }
        }
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
        writePng(root, png);
        System.out.println("picture of the window: " + png);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog over the screen: what the user sees on top.
            System.out.println("dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), 0);
            File dialogPng = new File(png.getPath().replaceFirst("(\\.png)?$", "-dialog.png"));
            writePng(dialog.getWindow().getDecorView(), dialogPng);
            System.out.println("picture of the dialog: " + dialogPng);
        }
    }

    /**
     * A new user's first start: the launcher icon opens the guide with the privacy policy dialog,
     * the user taps agree, then skips the guide; returns the screen that follows (the main screen).
     */
    public static Activity openMainScreen() throws Exception {
        // A new install's first start: nothing agreed in this process yet (the tests of one class
        // share a JVM, and with it the app's static state).
        AppState.policyAccepted = false;
        Context app = RuntimeEnvironment.getApplication();
        Activity guide = follow(launch(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        System.out.println("privacy policy agreed on " + guide.getClass().getSimpleName());
        guide.findViewById(R.id.tv_skip_92).performClick();
        return follow(guide, 3000);
    }

    /** Signs in with a third-party account of that name, as the login page does, and waits for it. */
    public static void signIn(String name) throws InterruptedException {
        boolean[] signedIn = new boolean[1];
        LoginModel.loginByThird(LoginModel.ThirdAccountCase.LOGIN, RuntimeEnvironment.getApplication(), "6", name,
                "open-" + name, null, 0, "token-" + name, new DataCallback<ResponseBody_Login>() {
                    @Override
                    public void onDataSucess(ResponseBody_Login data) {
                        signedIn[0] = true;
                    }
                });
        for (int i = 0; i < 300 && !signedIn[0]; i++) {
            settle(100);
        }
        assertTrue(name + " signed in", signedIn[0]);
    }

    /**
     * On the main screen, taps the picture at that position in the first server row of the home
     * tab's first page, once it shows with a size; returns the picture flow it opens.
     */
    public static BigImageFlowActivity openHomePicture(PictorialSlideActivity main, int position) throws Exception {
        HomeFragment home = main.homeFragment.homeFragment;
        for (int i = 0; i < 500 && (home.pages.isEmpty() || home.pages.get(0).dataList.size() < 2); i++) {
            settle(20);
        }
        RecyclerView rows = home.pages.get(0).recyclerView;
        rows.scrollToPosition(1);
        View picture = null;
        for (int i = 0; i < 500 && (picture == null || !picture.isShown() || picture.getWidth() == 0); i++) {
            settle(20);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
            RecyclerView.ViewHolder item = row == null ? null
                    : ((RecyclerView) row.itemView.findViewById(R.id.recycler_home2_item)).findViewHolderForAdapterPosition(position);
            picture = item == null ? null : item.itemView.findViewById(R.id.img_wallpager);
        }
        assertTrue("picture shown", picture != null && picture.isShown() && picture.getWidth() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        picture.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigImageFlowActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(BigImageFlowActivity.class, opened).setup().get();
    }

    /** As Android does: an activity that starts another one of the app hands the screen on to it. */
    public static Activity follow(Activity activity, long millis) throws Exception {
        settle(millis);
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            activity = launch(RuntimeEnvironment.getApplication(), next);
            settle(millis);
        }
        return activity;
    }

    /** The last activity intent of this app started since the previous call, or null. */
    static Intent nextStarted() {
        Context app = RuntimeEnvironment.getApplication();
        Intent last = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            ComponentName c = i.getComponent();
            if ((c != null && app.getPackageName().equals(c.getPackageName()))
                    || (c == null && app.getPackageManager().resolveActivity(i, 0) != null)) {
                last = i;
            }
        }
        return last;
    }

    /** The intent named on the command line, else the manifest's launcher intent. */
    static Intent intentFromProperties() {
        Context app = RuntimeEnvironment.getApplication();
        String component = System.getProperty("start.component");
        String action = System.getProperty("start.action");
        String data = System.getProperty("start.data");
        Intent intent;
        if (component == null && action == null && data == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(action == null ? Intent.ACTION_VIEW : action);
            if (data != null) {
                intent.setData(Uri.parse(data));
            }
            if (component != null) {
                intent.setComponent(new ComponentName(app, component));
            }
        }
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Starts the activity the intent resolves to in the manifest, as far as it resumes. */
    public static Activity launch(Context app, Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("intent: " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper for the given time, its clock going on with the real one, so posted and
     * delayed work runs and server answers arrive.
     */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper as settle does until done holds (at most 40 s), and asserts that it does. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            settle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps a view as a finger does: it must show and have a size. */
    public static void tap(View view) {
        assertTrue("shown", view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Taps the view of the dialog that shows the text. */
    public static void tap(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    /** The view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Prints each shown view: its class, its id name and its text. */
    public static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    static void writePng(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A picture fading in starts its fade on the first frame drawn: draw once, let it run, then
        // draw the picture that is kept.
        root.draw(new Canvas(bitmap));
        settle(500);
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
