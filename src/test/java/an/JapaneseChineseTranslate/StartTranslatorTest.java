package an.JapaneseChineseTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTranslatorTest {

    static StartTranslator launch() {
        return Robolectric.buildActivity(StartTranslator.class).setup().get();
    }

    /** How many lines the AppBrain stand-in logged that start so. */
    static long adLogs(String start) {
        return ShadowLog.getLogsForTag("AppBrain").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String count(Context context) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("japchin_count")))) {
            return reader.readLine();
        }
    }

    @Test
    public void launchShowsMainScreenAndAtMostOneInterstitialAMinute() {
        StartTranslator.lastAdTime = 0;
        StartTranslator activity = launch();

        assertEquals("init", ShadowLog.getLogsForTag("AppBrain").get(0).msg);
        assertEquals(1, adLogs("interstitial"));
        assertTrue(ShadowLog.getLogsForTag("AppBrain").get(1).msg.endsWith(
                "FULLSCREEN keywords [japanese, chinese, translate, japan, china, language]"));
        ActionBar bar = activity.getActionBar();
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertEquals(ActionBar.DISPLAY_SHOW_HOME, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("Share", menu.findItem(R.id.action_share).getTitle());
        assertEquals("Voice", menu.findItem(R.id.action_voice).getTitle());
        assertEquals("Help", menu.findItem(R.id.action_help).getTitle());
        assertNotNull(activity.findViewById(R.id.input));
        assertTrue(((TextView) activity.findViewById(R.id.output)).isTextSelectable());
        assertEquals("To Chinese", ((Button) activity.findViewById(R.id.chinese)).getText());
        assertEquals("To Japanese", ((Button) activity.findViewById(R.id.japanese)).getText());

        launch();
        assertEquals(1, adLogs("interstitial"));
    }

    @Test
    public void launchCounterStartsAtOneAndCountsLaunches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        launch();
        assertEquals("1", count(context));
        launch();
        launch();
        assertEquals("3", count(context));
    }

    @Test
    public void counterThatCannotBeCountedLeavesFileAndScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("japchin_count", Context.MODE_PRIVATE)) {
            out.write("-5".getBytes());
        }
        launch();
        assertEquals("-5", count(context));

        context.openFileOutput("japchin_count", Context.MODE_PRIVATE).close();
        assertNotNull(launch().findViewById(R.id.input));
        assertNull(count(context));
    }

    @Test
    public void helpAndBackToWorkingMainScreen() {
        StartTranslator activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertNull(activity.findViewById(R.id.input));

        activity.findViewById(R.id.back).performClick();
        assertNotNull(activity.findViewById(R.id.input));
        assertTrue(((TextView) activity.findViewById(R.id.output)).isTextSelectable());
        assertNotNull(shadowOf((Button) activity.findViewById(R.id.chinese)).getOnClickListener());
        assertNotNull(shadowOf((Button) activity.findViewById(R.id.japanese)).getOnClickListener());
    }

    @Test
    public void voiceInputReplacesInputWithFirstResult() {
        StartTranslator activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_voice);
        assertEquals(1, adLogs("maybe interstitial"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent speech = started.intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(100, started.requestCode);

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("こんにちは", "こんばんは")));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result);
        assertEquals("こんにちは", ((TextView) activity.findViewById(R.id.input)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.output)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_help);
        shadowOf(activity).clickMenuItem(R.id.action_voice);
        speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result);
        assertNotNull(activity.findViewById(R.id.back));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_voice);
        assertEquals("Speech not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backNotifiesAndFinishes() {
        StartTranslator activity = launch();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        Notification notification = shadowOf(notifications(activity)).getNotification(1);
        assertEquals("Japanese Chinese Translator minimized", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Click to start again", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartTranslator.class.getName(), reopen.getComponent().getClassName());
        assertEquals("1", reopen.getStringExtra("item_id"));
    }

    @Test
    public void alertsShowTheirMessageWithOkButton() {
        StartTranslator activity = launch();
        activity.showErrorAlert();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Value is not valid!", shadowOf(error).getMessage());
        assertEquals("OK", error.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(R.drawable.ic_launcher_japanese_chinese_icon, shadowOf(error).getIconId());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShowing());

        activity.showInternetAlert();
        AlertDialog internet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need an internet connection!", shadowOf(internet).getMessage());
        assertEquals("OK", internet.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(R.drawable.ic_launcher_japanese_chinese_icon, shadowOf(internet).getIconId());
    }
}
