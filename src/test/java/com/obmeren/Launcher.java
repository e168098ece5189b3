package com.obmeren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the app under Robolectric and drives it from the terminal: "1" and "2" press the buttons;
// while a dialog is open, "-" presses its negative button and any other line is typed and sent.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	PrintStream out;
	Activity activity;

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit status is 0 only when the run passed, so scripts can tell a crash from a normal end
		// of input.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		// Autoflushed UTF-8 stream on the raw standard output, so each screen appears as soon as
		// it is printed and non-ASCII text survives.
		out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		show();
		String line;
		while ((line = in.readLine()) != null) {
			// The open dialog takes priority, so "1" and "2" typed then are sent to the dialog
			// instead of pressing buttons.
			AlertDialog dialog = openDialog();
			if (dialog != null) {
				if (line.equals("-")) {
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				} else {
					EditText userInput = dialog.findViewById(R.id.editTextDialogUserInput);
					// A dialog without the input field just gets its positive button pressed and
					// the line is ignored.
					if (userInput != null) userInput.setText(line);
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
			} else if (line.equals("1")) {
				activity.findViewById(R.id.button1).performClick();
			} else if (line.equals("2")) {
				activity.findViewById(R.id.button2).performClick();
			}
			// Runs posted main-thread work so the printout reflects the click.
			shadowOf(Looper.getMainLooper()).idle();
			show();
		}
	}

	AlertDialog openDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog stays reported after it closes, so only one still showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	void show() {
		AlertDialog dialog = openDialog();
		if (dialog != null) {
			print(dialog.getWindow().getDecorView());
		} else {
			out.println(((TextView) activity.findViewById(R.id.textView1)).getText());
		}
		// Taking the intent consumes it, so each started activity is printed once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null) out.println(intent.getDataString());
		// A blank line ends each screen.
		out.println();
	}

	void print(View v) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		} else if (v instanceof TextView && v.isShown()) {
			TextView t = (TextView) v;
			// An empty field prints its hint instead.
			CharSequence s = t.length() > 0 ? t.getText() : t.getHint();
			out.println(v instanceof Button ? "[" + s + "]" : s);
		}
	}
}
