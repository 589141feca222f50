/*
 * Shows a selectable list of country entries, each row with a name and a phone code, and reports
 * the tapped entry to a single listener. Data comes in through setCountryCodes or addCountryCodes.
 * Each holder reads its entry from the shared countryCodes list by position when it is bound, and
 * keeps that entry for its click handler.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;

import java.util.List;

import unnamed.BaseAdapter2;
import unnamed.EmojiHelper;
import unnamed.LoadMoreAdapter;

public class CountryCodeAdapter extends LoadMoreAdapter {
    public Context context;
    public List<CountryCodeBean> countryCodes;
    public OnCountryCodeSelectedListener clickListener;

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, int position) {
        // Holders of any other type, and null, are left unbound.
        if (holder != null && holder instanceof CountryCodeViewHolder) {
            ((CountryCodeViewHolder) holder).bind(position);
        }
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getHeaderCount() {
        // With no header rows, bind uses the position it receives directly as an index into
        // countryCodes.
        return 0;
    }

    @Override
    public int getContentItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before any
        // data arrives.
        return countryCodes == null ? 0 : countryCodes.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        CountryCodeViewHolder holder = new CountryCodeViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_country_code_select_layout, parent, false));
        return holder;
    }

    @Override
    public FooterHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void addCountryCodes(List<CountryCodeBean> list) {
        // Appends into the list last passed to setCountryCodes, so that list must be set and
        // modifiable, and the caller's own list grows too. Neither this method nor the setter
        // notifies the view.
        countryCodes.addAll(list);
    }

    public void setCountryCodes(List<CountryCodeBean> countryCodes) {
        // Keeps the caller's list itself rather than a copy.
        this.countryCodes = countryCodes;
    }

    public void setClickListener(OnCountryCodeSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    public class CountryCodeViewHolder extends FooterHolder {
        public TextView countryNameView;
        public TextView countryCodeView;
        public View containerView;
        public CountryCodeBean countryCode;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.country_container);
            countryNameView = itemView.findViewById(R.id.tv_country_name);
            countryCodeView = itemView.findViewById(R.id.tv_country_code);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Stored so that a later click reports the entry from the most recent bind.
            countryCode = countryCodes.get(position);
            countryNameView.setText(countryCode.countryName);
            countryCodeView.setText(EmojiHelper.getInstance().process(countryCode.phoneCode));
            containerView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks. Without one, a tap does nothing.
            if (clickListener != null) {
                clickListener.onCountryCodeSelected(countryCode);
            }
        }
    }

    public interface OnCountryCodeSelectedListener {
        void onCountryCodeSelected(CountryCodeBean countryCodeBean);
    }
}
