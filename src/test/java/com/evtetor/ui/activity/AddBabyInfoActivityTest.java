/*
 * Drives the baby-info screen against the mock server. A first visit posts a new baby and stores
 * it locally. A second visit finds the stored baby, prefills the form and posts an update instead.
 * An empty name is rejected before any request, and a refused add leaves the screen open with the
 * server's message. Each test opens the screen with uid u1 and fills it by clicking and typing as
 * a user would.
 */
package com.evtetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evtetor.R;
import com.evtetor.test.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralletro.flowapp.model.bean.BabyInfoBean;
import com.ralletro.flowapp.utils.BabyInfoUtil;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBabyInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server is shared by every test in the class; each test sets the answers it needs.
        TestServer.start();
    }

    @Before
    public void reset() {
        // Clears recorded requests so request() sees only this test's calls; answers set by
        // earlier tests stay registered.
        TestServer.reset();
    }

    private static AddBabyInfoActivity open() {
        // The add request sends this uid extra back as uid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBabyInfoActivity.class).putExtra("uid", "u1");
        return Robolectric.buildActivity(AddBabyInfoActivity.class, intent).setup().get();
    }

    /**
     * Fills the form in order: the girl icon, the name, a birthday picked in the date dialog, then
     * confirm.
     */
    private static void fill(AddBabyInfoActivity activity, String name) {
        activity.findViewById(R.id.iv_baby_girl).performClick();
        ((TextView) activity.findViewById(R.id.et_baby_name)).setText(name);
        activity.findViewById(R.id.tv_baby_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based, so 4 is May and the chosen date is 2020-05-01.
        picker.updateDate(2020, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so anything the OK button posted runs before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_determine).performClick();
    }

    private static JsonObject body(String path) {
        // Parses the JSON body of the last request to the path; it throws if no request was made.
        return JsonParser.parseString(TestServer.request(path).getBody().readUtf8()).getAsJsonObject();
    }

    @Test
    public void addsABabyThenTheNextVisitEditsIt() throws Exception {
        // Status 0 is treated as success: the screen toasts and closes.
        TestServer.respond("/api/v1/baby/add", "{\"status\":0}");
        TestServer.respond("/api/v1/baby/update", "{\"status\":0}");
        final AddBabyInfoActivity add = open();
        fill(add, "小明");
        // The call is asynchronous; the screen closing shows that the answer has been handled.
        TestServer.await(add::isFinishing);
        JsonObject sent = body("/api/v1/baby/add");
        assertEquals("u1", sent.get("uid").getAsString());
        // Sex 2 comes from the girl icon picked in fill.
        assertEquals(2, sent.get("sex").getAsInt());
        assertEquals("小明", sent.get("name").getAsString());
        // The birthday is sent as epoch milliseconds of local midnight, compared here with a parse
        // in the same default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-05-01").getTime(), sent.get("birthday").getAsLong());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A successful add is also saved locally, and the next visit reads it.
        assertEquals("小明", BabyInfoUtil.getBabyInfo().name);

        // Second visit: the stored baby turns the screen into an edit form that posts to update.
        final AddBabyInfoActivity edit = open();
        assertEquals("小明", ((TextView) edit.findViewById(R.id.et_baby_name)).getText().toString());
        assertEquals("2020-05-01", ((TextView) edit.findViewById(R.id.tv_baby_birthday)).getText().toString());
        // The girl icon's selected state comes from the stored sex.
        assertTrue(edit.findViewById(R.id.iv_baby_girl).isSelected());
        ((TextView) edit.findViewById(R.id.et_baby_name)).setText("小红");
        edit.findViewById(R.id.tv_determine).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("小红", body("/api/v1/baby/update").get("name").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        BabyInfoBean kept = BabyInfoUtil.getBabyInfo();
        assertEquals("小红", kept.name);
        // Editing only the name keeps the stored sex in the saved record.
        assertEquals(2, kept.sex);
    }

    @Test
    public void anEmptyNameToastsAndSendsNothing() {
        AddBabyInfoActivity activity = open();
        // Confirm is pressed with nothing filled in.
        activity.findViewById(R.id.tv_determine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name check runs first: no add request is made and the screen stays open.
        assertEquals("请填写宝贝小名", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.request("/api/v1/baby/add"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndTheScreenStays() throws Exception {
        // A non-zero status is a refusal, and its msg text is toasted as it stands.
        TestServer.respond("/api/v1/baby/add", "{\"status\":1,\"msg\":\"已经添加过宝贝了\"}");
        AddBabyInfoActivity activity = open();
        fill(activity, "小明");
        // Waits for the toast instead of for finishing, since the screen must stay open.
        TestServer.await(() -> "已经添加过宝贝了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Nothing is saved locally when the server refuses.
        assertNull(BabyInfoUtil.getBabyInfo());
    }
}
