/*
 * Reads a height in centimetres and a weight as whole numbers, and computes weight divided by the
 * square of the height in metres. The result is rounded to one decimal and then placed in one of
 * four bands. Everything runs in onClick when the calculate view is tapped, and the result is
 * written to resultText.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.zenmelin.simplebox.R;

import app.ui.feature.util.AppUtils;
import app.ui.base.BaseActivity;

/**
 * 实现BIM计算
 */
public class FunctionBIMCalculationActivity extends BaseActivity implements View.OnClickListener{

    public TextView calcButton;
    public EditText heightInput;
    public EditText weightInput;
    public TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_bim_calculation);

        calcButton = findViewById(R.id.tv_calc);
        heightInput = findViewById(R.id.et_height);
        weightInput = findViewById(R.id.et_weight);
        resultText = findViewById(R.id.tv_result);

        setTitleBar("BIM计算", null);

        calcButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the calculate view is registered with this listener, and it is the only id handled.
        switch(v.getId()){
            case R.id.tv_calc:
                String weightStr = weightInput.getText().toString();
                String heightStr = heightInput.getText().toString();

                // An empty field shows a prompt and nothing is computed. The weight is checked
                // first.
                if (weightStr.equals("")) {
                    AppUtils.showToast("请输入体重");
                } else if (heightStr.equals("")) {
                    AppUtils.showToast("请输入身高");
                } else {
                    // The height in centimetres becomes metres, so 175 gives 1.75. A weight of 70
                    // gives 70 / 3.0625 ≈ 22.857, which is computed in float and then widened to
                    // double.
                    float heightM = Integer.parseInt(heightStr) / 100f;
                    double bim = Integer.parseInt(weightStr) / (heightM * heightM);
                    // A point as the separator in every locale, as Double.parseDouble reads it.
                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                    // Rounding by formatting and reparsing, so 22.857 becomes "22.9" and then
                    // 22.9. A value below 1 formats as ".5", which parseDouble still reads.
                    double roundedBim = Double.parseDouble(df.format(bim));

                    StringBuffer resultStr=new StringBuffer();
                    resultStr.append("BIM：");
                    resultStr.append(roundedBim);
                    resultStr.append("    ");

                    // The bands are tested on the rounded value, so gaps such as 18.4 to 18.5
                    // cannot be hit. Anything above 27.9 falls to the last branch.
                    if (roundedBim <= 18.4) {
                        resultStr.append("偏瘦");
                    } else if (roundedBim >= 18.5 && roundedBim <= 23.9) {
                        resultStr.append("正常");
                    } else if (roundedBim >= 24 && roundedBim <=27.9) {
                        resultStr.append("过重");
                    } else  {
                        resultStr.append("肥胖");
                    }
                    resultText.setText(resultStr.toString());
                }
        }
    }
}
