/*
 * Checks that setLocale stores the code under LANGUAGE in the FFMA_LANG preferences and that
 * getLanguage reads it back. It also checks that onAttach returns a context whose first configured
 * locale is that language.
 */
package app.coastal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void theSavedLanguageIsReadBackAndAppliedOnAttach() {
        Context context = RuntimeEnvironment.getApplication();
        LocaleHelper.setLocale(context, "ta");

        assertEquals("ta", LocaleHelper.getLanguage(context));
        assertEquals("ta", context.getSharedPreferences("FFMA_LANG", Context.MODE_PRIVATE).getString("LANGUAGE", null));
        Context attached = LocaleHelper.onAttach(context);
        assertEquals("ta", attached.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
