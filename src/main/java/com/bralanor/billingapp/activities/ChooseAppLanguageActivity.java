/*
 * First-run screen where the user picks an app language and a primary currency before setup goes
 * on. On creation it reads the "lang" default preference; if that holds any text, the screen is
 * skipped and the home screen opens. Otherwise the layout is built with English preselected.
 * Tapping one of the five language labels records its code in selectedLanguage, previews the
 * greeting texts in that language and dims only the tapped label. Continue seeds the currency
 * table with seven fixed entries, saves the spinner choice as "PrimaryCurrency", hands
 * selectedLanguage to AppController.setLanguage and moves on to backup setup.
 */
package com.bralanor.billingapp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.ui.LightTextView;
import com.bralanor.billingapp.ui.RegularTextView;
import com.bralanor.billingapp.utils.Preference;

public class ChooseAppLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    public LightTextView tvEnglish;
    public LightTextView tvHindi;
    public LightTextView tvGujarati;
    public LightTextView tvHinglish;
    public LightTextView tvPunjabi;
    public LightTextView tvTitle;
    public LightTextView tvDescription;
    public RegularTextView btnContinue;
    public AppCompatSpinner spCurrency;
    /**
     * Language code passed to AppController.setLanguage on Continue; onClick sets it to one of
     * "en", "hi", "gu", "hu" or "pa", and it starts as "en".
     */
    public String selectedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A language was already chosen, so go straight to the home screen
        if (!TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("lang", ""))) {
            // This path skips setContentView and every findViewById, so the view fields stay null;
            // openHome finishes the activity, so none of them is read.
            openHome();
        } else {
            setContentView(R.layout.activity_choose_app_language);
            tvEnglish = findViewById(R.id.tvEnglish);
            tvHindi = findViewById(R.id.tvHindi);
            tvTitle = findViewById(R.id.tvTitle);
            tvDescription = findViewById(R.id.tvDescription);
            tvGujarati = findViewById(R.id.tvGujarati);
            tvHinglish = findViewById(R.id.tvHinglish);
            tvPunjabi = findViewById(R.id.tvPunjabi);
            btnContinue = findViewById(R.id.btnContinue);
            spCurrency = findViewById(R.id.spCurrency);
            // English is the default choice, so its label starts dimmed to match; a label at alpha
            // 0.5 marks the current language.
            selectedLanguage = "en";
            tvEnglish.setAlpha(0.5f);
            tvEnglish.setOnClickListener(this);
            tvHindi.setOnClickListener(this);
            tvGujarati.setOnClickListener(this);
            tvHinglish.setOnClickListener(this);
            tvPunjabi.setOnClickListener(this);
            btnContinue.setOnClickListener(this);
            // The spinner entries come from the currency_titles array; Continue stores the
            // selected position, not the shown text.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.currency_spinner_style, getResources().getStringArray(R.array.currency_titles));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCurrency.setAdapter(adapter);
        }
    }

    /**
     * Restores full opacity on all five language labels so that the click handler can then dim
     * only the newly chosen one; it must run before that label is set to 0.5.
     */
    public void resetLanguageAlpha() {
        tvEnglish.setAlpha(1f);
        tvHindi.setAlpha(1f);
        tvGujarati.setAlpha(1f);
        tvHinglish.setAlpha(1f);
        tvPunjabi.setAlpha(1f);
    }

    /**
     * finish() takes this screen off the back stack, so Back from the next screen does not return
     * to language selection.
     */
    public final void openSetupBackup() {
        startActivity(new Intent(this, SetupBackupActivity.class));
        finish();
    }

    /**
     * Same pattern as openSetupBackup, but it targets HomeActivity; onCreate uses it when a
     * language is already stored.
     */
    public final void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                // Seven currencies are built with a null id, which leaves the key to the DAO
                // insert, and they are inserted in the order listed.
                CurrencyTypes usDollars = new CurrencyTypes(null, "US Dollars($)", "$");
                CurrencyTypes indianRupee = new CurrencyTypes(null, "Indian Rupee(₹)", "₹");
                CurrencyTypes uaeDirham = new CurrencyTypes(null, "UAE Dirham(د.إ)", "د.إ");
                CurrencyTypes euro = new CurrencyTypes(null, "Euro(€)", "€");
                CurrencyTypes newZealandDollar = new CurrencyTypes(null, "New Zealand Dollar($)", "$");
                CurrencyTypes indonesiaRupiah = new CurrencyTypes(null, "Indonesia Rupiah(Rp)", "Rp");
                CurrencyTypes argentinePeso = new CurrencyTypes(null, "Argentine Peso", "$");
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(usDollars);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(indianRupee);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(uaeDirham);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(euro);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(newZealandDollar);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(indonesiaRupiah);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(argentinePeso);
                // The primary currency is saved as a 1-based string of the spinner position; the
                // first entry (position 0) is stored as "1" and the third as "3".
                PreferenceManager.getDefaultSharedPreferences(this).edit().
                        putString("PrimaryCurrency", String.valueOf(spCurrency.getSelectedItemPosition() + 1)).apply();
                AppController.getInstance().setLanguage(selectedLanguage);
                openSetupBackup();
                break;
            case R.id.tvEnglish:
                // Every language case runs the same steps: clear all dimming, record the code,
                // preview the title and description in that language, then dim the tapped label.
                resetLanguageAlpha();
                selectedLanguage = "en";
                tvTitle.setText("Welcome");
                tvDescription.setText("Please choose your language");
                tvEnglish.setAlpha(0.5f);
                break;
            case R.id.tvHindi:
                resetLanguageAlpha();
                selectedLanguage = "hi";
                tvTitle.setText("स्वागत हे");
                tvDescription.setText("कृपया अपनी भाषा चुनें");
                tvHindi.setAlpha(0.5f);
                break;
            case R.id.tvGujarati:
                resetLanguageAlpha();
                selectedLanguage = "gu";
                tvTitle.setText("સ્વાગત છે");
                tvDescription.setText("કૃપા કરીને તમારી ભાષા પસંદ કરો");
                tvGujarati.setAlpha(0.5f);
                break;
            case R.id.tvHinglish:
                resetLanguageAlpha();
                // The Hinglish option is recorded under the code "hu".
                selectedLanguage = "hu";
                tvTitle.setText("Swagat hai");
                tvDescription.setText("Kripya apni bhasa chune");
                tvHinglish.setAlpha(0.5f);
                break;
            case R.id.tvPunjabi:
                resetLanguageAlpha();
                selectedLanguage = "pa";
                tvTitle.setText("ਸੁਆਗਤ ਹੈ");
                tvDescription.setText("\u0a15\u0a3f\u0a30\u0a2a\u0a3e \u0a15\u0a30\u0a15\u0a47 \u0a06\u0a2a\u0a23\u0a40 \u0a2d\u0a3e\u0a38\u0a3c\u0a3e \u0a1a\u0a41\u0a23\u0a4b");
                tvPunjabi.setAlpha(0.5f);
                break;
        }
    }
}
