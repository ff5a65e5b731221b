/*
 * Exercises the dialer activity with a content provider on the contacts authority that answers
 * every query with five fixed rows. AsyncTasks run inline, and the main looper is idled after each
 * action so loads and clicks settle. Tests cover the READ_CONTACTS request with its deny and grant
 * paths, the Contacts tab's order and section index, and the Starred tab's selection and order.
 * They also cover keypad typing, delete and long-press clear, and calling: the permission request,
 * the call intent below Android 6, and routing through the SIM picked when two phone accounts
 * exist. TestViews helpers lay out RecyclerViews and read rows.
 */
package launcher.ares.newdialer;

import static launcher.ares.TestViews.idle;
import static launcher.ares.TestViews.laidOut;
import static launcher.ares.TestViews.row;
import static launcher.ares.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.Contacts;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.SectionIndexer;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import launcher.ares.DialerFragment;
import launcher.ares.R;
import launcher.ares.TestViews;

/** The dialer screen: its contacts permission, the Starred and Contacts tabs from the contacts provider, the keypad. */
@RunWith(RobolectricTestRunner.class)
public class DialerMainActivityTest {

    /** Contacts provider stand-in: id, name, starred, times contacted; one contact has no name, one an empty name. */
    public static class People extends TestViews.QueryProvider {
        /**
         * The same rows come back for any uri, projection, selection or sort, so any filtering or
         * ordering the tests see is done by the app. Row 3 has a null name and row 5 an empty one.
         * Amy and carl are starred, and the last column is times contacted.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME,
                    Contacts.PHOTO_THUMBNAIL_URI, Contacts.STARRED, Contacts.TIMES_CONTACTED});
            cursor.addRow(new Object[]{1, "bob", null, 0, 1});
            cursor.addRow(new Object[]{2, "Amy", null, 1, 0});
            cursor.addRow(new Object[]{3, null, null, 0, 9});
            cursor.addRow(new Object[]{4, "carl", null, 1, 5});
            cursor.addRow(new Object[]{5, "", null, 0, 0});
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the provider under com.android.contacts before each test, so Contacts URIs
        // resolve to it.
        Robolectric.buildContentProvider(People.class).create("com.android.contacts");
    }

    private static DialerMainActivity start() {
        // Inline execution plus the 1000 ms idle let the contact load finish before the caller's
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DialerMainActivity activity = Robolectric.buildActivity(DialerMainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * Returns the first top-level fragment of exactly this class, so subclasses do not match;
     * fails the test if none is shown.
     */
    private static <T extends Fragment> T fragment(DialerMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(DialerMainActivity activity, Class<? extends Fragment> type) {
        // A 480 by 1600 layout makes the RecyclerView bind rows, which row() then reads.
        return laidOut(fragment(activity, type).getView().findViewById(R.id.all_contacts_recylerview), 480, 1600);
    }

    private static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.contact_name);
    }

