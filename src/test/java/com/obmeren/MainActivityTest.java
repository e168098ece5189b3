/*
 * Robolectric tests that drive MainActivity through its two buttons and its dialogs. They check
 * the shown text, the "counter" value in the "mysettings" preferences, the InterstitialAd log
 * lines and the store intent. Each test gets a freshly created activity from setUp. It then acts
 * through press and click, which idle the main looper so that posted work finishes before
 * assertions.
 */
package com.obmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;
	SharedPreferences mSettings;
	TextView tv;

	@Before
	public void setUp() {
		// setup() takes the activity through creation to a resumed, visible state, so its views
		// and listeners exist before any click.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tests seed "counter" here before a click and read it back afterwards; getInt falls back
		// to 0 when the key is absent.
		mSettings = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		tv = activity.findViewById(R.id.textView1);
	}

	void press(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * which is a DialogInterface.BUTTON_* constant; the dialog is returned so callers can check
	 * that it closed.
	 */
	AlertDialog click(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	// one item of arr1, arr7, arr2, arr3 and arr5, in that order, joined by spaces
	String sentence() {
		// Each item is quoted so that punctuation in the resources matches literally. For example,
		// arrays {a,b} and {c} give "(\Qa\E|\Qb\E) (\Qc\E)", so there is one capture group per
		// array, groups 1 to 5.
		String pattern = "";
		for (int id : new int[] {R.array.arr1, R.array.arr7, R.array.arr2, R.array.arr3, R.array.arr5}) {
			String group = "";
			for (String item : activity.getResources().getStringArray(id)) {
				group += (group.isEmpty() ? "" : "|") + Pattern.quote(item);
			}
			pattern += (pattern.isEmpty() ? "(" : " (") + group + ")";
		}
		return pattern;
	}

	@Test
	public void startShowsGreeting() {
		assertEquals(activity.getString(R.string.hello_world), tv.getText().toString());
		assertTrue(activity.getApplication() instanceof MyApplication);
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void answerTakesAnotherPartOfEachArray() {
		// Both answers must match, and every group must differ between them, so no array
		// contributes the same part twice in a row.
		Pattern sentence = Pattern.compile(sentence());
		press(R.id.button1);
		Matcher first = sentence.matcher(tv.getText());
		assertTrue(tv.getText().toString(), first.matches());
		assertEquals(1, mSettings.getInt("counter", 0));
		press(R.id.button1);
		Matcher second = sentence.matcher(tv.getText());
		assertTrue(tv.getText().toString(), second.matches());
		for (int i = 1; i <= 5; i++) {
			assertNotEquals(first.group(i), second.group(i));
		}
	}

	@Test
	public void thirdAnswerIsReadyAndShowsInterstitial() {
		// From -15, the first two presses must log no ad show; the third must show an arr6 line
		// and log exactly one.
		mSettings.edit().putInt("counter", -15).commit();
		press(R.id.button1);
		press(R.id.button1);
		// InterstitialAd.show() writes one line under this tag, so an empty list means nothing has
		// been shown yet.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		press(R.id.button1);
		String[] arr6 = activity.getResources().getStringArray(R.array.arr6);
		assertTrue(tv.getText().toString(), Arrays.asList(arr6).contains(tv.getText().toString()));
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void questionIsAnsweredOrCancelled() {
		press(R.id.button2);
		EditText userInput = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput);
		userInput.setText("Будет ли дождь?");
		click(DialogInterface.BUTTON_POSITIVE);
		// Expected text is the question label, the typed question and a newline, then the answer
		// label, a space and a generated sentence.
		String asked = Pattern.quote(activity.getString(R.string.vopros) + " Будет ли дождь?\n" + activity.getString(R.string.otvet) + " ");
		assertTrue(tv.getText().toString(), Pattern.matches(asked + sentence(), tv.getText()));

		String before = tv.getText().toString();
		press(R.id.button2);
		assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertEquals(before, tv.getText().toString());
	}

	@Test
	public void ratePromptOpensStoreOrWaits() {
		// With counter at 2, a press opens the rate dialog rather than answering; the missing
		// question field tells it apart from the question dialog.
		mSettings.edit().putInt("counter", 2).commit();
		press(R.id.button1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput));
		click(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.obmeren", intent.getDataString());
		assertEquals(3, mSettings.getInt("counter", 0));

		// Once checkActivities is set, startActivity throws when no activity resolves the intent,
		// so the activity must fall back to the net_magazina toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (int id : new int[] {R.id.button1, R.id.button2}) {
			mSettings.edit().putInt("counter", 2).commit();
			// Reset so that the latest toast comes from this round only.
			ShadowToast.reset();
			press(id);
			click(DialogInterface.BUTTON_POSITIVE);
			assertEquals(activity.getString(R.string.net_magazina), ShadowToast.getTextOfLatestToast());
		}

		// Declining the rate prompt must close it, set counter to -15 and leave the greeting in
		// place.
		mSettings.edit().putInt("counter", 2).commit();
		press(R.id.button2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput));
		assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertEquals(-15, mSettings.getInt("counter", 0));
		assertEquals(activity.getString(R.string.hello_world), tv.getText().toString());
	}
}
