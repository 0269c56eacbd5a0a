/*
 * Robolectric test that walks src/main/res/layout, relative to the working directory. For each
 * layout it finds the R.layout id by reflection, inflates it through DataBindingUtil under the app
 * theme, and checks the binding class name and that the mapper maps the tag layout/<name>_0 back
 * to that id. Expected class names come from the layout name, with a table for bindings named
 * otherwise.
 */
package android.databinding;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.ixlano.storytree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Every binding layout of src/main/res/layout inflates through DataBindingUtil to the binding class the
 * mapper names, and its root tag maps back to the same layout id.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    /** A plain row that two binding layouts include without an id. */
    private static final String PLAIN = "login_three_layout";
    /** Layouts whose bindings the code names otherwise. */
    private static final Map<String, String> NAMED = new HashMap<>();

    static {
        NAMED.put("activity_zhuanpan", "ZhuanPanBinding");
        NAMED.put("activity_draw_money_dialog", "DrawMoneyDialogBinding");
        NAMED.put("activity_account_management", "AccountAuthManageBinding");
    }

    @Test
    public void everyLayoutBindsAndRoundTrips() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        DataBinderMapper mapper = new DataBinderMapper();
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // Not a binding layout, so DataBindingUtil would give null for it and fail the first
            // assertion.
            if (name.equals(PLAIN)) {
                continue;
            }
            // getField throws for a file with no matching R.layout field, which fails the test.
            int id = R.layout.class.getField(name).getInt(null);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            assertNotNull(name, binding);
            assertEquals(name, expectedClass(name), binding.getClass().getSimpleName());
            assertEquals(name, id, mapper.getLayoutId("layout/" + name + "_0"));
        }
    }

    private static String expectedClass(String layout) {
        if (NAMED.containsKey(layout)) {
            return NAMED.get(layout);
        }
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            // Upper-cases the first letter of each underscore part, so item_gridview becomes
            // ItemGridviewBinding; an empty part from a doubled or edge underscore makes charAt(0)
            // throw.
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
