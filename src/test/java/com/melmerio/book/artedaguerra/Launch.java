/*
 * Hosts the app as a small Android task: open builds each started activity, pausing the one below,
 * and pushes it; settle drains the main looper and the queue of started intents, pops finishing
 * screens and resumes the next. step turns one user word into touches, menu choices or key events
 * and then settles, while screen walks the view tree into text. Tests reuse launch, step, top,
 * title and page to drive and inspect the app.
 */
package com.melmerio.book.artedaguerra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.MainActivity;
import com.melmerio.book.artedaguerra.main.R;
import com.melmerio.book.artedaguerra.model.DataManager;
import com.melmerio.book.artedaguerra.view.SplashScreen;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host: starts MainActivity as Android would, keeps the started screens as a task's
 * stack, plays the user's steps from -Dsteps and prints the screen after each.
 * mvn -q test -Dtest=Launch -Dsteps="tap 2;swipe left;menu Salvar;back;home;restart"
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Started screens, the top one first. */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * The screen currently resumed; null after Home or while none is, so open never pauses a
	 * screen twice.
	 */
	private ActivityController<? extends Activity> resumed;
	/**
	 * Toasts already reported by screen, so each new one prints once.
	 */
	private int toastsShown;

	/** A new process starts without the app's singletons. */
	@Before
	public void newProcess() throws Exception {
		// Both classes must keep their singleton in a static field named instance, or
		// getDeclaredField throws.
		for (Class<?> singleton : new Class<?>[] { ScreenController.class, DataManager.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void run() throws Exception {
		launch();
		System.out.print(screen());
		// With no -Dsteps the property is empty, and its single blank piece is skipped below.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.isBlank())
				continue;
			step(step.trim());
			System.out.print("> " + step.trim() + "\n" + screen());
		}
	}

	/** Starts MainActivity from the launcher and waits until the splash has finished itself. */
	public void launch() throws InterruptedException {
		open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		settle();
		// The looper is not idled while waiting, so the splash must finish itself; polling is in
		// real time, 50 ms at a time, and fails after just over 10 s.
		for (int waited = 0; top() instanceof SplashScreen && !top().isFinishing(); waited += 50) {
			if (waited > 10000)
				throw new IllegalStateException("the splash did not finish");
			Thread.sleep(50);
		}
		settle();
	}

	public void step(String step) throws InterruptedException {
		// Limit 2 keeps everything after the first space as one argument, so menu titles may
		// contain spaces.
		String[] words = step.split(" ", 2);
		Activity activity = top();
		switch (words[0]) {
		case "tap":
			ListView list = (ListView) activity.findViewById(R.id.index_layout_menu);
			// Rows are 1-based; a freshly built row view is clicked, so only a click listener the
			// adapter sets on the row itself fires.
			list.getAdapter().getView(Integer.parseInt(words[1]) - 1, null, list).performClick();
			break;
		case "swipe":
			// Left drags from x 200 to 100 and right from 100 to 200: 100 px at y 100, both events
			// at time 0.
			float from = words[1].equals("left") ? 200 : 100;
			View page = activity.findViewById(R.id.mainWeb_webView);
			page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 - from, 100, 0));
			break;
		case "menu":
			// The activity fills a fresh menu every time; if titles repeat, the last match wins.
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			MenuItem chosen = null;
			for (int i = 0; i < menu.size(); i++)
				if (menu.getItem(i).getTitle().toString().equals(words[1]))
					chosen = menu.getItem(i);
			if (chosen == null)
				throw new IllegalArgumentException("no menu item " + words[1]);
			activity.onOptionsItemSelected(chosen);
			break;
		case "back":
			// Down and up share one dispatcher state so the pair reaches the activity's key
			// callbacks as a single press.
			KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
			new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
			new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
			break;
		case "home":
			// Android keeps the Home key from apps: the screen is told the user leaves, then stopped.
			resumed.userLeaving().pause().stop();
			// No settle: the stopped screen stays on the stack, and clearing resumed keeps the
			// next open from pausing it again.
			resumed = null;
			return;
		case "restart":
			// Same process: singletons and preferences survive, and the new MainActivity goes
			// above the screens already stacked.
			launch();
			return;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
		settle();
	}

	/**
	 * Starts what the app asked for on top; takes off finished screens, and resumes the one under
	 * only when nothing new was started.
	 */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; ; ) {
			// Pending starts are opened before anything is popped, and only the top screen is
			// checked for finishing.
			if ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				open(next);
				continue;
			}
			ActivityController<? extends Activity> top = stack.peek();
			if (top == null || !top.get().isFinishing())
				return;
			stack.pop();
			// A finishing screen still resumed is paused first, keeping pause, stop, destroy in
			// order.
			if (resumed == top) {
				resumed = null;
				top.pause();
			}
			top.stop().destroy();
			// While another start is pending the screen below is not resumed, as opening would
			// pause it at once; an empty stack ends the loop on the next pass.
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
					|| stack.isEmpty())
				continue;
			resumed = stack.peek();
			resumed.resume();
		}
	}

	private void open(Intent intent) {
		if (resumed != null) {
			// As on Android, a screen is told the user leaves it unless the start says otherwise.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0)
				resumed.userLeaving();
			resumed.pause();
		}
		try {
			// Only an intent naming its class explicitly can be opened, since the class comes from
			// getComponent.
			resumed = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		stack.push(resumed);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** The reader's chapter title. */
	public String title() {
		return ((TextView) top().findViewById(R.id.mainWeb_txtViewTitle)).getText().toString();
	}

	/** The HTML that the reader's WebView last loaded. */
	public String page() {
		// Needs the WebView to have loaded data with a base URL; unlike describe, this allows for
		// none.
		return shadowOf((WebView) top().findViewById(R.id.mainWeb_webView)).getLastLoadDataWithBaseURL().data;
	}

	/** The current screen: its name, texts, list rows, the WebView's page and any new toast. */
	public String screen() {
		StringBuilder out = new StringBuilder(top() == null ? "(no screen)\n"
				: "[" + top().getClass().getSimpleName() + "]\n");
		if (top() != null)
			describe(top().findViewById(android.R.id.content), out);
		// Only the latest toast is printed, even if several appeared since the last screen.
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	/**
	 * Walks the view tree depth first, one line per text, list row or page; plain layouts add only
	 * their children.
	 */
	private void describe(View view, StringBuilder out) {
		// Order matters: ListView and WebView are ViewGroups too, so they are matched first;
		// buttons, being TextViews, print as text.
		if (view instanceof TextView) {
			out.append("text: ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ListView) {
			ListAdapter rows = ((ListView) view).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				out.append("row ").append(i + 1).append(": ");
				describe(rows.getView(i, null, (ViewGroup) view), out);
			}
		} else if (view instanceof WebView) {
			var page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			out.append("page: ").append(page == null ? "" : page.data).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
