/*
 * Robolectric tests that seed custom codes through DataHelper, drive CustomList and Add by
 * clicking their views, then check stored rows, toasts and the next started activity. Started
 * intents are read off the application in start order, so each next() call consumes one. openEdit
 * is the shared way into edit mode: it saves one code, opens its dialog and taps edit, after which
 * the row is expected to be gone from the database until Add saves it back or a back press
 * restores it.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own codes (CustomList) and their editor (Add). */
@RunWith(RobolectricTestRunner.class)
public class CustomCodesTest {
	/**
	 * Toast expected when the name or the code is blank; the cases below show a code of only
	 * spaces also counts as blank.
	 */
	private static final String NEED_BOTH = "وارد کردن فیلد نام و کد الزامی است.";
	/**
	 * Toast expected when a non-blank code does not start with * or does not end with #.
	 */
	private static final String NEED_FORM = "کد یو اس اس دی با * شروع و با # پایان می یابد.";

	private Application app;
	private DataHelper db;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		db = new DataHelper(app);
	}

	@Test
	public void listNumbersRowsAndDialogShowsAndActivatesTheCode() {
		// Rows appear in insertion order, so position 1 is the second save and its number column
		// reads 2, counting from one.
		save("شارژ", "*140#", "موجودی");
		save("اینترنت", "*555*4#", "بسته ها");
		CustomList list = Robolectric.buildActivity(CustomList.class).setup().get();
		View row = row(list, 1);
		assertEquals("2", text(row, R.id.customlist_numtv));
		assertEquals("اینترنت", text(row, R.id.customname));
		assertEquals("*555*4#", text(row, R.id.customcode));

		Dialog dialog = click(list, 1);
		assertEquals("اینترنت", text(dialog, R.id.dialogcusname));
		assertEquals("*555*4#", text(dialog, R.id.dialogcuscode));
		assertEquals("بسته ها", text(dialog, R.id.dialogcusdes));
		// Dismiss must close the dialog without starting anything, so the next intent read below
		// comes from the activate button.
		dialog.findViewById(R.id.diabtncusdismic).performClick();
		assertFalse(dialog.isShowing());

		// Activating hands the code to KeyboardView under the codesend extra and finishes the
		// list.
		click(list, 0).findViewById(R.id.diabtncusactive).performClick();
		Intent dial = next();
		assertEquals(KeyboardView.class.getName(), dial.getComponent().getClassName());
		assertEquals("*140#", dial.getStringExtra("codesend"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void addButtonOpensAddAndBackOrGoBackCloseTheList() {
		CustomList list = Robolectric.buildActivity(CustomList.class).setup().get();
		assertEquals(0, ((ListView) list.findViewById(R.id.lVcustom)).getAdapter().getCount());
		list.findViewById(R.id.buttonadd).performClick();
		Intent add = next();
		assertEquals(Add.class.getName(), add.getComponent().getClassName());
		// The default of true makes this fail if the extra is absent, so the add path must send
		// edit set to false.
		assertFalse(add.getBooleanExtra("edit", true));

		// Each way out is checked on its own fresh instance, so one close cannot mask the other.
		CustomList other = Robolectric.buildActivity(CustomList.class).setup().get();
		other.goBack(null);
		assertTrue(other.isFinishing());
		CustomList third = Robolectric.buildActivity(CustomList.class).setup().get();
		third.onBackPressed();
		assertTrue(third.isFinishing());
	}

	@Test
	public void saveStoresCodeWithoutSpacesAndNameAsEmptyDescription() {
		Add add = Robolectric.buildActivity(Add.class, new Intent().putExtra("edit", false)).setup().get();
		// Without the edit flag there is no row to delete, so the delete button is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.btnDeleteCustom).getVisibility());
		// Spaces around and inside the code are stripped on save, so " *1 40 # " is stored as
		// *140#, and the empty description is filled with the name.
		type(add, "شارژ", " *1 40 # ", "");
		add.findViewById(R.id.btnSaveCustom).performClick();

		HashMap<String, String> row = only();
		assertEquals("شارژ", row.get("name"));
		assertEquals("*140#", row.get("code"));
		assertEquals("شارژ", row.get("description"));
		assertEquals(CustomList.class.getName(), next().getComponent().getClassName());
		assertTrue(add.isFinishing());
	}

	@Test
	public void missingNameOrCodeAndCodeWithoutStarOrHashAreRefused() {
		// Each case is name, code and expected toast; a code of only spaces gets the blank-field
		// toast, not the form toast.
		String[][] cases = { { "", "*140#", NEED_BOTH }, { "شارژ", "   ", NEED_BOTH },
				{ "شارژ", "140#", NEED_FORM }, { "شارژ", "*140", NEED_FORM } };
		for (String[] c : cases) {
			Add add = Robolectric.buildActivity(Add.class).setup().get();
			type(add, c[0], c[1], "");
			add.findViewById(R.id.btnSaveCustom).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(add.isFinishing());
		}
		// No refused save may write a row or start an activity.
		assertTrue(db.getAllCustom().isEmpty());
		assertNull(next());
	}

	@Test
	public void editOpensAddOnTheCodeAndSaveReplacesIt() {
		Intent edit = openEdit();
		Add add = Robolectric.buildActivity(Add.class, edit).setup().get();
		assertEquals(View.VISIBLE, add.findViewById(R.id.btnDeleteCustom).getVisibility());
		// The code is back in the field although openEdit only checks the name and description
		// extras on the intent.
		assertEquals("*140#", text(add, R.id.eTcodeCustom));
		type(add, "شارژ", "*141#", "قبض");
		add.findViewById(R.id.btnSaveCustom).performClick();
		// A single row shows the save replaced the code rather than adding a second one.
		HashMap<String, String> row = only();
		assertEquals("*141#", row.get("code"));
		assertEquals("قبض", row.get("description"));
	}

	@Test
	public void backInEditModeKeepsTheCode() {
		// Back drops the typed changes, restores the row exactly as it was before editing and
		// returns to CustomList.
		Add add = Robolectric.buildActivity(Add.class, openEdit()).setup().get();
		type(add, "دیگر", "*9#", "");
		add.onBackPressed();
		HashMap<String, String> row = only();
		assertEquals("شارژ", row.get("name"));
		assertEquals("*140#", row.get("code"));
		assertEquals("موجودی", row.get("description"));
		assertEquals(CustomList.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void deleteInEditModeRemovesTheCode() {
		Add add = Robolectric.buildActivity(Add.class, openEdit()).setup().get();
		// The table is already empty after openEdit; delete still shows its toast and returns to
		// CustomList.
		add.findViewById(R.id.btnDeleteCustom).performClick();
		assertTrue(db.getAllCustom().isEmpty());
		assertEquals("حذف شد.", ShadowToast.getTextOfLatestToast());
		assertEquals(CustomList.class.getName(), next().getComponent().getClassName());
	}

	/** Saves one code, taps it in the list and its edit button; returns the intent for Add. */
	private Intent openEdit() {
		save("شارژ", "*140#", "موجودی");
		CustomList list = Robolectric.buildActivity(CustomList.class).setup().get();
		click(list, 0).findViewById(R.id.diabtncusedit).performClick();
		assertTrue(db.getAllCustom().isEmpty());
		Intent edit = next();
		assertEquals(Add.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("edit", false));
		assertEquals("شارژ", edit.getStringExtra("name"));
		assertEquals("موجودی", edit.getStringExtra("description"));
		return edit;
	}

	private void save(String name, String code, String des) {
		HashMap<String, String> row = new HashMap<>();
		row.put("name", name);
		row.put("code", code);
		row.put("description", des);
		db.insertcustom(row);
	}

	private HashMap<String, String> only() {
		ArrayList<HashMap<String, String>> all = db.getAllCustom();
		assertEquals(1, all.size());
		return all.get(0);
	}

	private static void type(Activity add, String name, String code, String des) {
		((TextView) add.findViewById(R.id.eTnameCustom)).setText(name);
		((TextView) add.findViewById(R.id.eTcodeCustom)).setText(code);
		((TextView) add.findViewById(R.id.eTdesCustom)).setText(des);
	}

	private static View row(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lVcustom);
		return lv.getAdapter().getView(position, null, lv);
	}

	private static Dialog click(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lVcustom);
		// performItemClick runs the list's item listener, which is what opens the dialog; the row
		// view passed in is built fresh by row().
		lv.performItemClick(row(list, position), position, lv.getItemIdAtPosition(position));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Returns the oldest started intent not yet read, or null when none is left.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * These overloads read a TextView's text by id from a view tree, an activity or a dialog; they
	 * are package-visible rather than private.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
