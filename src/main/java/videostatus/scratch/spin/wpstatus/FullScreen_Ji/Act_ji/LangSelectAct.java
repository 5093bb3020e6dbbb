/*
 * Lets the user pick content languages in a two-column grid and saves the choice. The list is read
 * from a local cache under LanguageSelectList. When the cache has nothing, the list is fetched
 * from the API, an "All" entry with id 0 is put first, and the result is written to the cache. Ids
 * stored in the LANGUAGE_DEFAULT preference as a comma-separated string mark which entries start
 * out selected. The select button writes the chosen ids back to that preference, saves the full
 * list through LanguageStore and closes the screen. languageAdapter stays null until a list is
 * shown.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.SimpleArcLoader;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.LanguageItemViewHolder;
import app.ui.adapter.SelectableLanguageAdapter;
import app.network.ApiClient;
import app.network.VideoApi;
import app.network.ResponseParser;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.LanguageStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class LangSelectAct extends BaseNetworkAct implements LanguageItemViewHolder.OnLanguageClickListener {

    private RecyclerView recyclerView;
    private PrefStore prefs;
    private Toolbar toolbar;
    private ImageView backButton;
    private Button selectButton;
    private SelectableLanguageAdapter languageAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Replaced as a whole by loadLanguages and shared with the select button's handler.
     */
    public List<Language> languages;
    private SimpleArcLoader loader;

    private void initViews() {
        toolbar = findViewById(R.id._mToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        backButton = findViewById(R.id.button_back_langauge);
        selectButton = findViewById(R.id.button_select_langauge);
        loader = findViewById(R.id.mSimpleLoader);

        gridLayoutManager = new GridLayoutManager(LangSelectAct.this, 2);

        recyclerView = findViewById(R.id.selection_list);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * initViews must come first because loadLanguages uses the recycler view, the loader and the
     * grid manager it sets up.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_select);

        prefs = new PrefStore(getApplicationContext());

        initViews();
        loadLanguages();
        setClickListeners();
    }

    public void setClickListeners() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Until the languages have loaded there is no choice to save.
                if (languageAdapter == null) {
                    return;
                }
                // The ids are joined with commas, for example selected ids 0, 3 and 7 give
                // "0,3,7"; no selection saves an empty string.
                String selectedIds = "";
                for (int i = 0; i < languageAdapter.getSelectedLanguages().size(); i++) {
                    if (i == 0) {
                        selectedIds = selectedIds + languageAdapter.getSelectedLanguages().get(i).getId().intValue();
                    } else {
                        selectedIds = selectedIds + "," + languageAdapter.getSelectedLanguages().get(i).getId();
                    }
                    // Matching entries are only ever set to selected here; entries not chosen keep
                    // the flag they already had.
                    for (int index = 0; index < languages.size(); index++) {
                        if (languages.get(index).getId().equals(languageAdapter.getSelectedLanguages().get(i).getId())) {
                            languages.get(index).setSelected(true);
                        }
                    }
                }
                languageAdapter.notifyDataSetChanged();
                // Stored under the same key that loadLanguages reads to preselect entries.
                prefs.putString("LANGUAGE_DEFAULT", selectedIds);

                LanguageStore languageStore = new LanguageStore(getApplicationContext());
                // The full list, selected and unselected, is copied and saved.
                ArrayList<Language> languagesToSave = new ArrayList<>();
                for (int j = 0; j < languages.size(); j++) {
                    languagesToSave.add(languages.get(j));
                }
                languageStore.saveLanguages(languagesToSave);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void loadLanguages() {
        recyclerView.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        // The fresh list is replaced at once by the cache result, which may be null; that case is
        // handled by the check below.
        languages = new ArrayList<>();
        languages = AppUtils.loadLanguages(this, "LanguageSelectList");
        if (languages == null || languages.size() == 0) {
            ApiClient.getRetrofit().create(VideoApi.class).getAllLanguages().enqueue(new Callback<JsonObject>() {
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        languages = new ArrayList<>();
                        List<Language> languageList = ResponseParser.parseLanguages(response.body().getAsJsonObject());
                        for (int i = 0; i < languageList.size(); i++) {
                            // The "All" entry is added only before the first fetched language.
                            // Example: fetched [A, B] gives [All(0), A, B]; an empty fetch leaves
                            // the list empty.
                            if (i == 0) {
                                Language language = new Language();
                                language.setId(0);
                                language.setLanguage(getString(R.string.txt_all));
                                languages.add(language);
                            }
                            languages.add(languageList.get(i));
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                        // Cached, so the next time this screen opens it skips the network.
                        AppUtils.saveLanguages(LangSelectAct.this, languages, "LanguageSelectList");

                        String defaultLanguages = prefs.getString("LANGUAGE_DEFAULT");
                        // Example: "0,3" splits into "0" and "3". An empty preference splits into
                        // one empty string, which the length check below keeps from reaching
                        // parseInt.
                        String[] languageIds = defaultLanguages.split(",");

                        for (int i = 0; i < languages.size(); i++) {
                            if (defaultLanguages.length() != 0) {
                                for (String langId : languageIds) {
                                    // Ids are compared with ==; parseInt gives an int, so the
                                    // stored Integer is unboxed and the values are compared.
                                    if (languages.get(i).getId() == Integer.parseInt(langId)) {
                                        languages.get(i).setSelected(true);
                                    }
                                }
                            }
                        }

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        // The adapter is created only once the data is ready, which turns on the
                        // select button.
                        languageAdapter = new SelectableLanguageAdapter(LangSelectAct.this, languages, true, LangSelectAct.this);
                        recyclerView.setAdapter(languageAdapter);
                        // Returning here keeps the hiding code below for unsuccessful responses
                        // only.
                        return;
                    }
                    // An unsuccessful response or a failed call hides both views and leaves
                    // languageAdapter null, so the select button does nothing.
                    recyclerView.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                }

                public void onFailure(Call<JsonObject> call, Throwable t) {
                    recyclerView.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                }
            });
            // The code below runs only when the cache held languages.
            return;
        }

        // The cached list gets the same preselection from LANGUAGE_DEFAULT as a fetched one.
        recyclerView.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);

        String defaultLanguages = prefs.getString("LANGUAGE_DEFAULT");
        String[] languageIds = defaultLanguages.split(",");
        for (int i = 0; i < languages.size(); i++) {
            if (defaultLanguages.length() != 0) {
                for (String langId : languageIds) {
                    if (languages.get(i).getId() == Integer.parseInt(langId)) {
                        languages.get(i).setSelected(true);
                    }
                }
            }
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        languageAdapter = new SelectableLanguageAdapter(this, languages, true, this);
        recyclerView.setAdapter(languageAdapter);
    }

    @Override
    public void onLanguageClick(Language language) {

    }
}
