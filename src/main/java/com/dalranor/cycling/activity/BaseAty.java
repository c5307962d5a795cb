package com.dalranor.cycling.activity;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.DataCache;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens. Back goes through onBack, then confirmExit, which screens override.
 */
public class BaseAty extends SupportActivity {

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void showFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Shows the fragment alone in this screen, under an action bar with the title (left as it is
     * when null) and an up arrow.
     */
    public void hostFragment(String title, Fragment fragment) {
        setContentView(R.layout.activity_fragment);
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showFragment(R.id.fl_content, fragment);
    }

    /**
     * Starts the intent when a user is logged in; otherwise opens LoginAty, which starts it after
     * a successful login.
     */
    public void launchActivity(Intent intent) {
        if (DataCache.hasUser(this)) {
            startActivity(intent);
        } else {
            Intent login = new Intent(this, LoginAty.class);
            login.putExtra(LoginAty.REDIRECT_INTENT, intent);
            startActivity(login);
        }
    }

    /**
     * The action bar's up arrow goes back, unless a screen handles it itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onBack() {
        confirmExit();
    }

    /**
     * Pops a fragment from the back stack, or closes the screen.
     */
    public void confirmExit() {
        super.onBackPressed();
    }
}
