/*
 * Gives screens getTitleBar, which returns the support action bar, or null when the theme has
 * none.
 */
package lib.app.base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** The screens' base: each layout has its own title row, so the screens hide the theme's action bar. */
public class BaseActivity extends AppCompatActivity {

    public ActionBar getTitleBar() {
        return getSupportActionBar();
    }
}
