/*
 * Keeps the activities in a stack of Robolectric controllers that mirrors the back stack. open
 * pauses and stops the top screen, then builds the next one from a parcel copy of the Intent.
 * settle then either opens an in-app screen the top one started or pops the top once it has
 * finished. Each step read from the property runs through perform. perform looks ids up first in
 * the showing dialog, then among views visible on screen, then through findViewById. After every
 * change, show prints the visible texts and saves a numbered PNG of the screen, plus one of any
 * dialog that is showing.
 */
package videostatus.scratch.spin.wpstatus;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app in its host. It creates the Application and the launcher activity from the
 * manifest as the OS does, with the stub server running, follows each activity a screen starts,
 * prints each screen's name and the texts on it and writes a PNG of it under target/screens/. A user's steps
 * come in the system property "steps", separated by ';':
 * click:ID, longclick:ID, type:ID=TEXT, item:ID=POSITION (a row of a list), dialog:TEXT or
 * dialog:ID (a button of the dialog on top), back, grant (the permissions the manifest asks for),
 * wait:MS (app time passes), tab:TITLE or tab:INDEX (a tab of the tab bar on screen), menu:ID (an item of the
 * screen's options menu, overflow too), swipe:ID (a finger wiped across the view, row by row),
 * submit:ID (the keyboard's search key in a text field), notification (a tap on the latest
 * notification). For type and submit, ID may also be a search bar's, for the field inside it. Of
 * several views with one id (the pages of a pager) the one shown on screen is taken. Run it with
 * mvn -B test -Dtest=StartApp -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    /**
     * The deque's head is the screen now in front. open pushes onto it, and settle pops from it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Incremented before use, so the first PNG is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Harness.prepare();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher Intent comes from the manifest's launcher activity, as the OS would build
        // it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        open(launch);
        // With no property the string is empty. Its split gives one empty step, which the loop
        // skips.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("\n>>> " + step.trim());
                perform(step.trim());
                // Each step is followed by settle, so the next step acts on whatever screen the
                // step led to.
                settle();
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // Only Intents with an explicit component can be opened here, because the class is loaded
        // from the component's name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // The screen underneath is paused and stopped, as it would be when a new screen covers
            // it.
            stack.peek().pause().stop();
        }
        // Android hands the new screen its own copy of the Intent.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would read from
        // the end of the parcel.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup() runs create, start, post-create, resume and makes the window visible.
        stack.push(Robolectric.buildActivity(type, copy).setup());
        settle();
    }

    /**
     * Lets the screen load, follows what it starts, drops what it finished, and shows the result.
     */
    private void settle() throws Exception {
        // The condition only turns true once 1500 ms of wall-clock time have passed, so the screen
        // gets that long to load before it is shown.
        long until = System.currentTimeMillis() + 1500;
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        Activity current = stack.peek().get();
        show(current);
        Intent next = Harness.nextStarted(current);
        while (next != null) {
            ComponentName target = next.getComponent();
            // Only Intents aimed at this app's own package are followed. open settles the new
            // screen itself, so this call returns right away.
            if (target != null && target.getPackageName().equals(current.getPackageName())) {
                open(next);
                return;
            }
            // Implicit Intents and Intents for other apps are printed and skipped, and the loop
            // reads the next started Intent.
            System.out.println("[leaves the app] " + next);
            next = Harness.nextStarted(current);
        }
        // A finished screen is popped only when there is one beneath it. That one is restarted and
        // resumed, and settle runs again, which can pop several finished screens in turn.
        if (stack.size() > 1 && current.isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
            settle();
        }
    }

    private void perform(String step) throws Exception {
        // The verb is the text before the first ':'. A step such as "back" has no ':', so its arg
        // is empty, and any later ':' stays in the arg.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity activity = stack.peek().get();
        switch (verb) {
            case "click":
                find(arg).performClick();
                break;
            case "longclick":
                find(arg).performLongClick();
                break;
            case "type":
                // Everything after the first '=' is the text, so the text itself may contain '='.
                field(arg.substring(0, arg.indexOf('='))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "item":
                View list = find(arg.substring(0, arg.indexOf('=')));
                int position = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
                if (list instanceof AdapterView) {
                    AdapterView<?> adapterView = (AdapterView<?>) list;
                    // getChildAt counts only the children laid out now, so position counts from
                    // the first visible row. The position also serves as the row id.
                    adapterView.performItemClick(adapterView.getChildAt(position), position, position);
                } else {
                    RecyclerView recycler = (RecyclerView) list;
                    recycler.scrollToPosition(position);
                    // A wait whose condition is already true still lets pending work run, so the
                    // scrolled-to row gets laid out and its view holder exists.
                    Harness.waitFor(() -> true);
                    recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
                }
                break;
            case "dialog":
                View button = dialogView(arg);
                if (button == null) {
                    throw new AssertionError("no dialog button " + arg);
                }
                button.performClick();
                break;
            case "back":
                // The screen's own back handling decides whether it finishes, and settle then pops
                // it.
                activity.onBackPressed();
                break;
            case "grant":
                // GET_PERMISSIONS fills requestedPermissions with every permission the manifest
                // declares, and all of them are granted at once.
                String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
                break;
            case "tab":
                TabLayout tabs = (TabLayout) first(activity.getWindow().getDecorView(), TabLayout.class);
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // A tab is selected when its title matches without regard to case, or when its
                    // index matches. Every tab that matches is selected, in order.
                    if (arg.equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText())) || arg.equals(String.valueOf(i))) {
                        tabs.getTabAt(i).select();
                    }
                }
                break;
            case "menu":
                int item = activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
                Menu menu = shadowOf(activity).getOptionsMenu();
                // When the options menu is missing or does not hold the item, the menu of the
                // first Toolbar in the window is tried instead.
                if (menu == null || menu.findItem(item) == null) {
                    menu = ((Toolbar) first(activity.getWindow().getDecorView(), Toolbar.class)).getMenu();
                }
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
                break;
            case "swipe":
                wipe(find(arg));
                break;
            case "submit":
                // The field gets IME_ACTION_SEARCH, as it would when the keyboard's search key is
                // pressed.
                field(arg).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "notification":
                NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> shown = shadowOf(notifications).getAllNotifications();
                // The last notification in the shadow's list counts as the latest one, and its
                // content PendingIntent is fired.
                shown.get(shown.size() - 1).contentIntent.send();
                break;
            case "wait":
                // With no number given, 1000 ms of app time pass.
                Harness.advance(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * The finger goes down at the view's top-left corner and moves in 20 px steps, one row at a
     * time. It runs left to right on even rows and right to left on odd ones: for a width of 100,
     * row 0 runs dx 0 to 100 and row 20 runs dx 100 to 0. It lifts at the bottom-left corner.
     * Every event carries the same timestamp.
     */
    private void wipe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int y = 0; y <= view.getHeight(); y += 20) {
            for (int x = 0; x <= view.getWidth(); x += 20) {
                int dx = (y / 20) % 2 == 0 ? x : view.getWidth() - x;
                root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + y, 0));
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, at[0], at[1] + view.getHeight(), 0));
    }

    private View find(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        // A dialog that is showing takes precedence, so a click reaches its view even when the
        // screen beneath has a view with the same id.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        View view = shown(stack.peek().get().getWindow().getDecorView(), id);
        if (view == null) {
            // The fallback covers a view that has an id but is not currently visible on screen.
            view = stack.peek().get().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        return view;
    }

    /**
     * A text field by its id; of a view that holds one (a search bar), the field inside.
     */
    private TextView field(String idName) {
        View view = find(idName);
        // The descent always follows the first child, so the text field must be first at every
        // level of the container.
        while (!(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (TextView) view;
    }

    private View shown(View view, int id) {
        // getGlobalVisibleRect is true only when some part of the view is on screen. The search is
        // depth-first in child order, so of the pages of a pager only the one shown can match.
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first and pre-order, so the outermost match is found before any nested one.
     */
    private View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View dialogView(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        int id = dialog.getContext().getResources().getIdentifier(label, "id", dialog.getContext().getPackageName());
        // getIdentifier gives 0 when the label is not an id name. The label is then matched
        // against Button texts, without regard to case.
        if (id != 0 && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return withText(dialog.getWindow().getDecorView(), label);
    }

    private View withText(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(Activity activity) throws IOException {
        System.out.println("=== screen: " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), "  ");
        // For example, the third shot of MainAct is named "03-MainAct". A dialog shot gets the
        // same name with "-dialog" added.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        save(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog over " + activity.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void texts(View view, String indent) {
        // A hidden or off-screen view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only ids from the app's own resources, whose top byte is 0x7f, are printed by name.
            // A framework id or a view with no id prints "-".
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void save(View root, String name) throws IOException {
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, which is the project root when the test
        // runs under Maven.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [png] target/screens/" + name + ".png");
    }
}
