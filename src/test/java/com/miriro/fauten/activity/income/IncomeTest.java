package com.miriro.fauten.activity.income;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.MoneyRecordTestCase;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Collected payments, reached from the hub of the main screen ("me" tab): record one with a photo
 * of the evidence, edit it, delete it, and filter the list by date (the steps are MoneyRecordTestCase's).
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest extends MoneyRecordTestCase {
    public IncomeTest() {
        super("13800138030", R.id.ll_income, IncomeListActivity.class, AddIncomeActivity.class,
                R.string.no_income_record, "+");
    }
}