    /**
     * Clicks a row, lets its handler run for 100 ms, and returns the data of the VIEW intent it
     * started.
     */
    private Uri tap(RecyclerView list, int position) {
        row(list, position).performClick();
        idle(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        return open.getData();
    }

    @Test
    public void withoutPermissionOnlyTheRequestShowsAndAGrantLoadsTheTabs() {
        DialerMainActivity activity = start();
        // Nothing is granted here, so only the request layout shows and the pager stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permissionLay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        activity.findViewById(R.id.permissionLay).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(request.requestedPermissions));

        // The result callback is called directly. A denial toasts and leaves the pager hidden.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Required", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        // The grant is recorded on the application as well as passed to the callback, so a later
        // permission check by the activity also sees it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.permissionLay).getVisibility());
        // After a grant, the pager opens on index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void contactsTabListsEveryContactAToZWithItsIndexAndATapOpensIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        DialerMainActivity activity = start();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        RecyclerView contacts = list(activity, AllContactsFragment.class);
        // All five rows are listed, including the one with no name and the one with an empty name.
        assertEquals(5, contacts.getAdapter().getItemCount());
        // The empty name comes first. The null name is shown as "Unknown" and placed by that
        // label.
        assertEquals(Arrays.asList("", "Amy", "bob", "carl", "Unknown"),
                Arrays.asList(name(contacts, 0), name(contacts, 1), name(contacts, 2), name(contacts, 3), name(contacts, 4)));
        // The empty name's big letter is #.
        assertEquals("#", text(row(contacts, 0), R.id.contact_big_text));
        SectionIndexer index = (SectionIndexer) contacts.getAdapter();
        // There is one section per leading character present, with # for the empty name. Section
        // 4, U, maps to position 4, the Unknown row.
        assertEquals(Arrays.asList("#", "A", "B", "C", "U"), Arrays.asList(index.getSections()));
        assertEquals(4, index.getPositionForSection(4));

        // Position 2 is bob, whose id 1 is appended to the content URI.
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_URI, "1"), tap(contacts, 2));
    }

    @Test
    public void starredTabListsStarredAndOftenCalledContactsOnceMostCalledFirst() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        DialerMainActivity activity = start();
        RecyclerView starred = list(activity, StarredContactFragment.class);
        // Amy and carl are starred, and the null-name row has 9 contacts. bob (1) and the empty
        // name (0) are left out. Order is by times contacted, highest first: 9, 5, 0. carl is both
        // starred and often called but appears once.
        assertEquals(3, starred.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Unknown", "carl", "Amy"), Arrays.asList(name(starred, 0), name(starred, 1), name(starred, 2)));
        // Position 1 is carl, id 4.
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_URI, "4"), tap(starred, 1));
    }

    private View keypad() {
        // The telephony feature is declared before the activity starts. Contacts are granted so
        // the activity loads as in the tab tests.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        View keypad = fragment(start(), DialerFragment.class).getView();
        // Lays out the key grid so all twelve key rows are bound.
        laidOut(keypad.findViewById(R.id.dialer_recyler), 480, 1600);
        return keypad;
    }

    private static void press(View keypad, String keys) {
        for (char key : keys.toCharArray()) {
            // A key's index in "123456789*0#" is its row position; for example, '*' is 9 and '#'
            // is 11. A character not in the string gives -1.
            row(keypad.findViewById(R.id.dialer_recyler), "123456789*0#".indexOf(key)).findViewById(R.id.dialerText).performClick();
            idle(100);
        }
    }

    private static void click(View keypad, int id) {
        keypad.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void keysTypeUpToThirteenCharactersAndDeleteRemovesTheLastOrAll() {
        View keypad = keypad();
        for (View round : new View[]{keypad.findViewById(R.id.call_image),
                row(keypad.findViewById(R.id.dialer_recyler), 0).findViewById(R.id.dialerText)}) {
            // The call button and the first key both have oval GradientDrawable backgrounds.
            assertEquals(GradientDrawable.OVAL, ((GradientDrawable) round.getBackground()).getShape());
        }
        press(keypad, "12*0#");
        assertEquals("12*0#", text(keypad, R.id.numberText));
        click(keypad, R.id.remove_image);
        // One click on delete drops only the last character.
        assertEquals("12*0", text(keypad, R.id.numberText));
        press(keypad, "9999999999");
        // Four characters plus ten 9s would make 14, but only nine 9s are kept: the number stops
        // at 13 characters.
        assertEquals("12*0999999999", text(keypad, R.id.numberText));

        // A long click clears everything. A further delete on empty text leaves it empty without
        // error.
        keypad.findViewById(R.id.remove_image).performLongClick();
        assertEquals("", text(keypad, R.id.numberText));
        click(keypad, R.id.remove_image);
        assertEquals("", text(keypad, R.id.numberText));
    }

    @Test
    public void callAsksForThePhonePermissionsFirst() {
        View keypad = keypad();
        press(keypad, "555");
        click(keypad, R.id.call_image);
        // With no phone permission, calling requests CALL_PHONE then READ_PHONE_STATE and places
        // no call through TelecomManager.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf((android.app.Activity) keypad.getContext()).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls().size());
    }

    @Test
    public void beforeAndroidSixTheCallIntentKeepsTheHashOfAServiceCode() {
        // Only CALL_PHONE is granted, not READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View keypad = keypad();
        press(keypad, "*#06#");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 22 for the click only. The finally restores it so later tests see
        // the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            click(keypad, R.id.call_image);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI still carries the typed '#' characters: "*#06#".
        assertEquals("*#06#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void withTwoSimsTheCallGoesThroughTheSimChosenInThePicker() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Two active subscriptions make the keypad show the SIM picker.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setIccId("8901").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setIccId("8902").buildSubscriptionInfo());
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        PhoneAccountHandle sim2 = null;
        // Registers one enabled, call-capable account per ICC id. After the loop, sim2 holds the
        // 8902 handle.
        for (String iccId : new String[]{"8901", "8902"}) {
            sim2 = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), iccId);
            telecom.registerPhoneAccount(PhoneAccount.builder(sim2, iccId).setIsEnabled(true)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        }
        View keypad = keypad();
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.sim_lay).getVisibility());
        // SIM 2 is picked before typing, so the call placed through TelecomManager must name that
        // account.
        keypad.findViewById(R.id.sim_2_img).performClick();
        press(keypad, "555");
        click(keypad, R.id.call_image);

        ShadowTelecomManager.OutgoingCallRecord call = shadowOf(telecom).getLastOutgoingCall();
        // The address is tel:555 with an empty fragment.
        assertEquals(Uri.fromParts("tel", "555", ""), call.address);
        assertEquals(sim2, call.phoneAccount);
    }
}
