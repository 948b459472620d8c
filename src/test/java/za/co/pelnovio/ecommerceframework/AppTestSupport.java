package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.backend.BackendServer;
import za.co.pelnovio.ecommerceframework.event.LoginUserRequestEvent;
import za.co.pelnovio.ecommerceframework.gateway.ServiceClient;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM on the port service_url names
 * and is reseeded before each test; the process-wide singletons start afresh with each test's
 * application.
 */
@RunWith(AppTestSupport.Runner.class)
public abstract class AppTestSupport {

    /**
     * One server instance serves every test in the JVM, and subclasses read the requests it
     * records, such as installs and pushRegistrations.
     */
    protected static BackendServer backend;

    /**
     * Loads the backend stand-in outside Robolectric's sandboxes, so one server serves the tests
     * of every sandbox in this JVM.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Excluding standin.backend from instrumentation means every sandbox sees the same
            // BackendServer class, so the instance kept in system properties can be cast back in
            // each test.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin.backend").build();
        }
    }

    @Before
    public void freshApp() throws Exception {
        // System properties outlive each sandbox's class loader, so computeIfAbsent starts the
        // server once and later tests reuse it.
        backend = (BackendServer) System.getProperties().computeIfAbsent("standin.backend",
                key -> new BackendServer(BackendServer.DEFAULT_PORT).start());
        // Reseeding restores the backend's data, so writes made in one test do not leak into the
        // next.
        backend.reset();
        setStatic(DependencyFactory.class, "container", null);
        // When defaultInstance is null, EventBus.getDefault creates a new bus, so subscribers
        // registered in an earlier test are dropped.
        setStatic(EventBus.class, "defaultInstance", null);
        // Each test has its own folders, so the file provider's roots are looked up afresh.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        // Croutons queued by an earlier test are cancelled so that they cannot show up in this
        // test's windows.
        Crouton.cancelAllCroutons();
    }

    /**
     * This works only on static fields, because set is given a null target. A wrong name throws
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting background replies and delayed posts arrive, until done. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // The 15-second deadline is wall-clock time, while each round advances Robolectric's
        // simulated main-looper clock by 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads time to finish their work before the
                // next looper round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed, and polling goes on until
                // the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever the last step posted, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views are laid out when it is returned.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Starts the activity that the given one last started, as the system would. */
    protected static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("nothing was started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the app's own request, as the login screen does, and waits for the token. */
    protected static void loginAs(String email, String password) {
        LoginUserRequestEvent login = new LoginUserRequestEvent();
        login.setEmailAddress(email);
        login.setPassword(password);
        DependencyFactory factory = DependencyFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The logic layer must be listening before the post. Otherwise nothing handles the event
        // and the wait times out.
        factory.startListeningLogic();
        EventBus.getDefault().post(login);
        waitFor("login", () -> factory.getUserStorage().getToken() != null);
    }

    /** Has the app's HTTP client hand on the backend's reply to this path with its body changed. */
    protected static void rewrite(String path, UnaryOperator<String> change) throws Exception {
        // getServiceClient and the client field are reached by reflection with access checks
        // lifted. This needs the factory of the current test's application.
        Method method = DependencyFactory.class.getDeclaredMethod("getServiceClient");
        method.setAccessible(true);
        Object serviceClient = method.invoke(DependencyFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication()));
        Field field = ServiceClient.class.getDeclaredField("client");
        field.setAccessible(true);
        ((OkHttpClient) field.get(serviceClient)).interceptors().add(chain -> {
            Response reply = chain.proceed(chain.request());
            if (!chain.request().url().getPath().equals(path)) {
                return reply;
            }
            ResponseBody body = reply.body();
            // string() consumes the reply body, so the reply is rebuilt around a new body that
            // keeps the original content type.
            return reply.newBuilder().body(ResponseBody.create(body.contentType(), change.apply(body.string()))).build();
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view as a finger would: down and up at its centre, then waits out the double-tap time. */
    protected static void tap(View target, View child) {
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        // The point is taken relative to target: the child's window position minus the target's,
        // plus half the child's size. A 200x100 child at (50, 300) inside a target at (0, 200) is
        // tapped at (150, 150).
        float x = at[0] - origin[0] + child.getWidth() / 2f;
        float y = at[1] - origin[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, which makes it a short press.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    protected static void tapItem(RecyclerView list, int position) {
        // A ViewHolder exists only once its row has been laid out, so this wait covers both the
        // data arriving and the layout.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static void clickItem(ListView list, String text) {
        waitFor("row " + text, () -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no convertView, only to search its text. The click
            // then reports the index as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    /** Whether a visible TextView under root shows exactly this text. */
    protected static boolean hasText(View root, String text) {
        // Skipping any view that is not VISIBLE also hides every match beneath an invisible or
        // gone parent.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void waitForText(Activity activity, String text) {
        // The search covers the window's whole decor view, not only the content view.
        waitFor("\"" + text + "\"", () -> hasText(activity.getWindow().getDecorView(), text));
    }
}
