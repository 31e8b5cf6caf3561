/*
 * Lets the user pick customers from a list loaded from the server, with a keyword search page in a
 * ViewFlipper. Child 0 holds the full list and a letter bar for jumping. Child 1 holds search
 * history and search results, which share the mListHistory ListView by swapping adapters.
 * Selection lives in the SelectionManager singleton: the adapters report changes through
 * onSelectionChanged, which enables the confirm button, and confirming returns RESULT_OK with no
 * data intent.
 */
package com.miriro.fauten.activity.choose;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.choose.manager.SelectionManager;
import com.miriro.fauten.activity.choose.adapter.ChooseCustomerAdapter;
import com.miriro.fauten.adapter.SearchHistoryAdapter;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.customer.CustomerListRequest;
import com.miriro.fauten.http.model.CustomerResult;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;

/**
 * 选择客户页面
 */
public class ChooseCustomerActivity extends BaseButterKnifeActivity implements SearchHistoryAdapter.HistoryClickListener,
    ChooseCustomerAdapter.CustomerSelectionListener {

  @BindView(R.id.btn_confirm)
  Button mBtnConfirm;
  @BindView(R.id.list_result)
  ListView mListResult;
  @BindView(R.id.et_search)
  CleanableEditText mEtSearch;
  @BindView(R.id.btn_clean)
  ImageButton mBtnClean;
  @BindView(R.id.tv_result)
  TextView mTvResult;
  @BindView(R.id.list_history)
  ListView mListHistory;
  @BindView(R.id.view_flipper)
  ViewFlipper mViewFlipper;
  @BindView(R.id.letter_bar)
  LetterBar mLetterBar;

  /**
   * Adapter for the full list in mListResult; it is created once and not replaced.
   */
  private ChooseCustomerAdapter customerAdapter;
  private SearchHistoryAdapter historyAdapter;
  /**
   * A second ChooseCustomerAdapter, so search results can take the place of the history in
   * mListHistory without touching the full list.
   */
  private ChooseCustomerAdapter searchAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_customer);
    ButterKnife.bind(this);

    mEtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Emptying the field, by typing, the clean button or back, hides the result caption and
        // puts the history adapter back, which undoes the swap made by a search.
        if (s.length() == 0) {
          mBtnClean.setVisibility(View.INVISIBLE);
          mTvResult.setVisibility(View.GONE);
          mListHistory.setAdapter(historyAdapter);
        } else {
          mBtnClean.setVisibility(View.VISIBLE);
        }
      }
    });
    mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a search, and it is consumed by returning true
        // even when the trimmed keyword is empty; for example, three spaces trim to empty and show
        // a toast. Other actions return false, so the IME handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String keyword = mEtSearch.getText().toString().trim();
          if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
          } else {
            searchCustomers(keyword);
          }
          return true;
        }
        return false;
      }
    });
    mListResult.setOnItemClickListener(new DebouncedItemClickListener() {
      @Override
      public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
      }
    });
    mLetterBar.setCallback(new LetterBar.Callback() {
      @Override
      public void onLetterSelected(int position, String letter) {
        // The letter bar and customerAdapter are both filled from the same CustomerResult in
        // loadCustomers, and the position it reports is used directly as a row index in
        // mListResult.
        mListResult.setSelection(position);
      }
    });

    // The string choose_customer identifies this screen's history within SearchHistoryAdapter.
    historyAdapter = new SearchHistoryAdapter(this, "choose_customer", this);
    mListHistory.setAdapter(historyAdapter);
    customerAdapter = new ChooseCustomerAdapter(this, this);
    mListResult.setAdapter(customerAdapter);
    searchAdapter = new ChooseCustomerAdapter(this, this);
    // Shows whatever the singleton already holds, so a selection made before this screen opened
    // appears on the button at once.
    onSelectionChanged(SelectionManager.getInstance().count());

    // Runs after the adapters exist, because the success callback writes into customerAdapter and
    // the letter bar.
    loadCustomers();
  }

  @Override
  protected void onDestroy() {
    // Keywords added during the session are saved when the screen is destroyed.
    historyAdapter.saveHistory();
    super.onDestroy();
  }

  private void loadCustomers() {
    // Both callbacks dismiss the dialog, so a request that never reaches onSuccess or onFail would
    // leave it showing.
    showLoadingDialog();
    CustomerListRequest customerListRequest = new CustomerListRequest(this, new SimpleHttpCallback<CustomerResult, Void>() {
      @Override
      public void onSuccess(CustomerResult result, Void data, String msg) {
        dismissLoadingDialog();
        customerAdapter.setData(result.getCustomers());
        mLetterBar.reset(result.getLetters(), result.getTabMap());
      }

      @Override
      public void onFail(String code, String msg) {
        dismissLoadingDialog();
        showToast(msg);
      }
    });
    customerListRequest.execute();
  }

  @OnClick({R.id.btn_back, R.id.btn_clean, R.id.btn_confirm, R.id.ll_search})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Setting empty text fires the watcher, which restores the history, before the status bar
      // and the flipper return to the list page.
      case R.id.btn_back:
        mEtSearch.setText("");
        setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        mViewFlipper.setDisplayedChild(0);
        break;
      case R.id.btn_clean:
        mEtSearch.setText("");
        break;
      case R.id.btn_confirm:
        setResult(RESULT_OK);
        finish();
        break;
      // Opens the search page and gives the status bar the background colour to match it.
      case R.id.ll_search:
        setStatusBarColor(ContextCompat.getColor(this, R.color.background));
        mViewFlipper.setDisplayedChild(1);
        break;
    }
  }

  private void searchCustomers(final String keyword) {
    showLoadingDialog();
    CustomerListRequest customerListRequest = new CustomerListRequest(this, keyword,
        new SimpleHttpCallback<CustomerResult, Void>() {
          @Override
          public void onSuccess(CustomerResult result, Void data, String msg) {
            dismissLoadingDialog();
            // The keyword goes into history on both success and failure, so a failed search is
            // still remembered.
            historyAdapter.addHistory(keyword);
            mTvResult.setVisibility(View.VISIBLE);
            // The keyword is user input, escape it before it goes into HTML
            mTvResult.setText(Html.fromHtml(getString(R.string.hf_search_result, TextUtils.htmlEncode(keyword))));
            // The history ListView now shows results; afterTextChanged swaps the history back once
            // the field is emptied.
            mListHistory.setAdapter(searchAdapter);
            searchAdapter.setData(result.getCustomers());
          }

          @Override
          public void onFail(String code, String msg) {
            dismissLoadingDialog();
            showToast(msg);
            historyAdapter.addHistory(keyword);
          }
        });
    customerListRequest.execute();
  }

  @Override
  public void onHistoryClick(String keyword) {
    // Setting the text fires afterTextChanged, which for a non-empty keyword only shows the clean
    // button; the cursor moves to the end and the search runs without waiting for the IME action.
    mEtSearch.setText(keyword);
    mEtSearch.setSelection(keyword.length());
    searchCustomers(keyword);
  }

  @Override
  public void onSelectionChanged(int selectionCount) {
    // For example, a count of 3 enables the button and formats f_confirm with 3; 0 disables it and
    // shows the plain confirm label.
    if (selectionCount > 0) {
      mBtnConfirm.setEnabled(true);
      mBtnConfirm.setText(getString(R.string.f_confirm, selectionCount));
    } else {
      mBtnConfirm.setEnabled(false);
      mBtnConfirm.setText(R.string.confirm);
    }
  }
}
