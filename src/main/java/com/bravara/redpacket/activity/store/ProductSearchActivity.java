/*
 * Lets the user type a product keyword and shows matching suggestions fetched from the server as
 * the text changes. Each text change cancels pending requests, then either asks for suggestions or
 * empties the list. onResult copies the answer into the one list the suggestion adapter was built
 * over. Picking a suggestion or tapping the search button opens the product list as a keyword
 * search, with search type 1.
 */
package com.bravara.redpacket.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.adapter.SearchTipAdapter;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;

import java.util.ArrayList;

public class ProductSearchActivity extends AbstractActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

	private SearchTipAdapter mAutoCompleteAdapter;
	private EditText mKeyword;
	private ListView mSearchTipList;
	private ImageButton mSearchBack;
	private ArrayList<String> mAutoCompleteRes;
	private TextView mToSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {
		
		mSearchBack = (ImageButton) findViewById(R.id.search_back);
		mKeyword = (EditText) findViewById(R.id.search_keyword);
		mSearchTipList = (ListView) findViewById(R.id.search_tip);
		mToSearch = (TextView) findViewById(R.id.to_search);
	}

	@Override
	protected void addEventListener() {

		mKeyword.addTextChangedListener(this);
		mSearchBack.setOnClickListener(this);
		mSearchTipList.setOnItemClickListener(this);
		mToSearch.setOnClickListener(this);
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		
		// The suggestion list lives for the whole screen. The adapter is later built over this
		// same instance, so it is cleared and refilled rather than replaced.
		mAutoCompleteRes = new ArrayList<String>();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String kw = s.toString();
		logger.i("search keyword : " + kw);
		// An earlier request still pending is cancelled, so its answer for the old text can't
		// come back after this one.
		cancelAllTask();
		// Empty text sends nothing and clears the suggestions, so an empty field never shows stale
		// ones.
		if (!kw.equals("") && kw != null) {
			executeAutoCompletTask(kw);
		} else {
			mAutoCompleteRes.clear();
			if (mAutoCompleteAdapter != null) {
				mAutoCompleteAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		String keyword = mAutoCompleteRes.get(position);
		toSearch(keyword);
	}

	@Override
	public void onClick(View v) {
		
		if (v == mSearchBack) {
			
			finish();
			
		} else if (v == mToSearch) {
			
			String keyword = mKeyword.getText().toString();
			// An empty field shows a hint toast instead of starting a search. Text of only spaces
			// is not empty here, so it still searches.
			if (keyword.isEmpty()) {
				Toast.makeText(ProductSearchActivity.this, getString(R.string.search_tip), Toast.LENGTH_SHORT).show();
			} else {
				toSearch(keyword);
			}
		}
	}
	
	private void toSearch(String keyword) {
		Intent intent = new Intent(ProductSearchActivity.this, ProductListActivity.class);
		intent.putExtra("search_type", 1);
		intent.putExtra("search_keyword", keyword);
		startActivity(intent);
	}
		
	private void executeAutoCompletTask(String keyword) {
		// The keyword is appended to the query as typed, under the same term name that the keyword
		// product search uses.
		executeTaskByHttpGet(2005, mServiceConfig.getSearchProductAutoCompleteUrl(), "term=" + keyword);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, AbstractAsyncTask target) {

		super.onResult(result, target);
		
		ArrayList<String> searchRes = (ArrayList<String>) result;
		if (searchRes.size() != 0) {
			
			mAutoCompleteRes.clear();
			mAutoCompleteRes.addAll(searchRes);
			
			// The adapter is made on the first non-empty answer and reused after that. An empty
			// answer clears the list and only notifies an adapter that already exists.
			if (mAutoCompleteAdapter == null) {
				mAutoCompleteAdapter = new SearchTipAdapter(ProductSearchActivity.this, mAutoCompleteRes);
				mSearchTipList.setAdapter(mAutoCompleteAdapter);
			} else {
				mAutoCompleteAdapter.notifyDataSetChanged();
			}
		} else {
			mAutoCompleteRes.clear();
			if (mAutoCompleteAdapter != null) {
				mAutoCompleteAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onError(int code, String message, AbstractAsyncTask target) {
		
		super.onError(code, message, target);
	}
}
