/*
 * Checks what the credit dial draws, not a text view. The test starts CreditActivity, then draws
 * the panel view onto a bitmap canvas whose drawText records each string instead of painting it.
 * The score, its rating, the label, the assessment date for today in yyyy.MM.dd form and the
 * scale's end labels must all be among those strings.
 */
package com.wk.hemacar.main.tab4.my_credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/** The credit score screen (CreditActivity): a fixed score of 29 on the dial. */
@RunWith(RobolectricTestRunner.class)
public class CreditJobTest {
    @Test
    public void theDialShowsTheScoreAndItsAssessment() throws Exception {
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class));
        View panel = screen.findViewById(R.id.panel);
        // The panel must already be laid out, since Bitmap.createBitmap rejects a width or height
        // of zero.
        assertTrue(panel.getWidth() > 0 && panel.getHeight() > 0);
        final List<String> texts = new ArrayList<>();
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The expected date is formatted when the test runs, with the default locale and time
        // zone, and the dial must stamp the same day in the same pattern.
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        for (String shown : new String[]{"29", "信用较差", "信用分", "评估时间:" + date, "较差", "优秀", "100"}) {
            // contains needs an exact match, colon included, and the failure message lists every
            // captured string, so a failure shows what the dial drew instead.
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }
}
