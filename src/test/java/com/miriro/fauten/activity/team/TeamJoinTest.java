/*
 * Covers joining a team from the member's side and finding users from the captain's side. The QR
 * test is a round trip: the captain's QR screen renders the team code, the test takes that same
 * bitmap off the ImageView and hands it to the member's scan screen as a camera result, then
 * follows the decoded code to the join screen and waits for the member's role in the store.
 * installCamera runs before the photo button is tapped, so an activity matching the capture intent
 * is registered.
 */
package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.R;
import com.miriro.fauten.Zxing.GetqrcodeActivity;
import com.miriro.fauten.Zxing.ZxingFindeactivity;
import com.miriro.fauten.activity.friends.AddFriendActivity;
import com.miriro.fauten.activity.friends.model.ContactItem2;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.fragment.home.HomeFragments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Joining a team: by its code on the join screen, or by photographing its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJoinTest extends TeamTestCase {

    @Test
    public void memberJoinsByTheTeamCode() throws Exception {
        teamWithMember("销售一部");

        // After teamWithMember the member holds the 队员 role in the store, and the first team group
        // lists two people.
        assertEquals("队员", role("销售一部", MEMBER));
        IndexActivity index = backToMain();
        awaitTeams(index, 1);
        assertEquals(2, teamList(index).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void scanningTheTeamQrCodeOpensItsJoinScreen() throws Exception {
        signIn(CAPTAIN, PASSWORD);
        IndexActivity index = teamTab();
        createTeam(index, "销售一部");
        index = backToMain();
        awaitTeams(index, 1);
        teamMenu(index, 0, 4);
        GetqrcodeActivity qr = open(awaitStarted(index));
        String code = (String) team("销售一部").get("CODE");
        assertEquals(qr.getString(R.string.f_team_code, code), ((TextView) qr.findViewById(R.id.tv_team_code)).getText().toString());
        // The exact bitmap the QR screen displays is kept, so the scan below decodes what a user
        // would photograph.
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();

        signIn(MEMBER, PASSWORD);
        // Camera permission is granted and a camera activity is registered, so the capture intent
        // started below can be observed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        installCamera();
        IndexActivity home = teamTab();
        tap(home, R.id.trb_home);
        click(homeFragment(home).getView().findViewById(R.id.zxing));
        ZxingFindeactivity scan = open(awaitStarted(home));
        tap(scan, R.id.btn_take_photo);
        Intent camera = awaitStarted(scan);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The QR bitmap comes back with RESULT_OK under the "data" extra, the key
        // ACTION_IMAGE_CAPTURE uses for its thumbnail.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shown));

        IntoGroupnameActivity join = open(awaitStarted(scan));
        // The join screen receives the code decoded from the bitmap as its "code" extra, and it
        // must equal the stored team code.
        assertEquals(code, join.getIntent().getStringExtra("code"));
        await("the team found", () -> join.findViewById(R.id.ll_team_info).getVisibility() == View.VISIBLE);
        assertEquals("销售一部", ((TextView) join.findViewById(R.id.tv_team_name)).getText().toString());
        tap(join, R.id.btn_join);
        await("the team joined", () -> "队员".equals(role("销售一部", MEMBER)));
    }

    @Test
    public void aPhotoWithoutQrCodeOrAWrongCodeJoinsNothing() throws Exception {
        teamWithMember("销售一部");
        installCamera();
        ZxingFindeactivity scan = open(new Intent(RuntimeEnvironment.getApplication(), ZxingFindeactivity.class));
        tap(scan, R.id.btn_take_photo);
        // A 200 by 200 ARGB_8888 bitmap with nothing drawn on it holds no QR code, so the scan
        // reports team_scan_no_code by toast and starts no further activity.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(scan).receiveResult(awaitStarted(scan), Activity.RESULT_OK, new Intent().putExtra("data", blank));
        assertEquals(scan.getString(R.string.team_scan_no_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());

        IntoGroupnameActivity join = open(new Intent(RuntimeEnvironment.getApplication(), IntoGroupnameActivity.class));
        // A code that matches no team leaves the team panel GONE, so there is nothing to join.
        type(join, R.id.et_code, "000000x");
        tap(join, R.id.btn_search);
        await("the server's answer", () -> "没有找到该团队，请核对团队码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, join.findViewById(R.id.ll_team_info).getVisibility());

        // The member is in the team already.
        type(join, R.id.et_code, (String) team("销售一部").get("CODE"));
        tap(join, R.id.btn_search);
        await("the team found", () -> join.findViewById(R.id.ll_team_info).getVisibility() == View.VISIBLE);
        tap(join, R.id.btn_join);
        await("the server's answer", () -> "您已在该团队中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void captainAddsAUserFoundByMobile() throws Exception {
        teamWithAddedMember("销售一部");
        assertEquals("队员", role("销售一部", MEMBER));

        // Someone without an account can only be invited; someone in the team already is marked so.
        AddFriendActivity add = addMemberScreen();
        // This mobile number belongs to no account, so the single result row carries
        // STATUS_UNREGISTERED.
        type(add, R.id.et_search, "13911112222");
        tap(add, R.id.btn_search);
        ListView found = awaitRows(add.findViewById(R.id.list_view), 1);
        assertEquals(ContactItem2.STATUS_UNREGISTERED, ((ContactItem2) found.getAdapter().getItem(0)).getStatus());
        // MEMBER doubles as the member's mobile number here, as the phone comparison below shows.
        type(add, R.id.et_search, MEMBER);
        tap(add, R.id.btn_search);
        // The same list is polled because the second search refills its adapter; the wait ends
        // once row 0 holds the member's phone.
        await("the member found", () -> ((ContactItem2) found.getAdapter().getItem(0)).getPhone().equals(MEMBER));
        assertEquals(ContactItem2.STATUS_ADDED, ((ContactItem2) found.getAdapter().getItem(0)).getStatus());
    }

    /**
     * Opens the add-member screen from item 5 of the first team's menu and returns it once it has
     * started.
     */
    private AddFriendActivity addMemberScreen() throws Exception {
        IndexActivity index = backToMain();
        awaitTeams(index, 1);
        teamMenu(index, 0, 5);
        return open(awaitStarted(index));
    }

    /** The device's camera app, which the scan screen hands the photo to. */
    private static void installCamera() {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first attached HomeFragments among the index screen's fragments, and fails the
     * test if the home tab was never added.
     */
    private static HomeFragments homeFragment(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragments) {
                return (HomeFragments) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }
}
