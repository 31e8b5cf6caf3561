/*
 * Drives the profile and real-name check screens opened from the hub, then reads the users and
 * user_profile rows back from the server's store to check what each submit saved. Each test signs
 * in, opens the screen through fromHub and waits for its loaded state before typing. Camera and
 * gallery answers are handed back by hand with receiveResult, after a small JPEG has been written
 * to the file the result points at.
 */
package com.miriro.fauten.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The profile from the hub's avatar: nickname, sex and contacts, the avatar from the camera, and
 * the real-name check with a business card photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineTestCase {

    /**
     * Left join, so SEX, QQ and WX come back null until the user has a user_profile row; the store
     * gives column names in upper case, as the NICK_NAME and SEX keys below show.
     */
    private Map<String, Object> user() {
        return server.store().one("SELECT u.nick_name, u.email, u.image, p.sex, p.qq, p.wx FROM users u"
                + " LEFT JOIN user_profile p ON p.uid = u.uid WHERE u.mobile = ?", MOBILE);
    }

    private static UserInfoActivity profile(IndexActivity index) throws Exception {
        UserInfoActivity profile = fromHub(index, R.id.iv_avatar);
        // The account line turns to the masked mobile (13800138000 shown as 138****8000) once the
        // profile has loaded, so the fields are filled before a test types into them.
        await("the profile", () -> text(profile, R.id.tv_account).equals("138****8000"));
        return profile;
    }

    @Test
    public void editProfileAndAvatar() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        UserInfoActivity profile = profile(index);
        // Before any edit the nickname is the same masked mobile.
        assertEquals("138****8000", text(profile, R.id.et_nick_name));
        type(profile, R.id.et_nick_name, "王小明");
        type(profile, R.id.et_qq, "123456");
        type(profile, R.id.et_email, "wang@example.com");
        // The sex wheel's row 1 is stored as SEX 1 and read back on the next visit as the female
        // label.
        tap(profile, R.id.ll_sex);
        ((WheelView) inDialog(R.id.wv_items)).setSelection(1);
        click(inDialog(R.id.btn_confirm));
        tap(profile, R.id.btn_submit);
        await("the profile saved", profile::isFinishing);
        assertEquals("王小明", user().get("NICK_NAME"));
        assertEquals(1, ((Number) user().get("SEX")).intValue());
        assertEquals("123456", user().get("QQ"));
        assertEquals("wang@example.com", user().get("EMAIL"));

        // The avatar: a photo from the camera.
        UserInfoActivity again = profile(index);
        assertEquals("王小明", text(again, R.id.et_nick_name));
        assertEquals(again.getString(R.string.female), text(again, R.id.tv_sex));
        tap(again, R.id.iv_avatar);
        click(inDialog(R.id.btn_take_photo));
        Intent camera = shadowOf(again).getNextStartedActivity();
        // The camera's OK result below carries no data, so the photo is written first to
        // photoTest/photo.jpeg on external storage, the file the avatar upload is expected to
        // find.
        photo(new File(Environment.getExternalStorageDirectory(), "photoTest/photo.jpeg"));
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        // IMAGE holds a path relative to the server's data directory, and the file stored there
        // must not be empty.
        await("the avatar stored", () -> !"".equals(user().get("IMAGE")));
        assertTrue(new File(server.dataDir(), (String) user().get("IMAGE")).length() > 0);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        signIn(MOBILE, PASSWORD);
        UserInfoActivity profile = profile(hub());
        // Two spaces count as no nickname: the submit is refused with a toast, and the stored
        // nickname stays the masked default.
        type(profile, R.id.et_nick_name, "  ");
        tap(profile, R.id.btn_submit);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("138****8000", user().get("NICK_NAME"));
    }

    @Test
    public void realNameCheckWithBusinessCard() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        IdentifyActivity identify = fromHub(index, R.id.iv_identify);
        await("the state", () -> identify.getString(R.string.not_identify).equals(text(identify, R.id.tv_identify_status)));
        type(identify, R.id.et_user_name, "王小明");
        type(identify, R.id.et_company, "帆腾科技");
        tap(identify, R.id.btn_submit);
        // Submitting without a card photo is refused with the upload-card toast.
        assertEquals(identify.getString(R.string.please_upload_card), ShadowToast.getTextOfLatestToast());

        tap(identify, R.id.iv_card);
        Intent gallery = shadowOf(identify).getNextStartedActivity();
        File card = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg"));
        // The gallery answers with the card file's Uri as the result data.
        shadowOf(identify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        // The loading dialog stays until the card is uploaded.
        await("the card uploaded", () -> server.store().one("SELECT image_id FROM uploaded_images") != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        tap(identify, R.id.btn_submit);
        await("the check sent", identify::isFinishing);

        // A fresh identify screen shows the check under review and the company still filled in,
        // both read back from the server.
        IdentifyActivity again = fromHub(index, R.id.iv_identify);
        await("under review", () -> again.getString(R.string.identify_reviewing).equals(text(again, R.id.tv_identify_status)));
        assertEquals("帆腾科技", text(again, R.id.et_company));
    }
}
