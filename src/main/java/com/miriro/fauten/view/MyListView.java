/*
 * Measures the list with an effectively unbounded AT_MOST height so it takes the full height of
 * its rows rather than scrolling.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
  /**
   * 主要是在scrollview里面为了显示listview,需要让listview全部展开，而不要有滚动事件。
   */
  public MyListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // 重写该方法，达到使ListView适应ScrollView的效果
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Shifted right by two so the size fits beside the mode bits.
    int expandSpec =
        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
            MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
