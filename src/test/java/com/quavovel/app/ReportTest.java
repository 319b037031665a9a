package com.quavovel.app;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovel.R;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.ui.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ConnectionPool;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.stub;

/**
 * Event reporting (J20): an event of the login page reaches the report endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final String PHONE = "13912340020";

    @Test
    public void loginPageEventReachesReportLog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(PHONE);
        login.findViewById(R.id.tv_get_text_vcode).performClick();
        await(() -> reported("doSendCheckcode.before"));
        // each answer is closed, so its connection goes back to the pool
        ConnectionPool pool = OkHttpUtils.getInstance().getOkHttpClient().connectionPool();
        await(() -> pool.connectionCount() == pool.idleConnectionCount());
    }

    /** Whether the stub recorded the event with this page and phone, the fields LogReportManager sends. */
    private static boolean reported(String event) throws Exception {
        JsonObject log = new JsonParser().parse(stub("/stub/reports?biz_id=" + event)).getAsJsonObject();
        for (JsonElement report : log.getAsJsonArray("reports")) {
            JsonObject fields = report.getAsJsonObject().getAsJsonObject("fields");
            if (PHONE.equals(fields.get("cpid").getAsString()) && "登录页".equals(fields.get("sp").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
