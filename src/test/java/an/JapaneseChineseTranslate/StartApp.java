package an.JapaneseChineseTranslate;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import translator.TranslatorService;

/**
 * Starts the app under Robolectric, its host here, with the translator stand-in of stubs/:
 * mvn -q test -Dtest=StartApp [-Dtext=こんにちは] [-Dbutton=japanese]
 * The text is typed into the input and the button (chinese by default) is clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TranslatorService service = new TranslatorService();
        try {
            StartTranslator activity = StartTranslatorTest.launch();
            String text = System.getProperty("text");
            if (text != null) {
                int button = "japanese".equals(System.getProperty("button")) ? R.id.japanese : R.id.chinese;
                TranslationTest.translate(activity, button, text);
            }
            System.out.println("input:  " + ((TextView) activity.findViewById(R.id.input)).getText());
            System.out.println("[" + ((Button) activity.findViewById(R.id.chinese)).getText() + "] ["
                    + ((Button) activity.findViewById(R.id.japanese)).getText() + "]");
            System.out.println("output: " + ((TextView) activity.findViewById(R.id.output)).getText());
        } finally {
            service.stop();
        }
    }
}
