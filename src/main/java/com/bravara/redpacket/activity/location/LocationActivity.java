/*
 * City picker. showCities fills two parallel lists, mCities and mCityNames, from mDatabase: the
 * full list for an empty keyword, otherwise a search result. The ArrayAdapter shows the names.
 * Each text change reruns the query with the trimmed text. A tap takes the City at the same
 * position and returns its name under select_location with result code 1.
 */
package com.bravara.redpacket.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.galvono.location.entity.City;

import java.util.ArrayList;

/**
 * 选择城市: 列出数据库中的城市, 输入时按名称或拼音前缀搜索,
 * 点击后以结果码1返回城市名 (select_location).
 */
public class LocationActivity extends AbstractActivity implements View.OnClickListener {

    private ImageButton mBack;
    private EditText mSearchEt;
    private ListView mCityList;

    /* 当前显示的城市 */
    private ArrayList<City> mCities = new ArrayList<City>();
    private ArrayList<String> mCityNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
    }

    @Override
    protected void initView() {
        mBack = (ImageButton) findViewById(R.id.location_back);
        mSearchEt = (EditText) findViewById(R.id.location_search);
        mCityList = (ListView) findViewById(R.id.location_list);
        // The adapter is bound to the mCityNames list itself, so showCities changes that list and
        // notifies the adapter instead of building a new one.
        mAdapter = new ArrayAdapter<String>(this, R.layout.adapter_location_city,
                R.id.city_name, mCityNames);
        mCityList.setAdapter(mAdapter);
    }

    @Override
    protected void addEventListener() {
        mBack.setOnClickListener(this);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke runs a database query before the list
                // updates.
                showCities(s.toString().trim());
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("select_location", mCities.get(position).getName());
                // GrabPacketFragment only reads result code 1.
                setResult(1, data);
                finish();
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Uses the current field text for the first list; an empty field lists all cities.
        showCities(String.valueOf(mSearchEt.getText()).trim());
    }

    /**
     * 空关键字显示全部城市, 否则显示搜索结果
     */
    private void showCities(String keyword) {
        ArrayList<City> cities;
        // Callers pass trimmed text, so whitespace-only input also counts as empty and lists every
        // city.
        if (keyword.equals("")) {
            cities = mDatabase.getCityList();
        } else {
            cities = mDatabase.getResultCityList(keyword);
        }
        mCities.clear();
        mCityNames.clear();
        // A null result from the database leaves both lists empty rather than failing.
        if (cities != null) {
            for (City city : cities) {
                mCities.add(city);
                mCityNames.add(city.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }
}
