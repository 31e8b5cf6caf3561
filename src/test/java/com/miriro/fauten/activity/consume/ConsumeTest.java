package com.miriro.fauten.activity.consume;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.MoneyRecordTestCase;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Expenses, reached from the hub of the main screen ("me" tab): record one with a photo, edit it,
 * delete it, and filter the list by date (the steps are MoneyRecordTestCase's).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeTest extends MoneyRecordTestCase {
    public ConsumeTest() {
        super("13800138020", R.id.ll_consume_record, ConsumeListActivity.class, AddConsumeActivity.class,
                R.string.no_consume_record, "-");
    }
}
