/*
 * Tests the address-book screen. A fake contacts ContentProvider is registered under the contacts
 * authority, so the app's query of the phone table reads rows the test supplies. The tests check
 * that only contacts whose numbers belong to registered users are listed, each with its score.
 * They also check the search filter, the profile a tap opens, and that reading waits until
 * READ_CONTACTS is granted.
 */
package cc.galnonor.compare.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import cc.galnonor.compare.AppTest;
import cc.galnonor.compare.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static cc.galnonor.compare.activity.YourInfoActivityTest.grant;
import static cc.galnonor.compare.activity.YourInfoActivityTest.load;
import static cc.galnonor.compare.activity.YourInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalActivityTest extends AppTest {

    /** The phone's address book (rows of the phone table), as Util.readContact queries it. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows are positional and returned in the order they were added.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query of a table other than the phone table fails the test.
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, uri);
            // The cursor takes the caller's projection as its columns. MatrixCursor.addRow throws
            // when a row's length differs from the column count, so the query must ask for exactly
            // four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returning true lets the provider be set up without any state of its own.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void contacts(String... nameAndNumber) {
        // Registers the provider under ContactsContract.AUTHORITY so resolver queries for contacts
        // reach it. Arguments come in name and number pairs; an odd count throws at i + 1.
        Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            // The last value is the pair's offset (0, 2, 4, …), so each row gets a distinct value.
            provider.rows.add(new Object[]{nameAndNumber[i], nameAndNumber[i + 1], 0, i});
        }
    }

    /** Each row as "name mobile rate". */
    private static List<String> shown(LocalActivity local) {
        ListView list = (ListView) local.findViewById(R.id.lv_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter, so the text can be read without the list
            // being laid out.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_mobile) + " " + text(row, R.id.tv_soccer));
        }
        return shown;
    }

    @Test
    public void followTabContactsListRegisteredOnesAndOpenProfile() throws Exception {
        Person me = register("我"), ming = register("小明"), hong = register("小红");
        // A third user scores one of the contacts with type 1, which the list shows as 100%. The
        // unscored contact shows 0%.
        register("投票").call("Mirror/score", "mobile", hong.mobile, "type", 1);
        // The middle number belongs to no registered user, and the expected list leaves it out.
        contacts("王明", ming.mobile, "路人", "13700000000", "李红", hong.mobile);
        signIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.rb_follow);
        click(main, R.id.img_local);
        LocalActivity local = load("add_mail", LocalActivity.class, waitForStarted(main)).get();
        // Rows are shown under their address-book names, not the names the users registered with,
        // in the order asserted here.
        assertEquals(Arrays.asList("李红 " + hong.mobile + " 100%", "王明 " + ming.mobile + " 0%"), shown(local));

        // Latin letters typed into the search keep only the row whose Chinese name they match.
        type(local, R.id.et_search, "wm");
        assertEquals(Arrays.asList("王明 " + ming.mobile + " 0%"), shown(local));
        ListView list = (ListView) local.findViewById(R.id.lv_list);
        // Tapping the row's layout opens the profile by mobile and passes the address-book name as
        // NAME.
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick());
        Intent profile = shadowOf(local).getNextStartedActivity();
        assertEquals(YourInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ming.mobile, profile.getStringExtra(YourInfoActivity.MOBILE));
        assertEquals("王明", profile.getStringExtra(YourInfoActivity.NAME));
    }

    @Test
    public void contactsAreReadOnceReadContactsIsGranted() throws Exception {
        Person me = register("我"), ming = register("小明");
        contacts("王明", ming.mobile);
        signIn(me);
        LocalActivity local = open(LocalActivity.class);
        // Tagged before the grant so the add_mail request it triggers is not missed.
        AtomicBoolean sent = tag("add_mail");
        // The screen is already open when permission arrives, so the contacts are read in response
        // to the grant rather than at start.
        grant(local, Manifest.permission.READ_CONTACTS);
        waitFor(sent);
        assertEquals(Arrays.asList("王明 " + ming.mobile + " 0%"), shown(local));
    }
}
