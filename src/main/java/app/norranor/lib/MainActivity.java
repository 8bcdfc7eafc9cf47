/*
 * Shows the app's main screen. onCreate builds the list and its MenuAdapter first, then sends two
 * asynchronous NorranorService requests for the stored config's web code: one for the highlights
 * and one for the home entries. Their callbacks fill that same adapter. The adapter reports taps
 * back through onMenuSelected, which opens a fragment, screen or link depending on the entry's
 * type. The options menu leads to the settings screen.
 */
package app.norranor.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.adapter.MenuAdapter;
import app.norranor.lib.content.Highlight;
import app.norranor.lib.content.HomeResponse;
import app.norranor.lib.nireitb.LoginActivity;
import app.norranor.lib.nireitb.ProfileActivity;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.NorranorService;
import app.norranor.lib.service.ServiceFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the highlight pager and the home entries of the stored config's web code. A tapped
 * entry acts on its type; the menu opens the settings.
 */
public class MainActivity extends NotificationAwareActivity implements MenuAdapter.OnMenuSelectedListener {

    /**
     * Package-visible so that BackendTest in the same package can read its item count, which tells
     * it the home entries have arrived.
     */
    MenuAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        RecyclerView menuRecyclerView = findViewById(R.id.recyclerview);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener routes every tapped entry back to onMenuSelected.
        menuAdapter = new MenuAdapter(this, getSupportFragmentManager(), this);
        menuRecyclerView.setAdapter(menuAdapter);

        NorranorService service = ServiceFactory.getNorranorService();
        // Requires a stored config, so the splash must have saved one first; both requests below
        // use this same web code.
        Integer webCode = NorranorPreferenceManager.getConfig(this).getIdWebCode();

        // Retrofit runs these callbacks on the main thread, so they can touch the adapter
        // directly.
        service.getDestacados(webCode).enqueue(new Callback<List<Highlight>>() {
            @Override
            public void onResponse(Call<List<Highlight>> call, Response<List<Highlight>> response) {
                menuAdapter.setHighlights(response.body());
            }

            @Override
            public void onFailure(Call<List<Highlight>> call, Throwable t) {
            }
        });
        service.getHome(webCode).enqueue(new Callback<List<HomeResponse>>() {
            @Override
            public void onResponse(Call<List<HomeResponse>> call, Response<List<HomeResponse>> response) {
                // An answer without a body, such as an error status, leaves the entries already
                // shown.
                if (response.body() != null) {
                    menuAdapter.setMenuItems(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<HomeResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * A videos entry's link is its program id, a contest entry's its contest id.
     */
    @Override
    public void onMenuSelected(HomeResponse menuItem) {
        // The link must be a plain integer, or parseInt throws; for example, link "42" opens
        // VideosFragment for program 42. The fragment replaces the container and goes on the back
        // stack, so Back returns to the list.
        if (menuItem.type == HomeResponse.TipoHome.VIDEO) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, VideosFragment.newInstance(menuItem.title, Integer.parseInt(menuItem.link)))
                    .addToBackStack(null)
                    .commit();
        } else if (menuItem.type == HomeResponse.TipoHome.LOGIN) {
            // A stored token is all that counts as being signed in; its validity is not checked
            // here.
            boolean loggedIn = NorranorPreferenceManager.getAuthToken(this) != null;
            startActivity(new Intent(this, loggedIn ? ProfileActivity.class : LoginActivity.class));
        } else if (menuItem.type == HomeResponse.TipoHome.LINK_EXTERNO) {
            // Any app that handles ACTION_VIEW for the link's URI opens it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.link)));
        } else if (menuItem.type == HomeResponse.TipoHome.CONCURSO) {
            // The contest id travels as PhasesActivity.CONTEST, which PhasesActivity reads on
            // every resume; entries of any other type do nothing.
            startActivity(new Intent(this, PhasesActivity.class)
                    .putExtra(PhasesActivity.CONTEST, Integer.parseInt(menuItem.link)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, EzarpenakActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
