/*
 * Portrait-only screen that inflates a layout holding a start button and a LinearLayout container.
 * barChart builds a ColumnView from fixed axis labels, bar values and color resource IDs and adds
 * it to that container.
 */
package com.soldevex.wyxy.ui.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.soldevex.wyxy.R;
import com.soldevex.wyxy.customs.ColumnView;

import java.util.ArrayList;
import java.util.List;

public class ColumnActivity extends AppCompatActivity {
    private Button start;
    private LinearLayout column;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_column);
        start = findViewById(R.id.start);
        column = findViewById(R.id.column);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void barChart() {
        // Holds 20 x-axis labels, the first of them empty; yList holds 7 y-axis labels.
        String[] xList = {"","周一","周二","周三","周四","周五","周六","周日","周六","周日","周五","周六","周日","周六","周日","周五","周六","周日","周六","周日"};
        String[] yList = {"0","2h","4h","8h","10h","8h","10h"};

        // These are color resource IDs, not resolved color values; ColumnView receives the IDs as
        // they are.
        List<Integer> colorList = new ArrayList<>();
        colorList.add(R.color.colorAccent);
        colorList.add(R.color.colorPrimary);
        colorList.add(R.color.orangered);
        // 各数据项的数值
        int[] valList = new int[]{100, 380, 340, 300, 260, 220, 180, 220,180, 260, 220, 180, 220,180, 260, 220, 180, 220,180};
        ColumnView columnView = new ColumnView(this, xList, yList, colorList, valList);
        // Appends the chart after any children the container already has, so each call adds
        // another chart.
        column.addView(columnView);
    }
}
