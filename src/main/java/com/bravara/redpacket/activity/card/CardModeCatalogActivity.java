/*
 * Lists greeting-card template catalogs fetched with one parameterless GET request, task 4001,
 * sent when the view is ready and again on reload. On a non-null result the first response creates
 * the list adapter and later ones are passed to resetData; errors are left to the base class.
 */
package com.bravara.redpacket.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.CardModeCatalogAdapter;
import com.bravara.redpacket.networking.entity.CardModeCatalogEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;

import java.util.ArrayList;

/**
 * 贺卡模版分类
 * <p/>
 */
public class CardModeCatalogActivity extends AbstractNetworkActivity<ArrayList<CardModeCatalogEntity>> 
        implements View.OnClickListener {

    private ImageButton mBack;
    private ListView mModeCatalogList;
    
    private CardModeCatalogAdapter mCatalogAdapter = null;
    private ArrayList<CardModeCatalogEntity> mCardModeCatalogs = new ArrayList<CardModeCatalogEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_mode_catalog);
    }

    @Override
    protected void initView() {
        super.initView();
        
        mBack = (ImageButton) findViewById(R.id.card_mode_back);
        mModeCatalogList = (ListView) findViewById(R.id.layout_content);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        
        logger.i("viewPrepareComplete, start get card module catalog.");
        // The request carries no query parameters; onReload repeats the same call.
        executeTaskByHttpGet(4001, mServiceConfig.getCardModeCatalogUrl(), null);
    }

    @Override
    public void onResult(ArrayList<CardModeCatalogEntity> t, AbstractAsyncTask<ArrayList<CardModeCatalogEntity>> task) {
        super.onResult(t, task);

        // The content layout is shown even when the result is null; in that case the list keeps
        // whatever it showed before.
        showLayoutContent();
        if (t != null) {
            // mCardModeCatalogs is replaced by each non-null result, including an empty list.
            mCardModeCatalogs = t;
            if (mCatalogAdapter == null) {
                mCatalogAdapter = new CardModeCatalogAdapter(this, mCardModeCatalogs);
                mModeCatalogList.setAdapter(mCatalogAdapter);
            } else {
                mCatalogAdapter.resetData(t);
            }
        }
    }

    @Override
    public void onError(int code, String msg, AbstractAsyncTask<ArrayList<CardModeCatalogEntity>> task) {
        super.onError(code, msg, task);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onReload() {
        // The loading state is shown before the same catalog request is sent again.
        showLoading();
        executeTaskByHttpGet(4001, mServiceConfig.getCardModeCatalogUrl(), null);
    }
}
