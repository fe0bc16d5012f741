package com.brivovan;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovan.Activity.ActivityFullScreenAdMob;
import com.brivovan.Fragment.AboutUsFragment;
import com.brivovan.Fragment.CategoryListFragment;
import com.brivovan.Fragment.FavoriteGifListFragment;
import com.brivovan.Fragment.LatestGifListFragment;
import com.brivovan.Fragment.LoginFragment;
import com.brivovan.Fragment.PrivacyPolicyFragment;
import com.brivovan.Fragment.RandomGifListFragment;

/**
 * Hosts every screen: the toolbar whose title the fragments set, the drawer of the seven screens
 * and the container they are shown in.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Points at the last MainActivity created; adapters open screens through it.
     */
    private static MainActivity instance;

    public TextView tvTitle;
    ImageView ivMenu;
    DrawerLayout drawerLayout;
    ListView lvDrawer;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the first screen is added, so taps on its rows can reach loadFragment.
        instance = this;

        tvTitle = findViewById(R.id.tvTitle);
        ivMenu = findViewById(R.id.ivMenu);
        drawerLayout = findViewById(R.id.drawerLayout);
        lvDrawer = findViewById(R.id.lvDrawer);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The order here is the position the drawer handler switches on: 0 category to 6 privacy
        // policy. A new screen must be added in both places.
        String[] screens = new String[]{getString(R.string.category), getString(R.string.latest),
                getString(R.string.random), getString(R.string.favorite), getString(R.string.login),
                getString(R.string.about), getString(R.string.privacy_policy)};
        lvDrawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screens));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the new screen replaces the old one.
                drawerLayout.closeDrawer(GravityCompat.START);
                switch (position) {
                    case 0:
                        loadFragment(new CategoryListFragment());
                        break;
                    case 1:
                        loadFragment(new LatestGifListFragment());
                        break;
                    case 2:
                        loadFragment(new RandomGifListFragment());
                        break;
                    case 3:
                        loadFragment(new FavoriteGifListFragment());
                        break;
                    case 4:
                        loadFragment(new LoginFragment());
                        break;
                    case 5:
                        loadFragment(new AboutUsFragment());
                        break;
                    // Position 6, privacy policy, and any later one.
                    default:
                        loadFragment(new PrivacyPolicyFragment());
                }
            }
        });

        // The first screen is not put on the back stack, so back from it finishes the activity.
        getFragmentManager().beginTransaction().replace(R.id.container, new CategoryListFragment()).commit();
        // The interstitial is started over the categories each time onCreate runs; it loads
        // nothing while Constances.isFullScreenAdmobOpen is set.
        startActivity(new Intent(this, ActivityFullScreenAdMob.class));
    }

    /**
     * Shows the fragment on the back stack, so that back returns to the screen before it.
     */
    public void loadFragment(Fragment fragment) {
        // Every drawer tap adds an entry, even for the screen already shown, so back walks through
        // each one opened.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Back returns to the screen before the one shown, as far as the back stack goes. The screens
     * are framework fragments, whose back stack AppCompatActivity leaves to the host's own back
     * handling; some hosts (Robolectric among them) only finish there, so it is popped here.
     */
    @Override
    public void onBackPressed() {
        // False when the back stack is empty; only then does the default handling finish the
        // activity.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * ActivityCompat.requestPermissions answers the activity: hand it on to the fragment shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment in the container gets the result; the login screen finishes the
        // activity on refusal, as AccountTest checks.
        getFragmentManager().findFragmentById(R.id.container).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
