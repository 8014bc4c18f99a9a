package an.JapaneseChineseTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import translator.TranslatorService;

/** Translations go through com.memetix.mst to the translator stand-in in stubs/, started here. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    static TranslatorService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new TranslatorService();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    /** Types the text, clicks the button and lets its task run to the end. */
    static String translate(StartTranslator activity, int button, String text) throws Exception {
        ((TextView) activity.findViewById(R.id.input)).setText(text);
        activity.findViewById(button).performClick();
        return finish(activity);
    }

    static String finish(StartTranslator activity) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        TextView output = activity.findViewById(R.id.output);
        return output == null ? null : output.getText().toString();
    }

    @Test
    public void japaneseToChinese() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        Button button = activity.findViewById(R.id.chinese);
        ((TextView) activity.findViewById(R.id.input)).setText("こんにちは");
        button.performClick();
        assertEquals("Translating", button.getText());
        assertFalse(button.isEnabled());

        assertEquals("zh-CHS: こんにちは", finish(activity));
        assertEquals("To Chinese", button.getText());
        assertTrue(button.isEnabled());
    }

    @Test
    public void chineseToJapanese() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        Button button = activity.findViewById(R.id.japanese);
        assertEquals("ja: 你好", translate(activity, R.id.japanese, "你好"));
        assertEquals("To Japanese", button.getText());
        assertTrue(button.isEnabled());
    }

    @Test
    public void helpOpenedWhileBothTasksRunAndBack() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        ((TextView) activity.findViewById(R.id.input)).setText("山");
        activity.findViewById(R.id.chinese).performClick();
        activity.findViewById(R.id.japanese).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertNull(finish(activity));

        activity.findViewById(R.id.back).performClick();
        assertEquals("zh-CHS: 山", translate(activity, R.id.chinese, "山"));
    }

    @Test
    public void eachDirectionCachesItsOwnResults() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        int before = service.translateRequests();
        assertEquals("zh-CHS: 猫", translate(activity, R.id.chinese, "猫"));
        assertEquals("zh-CHS: 猫", translate(activity, R.id.chinese, "猫"));
        assertEquals(before + 1, service.translateRequests());

        assertEquals("ja: 猫", translate(activity, R.id.japanese, "猫"));
        assertEquals(before + 2, service.translateRequests());
    }

    @Test
    public void fullWidthPercentTwentyBecomesSpace() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        assertEquals("zh-CHS: 東京 大阪", translate(activity, R.id.chinese, "東京\uff0520大阪"));
    }

    @Test
    public void failedTranslationClearsOutputAndIsNotCached() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        assertEquals("zh-CHS: 犬", translate(activity, R.id.chinese, "犬"));
        service.stop();
        try {
            assertEquals("", translate(activity, R.id.chinese, "鳥"));
        } finally {
            service = new TranslatorService();
        }
        assertEquals("zh-CHS: 鳥", translate(activity, R.id.chinese, "鳥"));
        assertEquals(1, service.translateRequests());
    }

    @Test
    public void shareSendsLastTranslation() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        translate(activity, R.id.japanese, "谢谢");
        shadowOf(activity).clickMenuItem(R.id.action_share);

        assertEquals(1, StartTranslatorTest.adLogs("maybe interstitial"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("ja: 谢谢", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAfterTranslationAsksToRateFirst() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        translate(activity, R.id.chinese, "ありがとう");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this App!", shadowOf(rate).getTitle());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You need an internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(StartTranslatorTest.notifications(activity)).getNotification(1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(StartTranslatorTest.notifications(activity)).getNotification(1));
    }

    @Test
    public void rateYesOpensMarketAndNoMinimizes() throws Exception {
        StartTranslator activity = StartTranslatorTest.launch();
        translate(activity, R.id.japanese, "再见");
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=an.JapaneseChineseTranslate", market.getDataString());

        activity.deleteFile("japchin_count");
        activity = StartTranslatorTest.launch();
        translate(activity, R.id.japanese, "再见");
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(StartTranslatorTest.notifications(activity)).getNotification(1));
    }
}
