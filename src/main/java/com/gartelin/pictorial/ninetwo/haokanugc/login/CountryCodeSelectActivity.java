/*
 * Lists countries with their calling codes from a CountryCodeLoader. Tapping a row posts the
 * chosen entry on the default EventBus as an EventCountryCode and closes the page; a subscriber
 * such as the phone-password login picks the entry up. The list is shown at once and redrawn when
 * the loader reports that it has loaded.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;

import org.greenrobot.eventbus.EventBus;

import unnamed.CountryCodeLoader;

/**
 * The countries a phone number can be from, with their calling codes; picking one hands it to the
 * login page (EventCountryCode) and closes the list.
 */
public class CountryCodeSelectActivity extends Base92Activity {
    public CountryCodeLoader loader;
    public CountryCodeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_country_code_title);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());

        loader = new CountryCodeLoader(this);
        adapter = new CountryCodeAdapter(this);
        // The adapter gets the loader's countries before loading starts; onLoaded below only
        // redraws the adapter and does not pass it a list again.
        adapter.setCountryCodes(loader.getCountries());
        adapter.setClickListener(bean -> {
            EventBus.getDefault().post(new EventCountryCode(bean));
            finish();
        });
        RecyclerView recyclerView = findViewById(R.id.acct_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loader.setListener(new CountryCodeLoader.CountryListener() {
            @Override
            public void onLoaded() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
            }
        });
        // Loading starts only after the listener is set, so a result that comes back at once still
        // reaches onLoaded; a failure leaves the list as it is.
        loader.loadCountries();
    }
}
